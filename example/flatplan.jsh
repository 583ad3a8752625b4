// A flatplan of four pages with two items assigned: prints its slot tray and content list.
// Run from the project's root: mvn -q compile && jshell --class-path target/classes example/flatplan.jsh
import artnet.*;
import java.util.Vector;
import objects.*;
import tordano.*;
import tree.ANtree;

ANpageContent editorial = new ANpageContent(Flatplan.EDITORIAL);
Flatplan fp = new Flatplan("jobs", "fp1", "Spring issue", -1, "1-4");
for (int i = 0; i < 4; i++) fp.initAssignment(i, 0, editorial, "" + (i + 1), "", "", 1, false, "", false);
fp.setSheet(0, "Sheet A", 1);
fp.setAssignment(0, new ANitemObject("jobs/mag", "jobs/mag/0", "cover.pdf", 1, ANitemObject.STATUS_NEW, editorial), "jobs/mag", "cover.pdf");
fp.setAssignment(3, new ANitemObject("jobs/mag", "jobs/mag/3", "back.pdf", 4, ANitemObject.STATUS_OKAY, editorial), "jobs/mag", "back.pdf");

Vector nodes = new Vector();
nodes.add(new ANtopicObject("jobs", "localhost", "Jobs", ""));
nodes.add(new ANtopicObject("jobs/mag", "localhost", "Magazine", ""));
Userdata ud = new Userdata("anna", "anna@localhost", new ANuserInfos(false));

System.out.println(genhtml.HTMLflatplan.getHtml_Slots(ud, "English", fp));
System.out.println(genhtml.HTMLflatplanContentList.getHtml(new ANtopic("", new ANtree(nodes), null, null), "English", false, fp));
/exit
