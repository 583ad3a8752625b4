package client_server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A request or an answer of the ANserver protocol: an array of string, int and boolean elements.
 *<pre>
 *On the wire: int count, then per element a type byte ('S', 'I', 'B') and its value;
 *a string as int length (-1 for null) and its bytes in the object's encoding.
 *A request is [requestType, requestVersion, answer, params...]. An answer that
 *reports an error is ["ERROR", exit message].
 *</pre>
 */
public class SReqObj
{
  private static final String sectionN = "SReqObj";
  public static final String ERROR = "ERROR";

  private String encoding = null;
  private ArrayList elements = new ArrayList();
  private String erklaerung = "";   // why the last send or receive failed
  private String exitMsg = "";      // error text of the ANserver's answer

  public SReqObj(String encoding)
  {
    this.encoding = encoding;
  }

  public void setArray(int n)
  {
    elements = new ArrayList(n);
  }

  public void setStringElement(String s) { elements.add(s); }
  public void setIntElement(int i) { elements.add(new Integer(i)); }
  public void setBoolElement(boolean b) { elements.add(Boolean.valueOf(b)); }

  public int size() { return elements.size(); }

  /**
   * the element i as string, null when there is none
   */
  public String getStringElement(int i)
  {
    if (i < 0 || i >= elements.size() || elements.get(i) == null) return null;
    return String.valueOf(elements.get(i));
  }

  /**
   * the request name, its first element
   */
  public String getName()
  {
    return getStringElement(0);
  }

  public String gibErklaerung() { return erklaerung; }
  public String getExitMsg() { return exitMsg; }

  public boolean send(DataOutputStream out)
  {
    try
    {
      out.writeInt(elements.size());
      for (int i = 0; i < elements.size(); i++)
      {
        Object o = elements.get(i);
        if (o instanceof Integer)
        {
          out.writeByte('I');
          out.writeInt(((Integer)o).intValue());
        }
        else if (o instanceof Boolean)
        {
          out.writeByte('B');
          out.writeBoolean(((Boolean)o).booleanValue());
        }
        else
        {
          out.writeByte('S');
          if (o == null) out.writeInt(-1);
          else
          {
            byte[] b = ((String)o).getBytes(encoding);
            out.writeInt(b.length);
            out.write(b);
          }
        }
      }
      out.flush();
      return true;
    }
    catch (IOException e)
    {
      erklaerung = "send " + getName() + ": " + e;
      return false;
    }
  }

  /**
   * reads an object from the stream
   * @param name - the request it answers, for the error texts
   * @return false when it cannot be read or reports an error of the ANserver
   */
  public boolean receive(DataInputStream in, String name)
  {
    elements = new ArrayList();
    try
    {
      int n = in.readInt();
      for (int i = 0; i < n; i++)
      {
        int type = in.readByte();
        if (type == 'I') elements.add(new Integer(in.readInt()));
        else if (type == 'B') elements.add(Boolean.valueOf(in.readBoolean()));
        else if (type == 'S')
        {
          int len = in.readInt();
          if (len < 0) elements.add(null);
          else
          {
            byte[] b = new byte[len];
            in.readFully(b);
            elements.add(new String(b, encoding));
          }
        }
        else throw new IOException("unknown element type " + type);
      }
    }
    catch (IOException e)
    {
      erklaerung = "receive " + name + ": " + e;
      return false;
    }
    if (ERROR.equals(getStringElement(0)))
    {
      exitMsg = getStringElement(1);
      erklaerung = "receive " + name + ": the ANserver reports an error";
      return false;
    }
    return true;
  }

  public String toString()
  {
    return elements.toString();
  }
}
