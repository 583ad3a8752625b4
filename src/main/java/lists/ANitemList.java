package lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import objects.ANitemObject;

/**
 * The items of a topic (type ANitemObject), kept in the order of its sort code.
 */
public class ANitemList extends Vector {
  	private static final String sectionN = "ANitemList";

	private int sort = 0;

	public ANitemList(int sort) { this.sort = sort; }
	public ANitemList(Vector v, int sort) { super(v); this.sort = sort; resort(); }

	//------------------------------------------------------------
	public static final Comparator cmpByPageNumUp = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((ANitemObject)o1).getNumber() - ((ANitemObject)o2).getNumber();
		}
	};

	public int getSort() { return sort; }

	//------------------------------------------------------------
	/**
	 * Sorts by page number up, whatever the sort code.
	 */
	public void resort() { Collections.sort(this, cmpByPageNumUp); }

	//------------------------------------------------------------
	/**
	 * The items marked for a mail are the selected ones: a sent mail clears them.
	 */
	public void clearMailingStatus() {
		for (int i=0; i<size(); i++) ((ANitemObject)get(i)).setUnselected();
	}

	//------------------------------------------------------------
	public ANitemObject searchId(String id) {
		for (int i=0; i<size(); i++) {
			ANitemObject obj = (ANitemObject)get(i);
			if (obj != null && obj.getId().equals(id)) return obj;
		}
		return null;
	}
}
