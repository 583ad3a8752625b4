package tordano;

/**
 * A slot tile of the flatplan: a left (even) and a right (odd) page, a side may be null.
 */
public class FlatplanTile
{
   private static int lastId = 0;

   private FlatplanObject left = null;
   private FlatplanObject right = null;
   private int id = 0;

   public FlatplanTile(FlatplanObject left,FlatplanObject right)
   {
      this.left = left;
      this.right = right;
      newId();
   }

   public FlatplanObject getLeft() { return left; }
   public FlatplanObject getRight() { return right; }

   /**
    * A tile is valid when it holds at least one page.
    */
   public boolean valid() { return left != null || right != null; }

   /**
    * Gives the tile a new id, e.g. after its pages moved.
    */
   public void newId()
   {
      synchronized (FlatplanTile.class) { id = ++lastId; }
   }

   public String getDIVId() { return "tile_" + id; }

   /**
    * The paginas of the tile, e.g. "2 | 3".
    */
   public String getBubbleHelp()
   {
      String s = (left != null) ? left.getPagina() : "";
      if (right != null && right.getPagina().length() > 0)
         s = (s.length() > 0) ? s + " | " + right.getPagina() : right.getPagina();
      return s;
   }
}
