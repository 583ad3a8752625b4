package client_server;

import base.ANlogger;

import java.net.Socket;

/**
 * If a sender-object gets a send request from the sending program, the object
 * first examines, if another send request is already pending. If sending fails,
 * the object tries to reopen the connection and, if the reconnection was
 * successful, sends the request once more to the communication pair.
 */
 
public class SClient extends Connection {

  // --- Klassen Konstanten
  // ---------------------------------------------------------
  // --- Instanzvariablen
  // ---------------------------------------------------------
  private String sending = null;    // gives the request under processing
  private String reqname = null;    // gives the actual request name, necessary for error handling
  private String errorMessage = null;

  
  // --------- intern
  private void debug(String msg) { if (ANlogger.protocolDebug) ANlogger.debug("SClient: "+msg); }
  private void debug_for_test(String msg) { ANlogger.debug("SClient: "+msg); }

  private void error(String funcname, String error) {
    errorMessage = error;
    ANlogger.error("SClient."+funcname+": "+error);
  }

  protected void clearError() {
    super.clearError();
    errorMessage = "";
    return;
  }

  // --------- Konstruktor, public
  public SClient(Socket socket, String host, int serverPort, String encoding,
          boolean passiveConnectionMode) {
    super(socket, host, serverPort, encoding, passiveConnectionMode);
  }
  // --------- Ende Konstruktor, public

  public boolean isConnected() {
    // returns true if there is a connection
    return super.isConnected();
  }
  
  public void closeConnection() {
    // forcedly close the connection
    // we need it to be public in SClient
    super.closeConnection();
  }

  public SReqObj createRequest(String requestType, int requestVersion, int paramCount, boolean answer) {
    SReqObj obj = new SReqObj(getEncoding());
    obj.setArray(paramCount+2);
    obj.setStringElement(requestType);
    obj.setIntElement(requestVersion);
    obj.setBoolElement(answer);
    return obj;
  }

  public String getError() {
    if (super.getError() != null && super.getError().length() > 0) return super.getError();
    return errorMessage;
  }

  private boolean send(SReqObj req) {
    if (req == null) return false;
    boolean done = false;
    clearError();
    if (! isConnected()) {
      debug_for_test("send: no connection, trying to connect...");
      connect();
      if (connected()) {
        debug_for_test("send: ...connected(), reconnectCBneeded...");
        sending = null;
        
        super.setReconnectCBneeded(true);
        super.checkAndCallReconnectCB();
      }
      sending = null;
    }
  
    if (out != null) {
      done = req.send(out);
      if (!done) {
        debug_for_test("send: Send failed, trying to reConnect...");
        if (reconnect()) {
          debug_for_test("send: waiting...");
          sleep(2000);
        }
      
        if (connected() && out != null) {
          debug_for_test("send: ReSending Request: "+req.getName());
          done = req.send(out);
          if (!done) {
            debug_for_test("send: reSend failed!!");
          }
        } else error("send", "establishing reConnection failed");
      }
    } else error("send", "no output connection to server");
    return done;
  }


  private SReqObj receive() {
    boolean done = false;
    SReqObj res = null;
    if (isConnected()) {
      res = new SReqObj(getEncoding());
      done = res.receive(in, reqname);
      if (!done) {
        String msg = "";
        if (res.gibErklaerung() != null && res.gibErklaerung().length() > 0) msg += " error="+res.gibErklaerung();
        if (res.getExitMsg() != null && res.getExitMsg().length() > 0) msg += " ANserver error="+res.getExitMsg();
        debug("receive:  done=false "+msg);
        error("receive", msg);
        debug_for_test("receive: done=false; closing connection...");
        closeConnection();
        res = null;
      }
    }
    return res;
  }


  private synchronized SReqObj sendRequestSync(SReqObj request, boolean noResultRequest) {
    SReqObj result=null;
    clearError(); 
    if (sending != null) error("send", "*** REQUEST UEBERSCHNEIDUNG *** currently running="+sending+" *** new request="+request.getName()+"***");
    sending = request.getName();
    reqname = request.getName();
    debug_for_test("sendRequest, to host=["+getHost()+"], request= "+sending);
    boolean sendsuccessful = send(request);
    if (sendsuccessful && !noResultRequest) 
      result = receive();
    sending = null;
    return result;
  }


  public SReqObj sendRequest(SReqObj request, boolean noResultRequest) {
    clearError();
    super.checkAndCallReconnectCB();
    clearError();
    return sendRequestSync(request, noResultRequest);
  }

  public String toString() {
    return super.toString();
  }

}
