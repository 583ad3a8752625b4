/*
 * Runs the connector's accept loop on its own thread, sharing the Connector's server socket, stop
 * flag and channel tables. Each accepted socket first sends one handshake object, read with
 * ISO-8859-1 encoding, whose element 0 is the peer's host name and element 1 a connection id. The
 * id "MAIN" closes any earlier service channel for that peer and registers a new passive SClient
 * under both its IP text and its host name. Any other non-empty id hands the socket to the
 * connector's connection table; a null or empty id or a failed handshake closes the socket.
 */
package client_server;

import base.ANlogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

// ---------------------------------------------------------------
/**
 * Thread that accepts connections on the connector's server socket. Each
 * accepted connection is registered either as
 * <ul>
 * <li>a service request channel ("MAIN"), or
 * <li>a client communication channel, keyed by its connection id.
 * </ul>
 */
// ---------------------------------------------------------------

public class Listen extends Thread {

    // --- Klassen Konstanten
    // -----------------------------------------------------------
    private static final String sectionN = "Listen";

    // -- instance variables
    // ------------------------------------------------------------------
    private Connector server = null;

    // -- Konstruktor
    // ---------------------------------------------------------------------
    public Listen(Connector srv) {
        super();
        // The connector is shared with other code: its stop flag, server socket and tables are
        // read and changed from this thread.
        this.server = srv;
    }
    // -- Ende Konstruktor
    // -----------------------------------------------------------

    // debug modul
    // --------------------------------------------------------------------------
    private static void debug(String msg) {
        ANlogger.debug("Listen: " + msg);
    }

    // true when the host name a peer gives resolves to the address it dialled in from
    private static boolean isAddressOf(String hostname, InetAddress inet) {
        try {
            // Every address of the name is compared, so a multi-homed host still matches; a null
            // or unresolvable name gives false.
            return hostname != null && Arrays.asList(InetAddress.getAllByName(hostname)).contains(inet);
        } catch (UnknownHostException e) {
            return false;
        }
    }

    // -------------------------------------------------------------------------

    // ---------------------------------------------------------------
    /**
     * Accept loop, runs until the connector is stopped.
     */
    @Override
    public void run() {
        // Declared outside the try so the IOException handler can close a socket that was accepted
        // before the failure.
        Socket socket=null;
        while (!server.connectorStopped()) {
            try {
                // Reset on each pass so the handler never closes a socket left over from an
                // earlier iteration.
                socket = null;
                // Besides pacing accepts, this is where an interrupt surfaces as
                // InterruptedException, which ends the thread.
                Thread.sleep(500); // pause 0,5 sek. between accepts
                socket = server.serversocket.accept();
                if (socket != null) {
                    debug("...accepted, connected to [" + socket + "]...");
                    DataInputStream in=new DataInputStream( socket.getInputStream());
                    SReqObj result = new SReqObj("ISO-8859-1");
                    // A false result means no valid handshake arrived; the socket is then closed
                    // in the else branch.
                    boolean received = result.receive(in, "Listen: connection type check");
                    if (received) {      
                        debug("result="+result);
                        String hostname = result.getStringElement(0);
                        String connectionID = result.getStringElement(1);
                        if ("MAIN".equals(connectionID)) {
                            debug("...accepting service request channel");
                            InetAddress inet = socket.getInetAddress();
                            String host = inet.getHostName();
                            String ipnum= inet.getHostAddress();
                            // If a peer claims a name that does not resolve to its own address,
                            // the IP text replaces the claim, so both table keys below become the
                            // same IP string.
                            if (!isAddressOf(hostname, inet)) hostname = ipnum;
                            // Looking up by IP first, then by name, finds an earlier channel from
                            // this peer under either key so it is closed before its replacement is
                            // stored.
                            SClient srvconn = server.getServer(ipnum);
                            if (srvconn == null) {
                                srvconn = server.getServer(hostname);
                            }
                            if (srvconn != null) {
                                debug ("old connection found for host="+hostname+". closing...");
                                srvconn.closeConnection();
                            }
                            // The reverse-looked-up host, not the claimed name, is passed to the
                            // new client.
                            srvconn = new SClient(socket, host,
                                    Connection.getConnectorPortNum(), "ISO-8859-1",
                                    Connection.PASSIVE_CONNECTION_MODE);
                            if (srvconn.isConnected()) {
                                debug("entering service request channel into table with key "+ipnum+" and hostname "+hostname+" ...");                       
                                // Registered under both keys so later lookups by address or by
                                // name reach the same client.
                                server.addServer(ipnum, srvconn);
                                server.addServer(hostname, srvconn);
                            }
                            else {
                                debug("cannot generate service connection for "+hostname+"!!");                            	
                            }
                        } else if (connectionID!=null && connectionID.length()>0) {
                            debug("...accepting: client communication channel");
                            // The socket now belongs to the connector and is not closed here.
                            server.addConnection(connectionID, socket);
                        } else {
                            socket.close();
                        }
                    }
                    else {
                    	debug("Illegal answer from server!!");
                        socket.close();
                    }
                }
                else {
                    debug("...not accepted, no connection on port "+Connection.getConnectorPortNum());
                }
            
            } catch (SocketTimeoutException e) {
                // ignore
            } catch (InterruptedException e) {
                // Setting the flag lets other users of the connector see the stop; return ends the
                // loop at once.
                server.connectorStopped=true;
                return;
            } catch (SocketException e) {
                // ignore
            } catch (IOException e) {
                e.printStackTrace();
                // Closing frees the half-handled connection; an error while closing is ignored so
                // the loop goes on.
                try { if (socket != null) socket.close(); } catch (IOException x) { }
            }

        }
    }


}
