package artnet;

/**
 * the data pool of a topic: where its pages lie, relative to the pools' root
 */
public class ANpagePool
{
  private String relativePath = "";

  public ANpagePool(String relativePath)
  {
    this.relativePath = relativePath;
  }

  public String getRelativePathWithPools()
  {
    return relativePath;
  }
}
