package artnet;

/**
 * a form action found in a request: its registered id and its value
 */
public class ANformAction
{
  private int id = 0;
  private String value = null;

  public ANformAction(int id, String value)
  {
    this.id = id;
    this.value = value;
  }

  public int id() { return id; }
  public String value() { return value; }

  public String toString() { return "ANformAction[" + id + ", " + value + "]"; }
}
