/*
 * Extends ANitemList with page-specific orderings and counts. Four comparators sort by 1-up
 * number, by form number up or down, and by group description. resort first applies the superclass
 * ordering, then re-sorts with one of these comparators when the sort code is 7, 9, 12 or 13.
 * Helper methods count distinct forms, distinct groups and entries passing a grouping filter, and
 * find the lowest and highest page number.
 */
package lists;

import base.ANlogger;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import objects.ANpageObject;

public class ANpageList extends ANitemList {
  	private static final String sectionN = "ANpageList";

	/**
	 * Only these four codes pick a comparator here; all other codes keep just the ordering from
	 * ANitemList.resort.
	 */
	public static final int SORTBYFORM_UP   = 7;
	public static final int SORTBYONEUPNUM  = 9;
	public static final int SORTBYFORM_DOWN = 12;
	public static final int SORTBYGROUP     = 13;

	public ANpageList(int sort) { super(sort); } 
	public ANpageList(Vector v, int sort)  { super(v, sort); } 


	private void debug( String msg ) { ANlogger.debug(sectionN +": "+ msg ); }


	//------------------------------------------------------------
	static final Comparator cmpByOneupNum = new Comparator() {
		public int compare(Object o1, Object o2) {
			ANpageObject po1 = (ANpageObject)o1;
			ANpageObject po2 = (ANpageObject)o2;

                        int num1 = po1.getOneupNum();
                        int num2 = po2.getOneupNum();

			return num1 - num2;
		}
	};


	//------------------------------------------------------------
	static final Comparator cmpByFormUp = new Comparator() {
		public int compare(Object o1, Object o2) {
			ANpageObject po1 = (ANpageObject)o1;
			ANpageObject po2 = (ANpageObject)o2;

                        int num1 = po1.getFormNum();
                        int num2 = po2.getFormNum();

			if ( num1 == num2 ) {
                            int res = ANitemList.cmpByPageNumUp.compare(o1, o2);
                            if( res == 0 ) {
                                return ANpageList.cmpByOneupNum.compare(o1, o2);
                            } else return res;
			} else return num1 - num2;
		}
	};


	//------------------------------------------------------------
	static final Comparator cmpByFormDown = new Comparator() {
		public int compare(Object o1, Object o2) {
			ANpageObject po1 = (ANpageObject)o1;
			ANpageObject po2 = (ANpageObject)o2;

                        int num1 = po1.getFormNum();
                        int num2 = po2.getFormNum();

			if ( num1 == num2 ) {
                            int res = ANitemList.cmpByPageNumUp.compare(o1, o2);
                            if( res == 0 ) {
                                return ANpageList.cmpByOneupNum.compare(o1, o2);
                            } else return res;
			} else return num2 - num1;
		}
	};


	//------------------------------------------------------------
	static final Comparator cmpByGroup = new Comparator() {
		public int compare(Object o1, Object o2) {
			ANpageObject po1 = (ANpageObject)o1;
			ANpageObject po2 = (ANpageObject)o2;

			String g1 = po1.getGroupDesc();
			String g2 = po2.getGroupDesc();
			if (g1 == null) g1 = "";
			if (g2 == null) g2 = "";

                        if (g1.equals(g2)) {
                            return ANitemList.cmpByPageNumUp.compare(o1, o2);
                        }

			int len1 = g1.length();
			int len2 = g2.length();
			int n = Math.min(len1, len2);

			// Compares character codes, then length, so "Ab" precedes "Abc" with a result of 1 - 2
			// = -1, and "B" precedes "a".
			for (int i=0; i<n; i++) {
				char c1 = g1.charAt(i);
				char c2 = g2.charAt(i);
				if (c1 != c2) return c1 - c2;
			}
			return len1 - len2;
		}
	};


	//------------------------------------------------------------
	private void sort() {
		debug("sort: "+ getSort());
		super.resort();

		Comparator cmp = null;

		switch (getSort()) {	
			  case SORTBYFORM_UP:	cmp = cmpByFormUp; break;
                        case SORTBYONEUPNUM:	cmp = cmpByOneupNum; break;
			  case SORTBYFORM_DOWN:	cmp = cmpByFormDown; break;
			  case SORTBYGROUP:	cmp = cmpByGroup; break;
			  default:		         cmp = null;  break;
		}

		// Sort the Vector
		if (cmp != null) Collections.sort(this, cmp);
	}


	//------------------------------------------------------------
	public void resort() { sort(); }



	//------------------------------------------------------------
	public int getNumOfForms() {
            int count = 0;
            boolean forms[] = new boolean[100];
            ANpageObject obj = null;
            for (int i=0; i<forms.length; i++) forms[i] = false;

            for (int i=0; i<size(); i++) {
                obj = (ANpageObject)get(i);
                if (obj != null) {
                    if (obj.getFormNum() > -1 && obj.getFormNum() < forms.length) {
			forms[obj.getFormNum()] = true;
                    }
                }
            }

            for (int i=0; i<forms.length; i++) {
                if (forms[i]) count++;
            }

            return count;

        }


	//------------------------------------------------------------
	public int getNumOfGroupedItems(int groupingMode, String segmentValue) {
            int count = 0;

            ANpageObject obj = null;

            for (int i=0; i<size(); i++) {
                obj = (ANpageObject)get(i);
                if (obj != null) {
                    if (obj.passedGrouping(groupingMode, segmentValue)) {
                        count++;
                    }
                }
            }

            return count;
        }


	//------------------------------------------------------------
	private boolean hasElement(Vector v, String name) {
            String s;
            if( v != null && v.size()>0) {
                for(int i=0; i<=v.size()-1; i++) {
		    s = (String)v.get(i);
                    if ( s != null && s.equals(name)) return true;
                }
            } else return false;
            return false;
        }


	//------------------------------------------------------------
	public Vector getGroups() {
            Vector groups = new Vector();
            ANpageObject obj = null;

            for (int i=0; i<size(); i++) {
                obj = (ANpageObject)get(i);
                if (obj != null) {
                    String groupdesc = obj.getGroupDesc();
                    if (groupdesc != null && groupdesc.length()>0 &&
                        !hasElement(groups, groupdesc) ) groups.add(groupdesc);
                }
            }

            if(groups.size()<=0) return null;
            return groups;
        }


	//------------------------------------------------------------
	public int getNumOfGroups(){
            Vector groups = getGroups();
            if( groups == null ) return 0;
            return groups.size();
        }


	//------------------------------------------------------------
	public int getFirstNumber () { 
		// 999999 serves as the start value, so an empty list, or one with only larger numbers,
		// returns 999999.
		int min = 999999;
            	ANpageObject obj = null;

            	for (int i=0; i<size(); i++) {
                	obj = (ANpageObject)get(i);
                	if (obj != null && obj.getNumber() < min) min = obj.getNumber();
                }

		return min;
	}


	//------------------------------------------------------------
	public int getLastNumber () { 
		// -1 serves as the start value, so an empty list returns -1, as does a list whose numbers
		// are all -1 or lower.
		int max = -1;
            	ANpageObject obj = null;

            	for (int i=0; i<size(); i++) {
                	obj = (ANpageObject)get(i);
                	if (obj != null && obj.getNumber() > max) max = obj.getNumber();
                }

		return max;
	}

}
