/*
 * Builds XPath-style axes for DOM nodes as new DOMNodeList objects, and orders nodes by document
 * position. Axis methods walk parent and sibling links and recurse into children; getFollowing and
 * getPreceding combine the sibling and subtree helpers. compareNodes returns -1, 1 or 0 in the
 * sense of BEFORE, AFTER and SAME, placing attributes through their owner elements.
 * getElementsByID finds elements by an id attribute named in hints.
 */
package dalvalor.util;

import java.util.Hashtable;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import dalvalor.common.Hint;

public class DOMUtil {

    public final static int BEFORE = -1;
    public final static int AFTER = 1;
    public final static int SAME = 0;

    public static NodeList reverse(NodeList nl) {
	DOMNodeList result = new DOMNodeList();
	for (int i=nl.getLength()-1; i>=0; --i) { result.addElement(nl.item(i)); }
	return result;
    }

    public static NodeList getSelf(Node n) {
	DOMNodeList result = new DOMNodeList();
	result.addElement(n);
	return result;
    }

    public static NodeList getAttributes(Node n) {
	NamedNodeMap nodeMap = n.getAttributes();
	DOMNodeList result = new DOMNodeList();
	// A node without an attribute map (a document or a text node) has no attributes.
	for (int i=0; nodeMap!=null && i<nodeMap.getLength(); ++i) { result.addElement(nodeMap.item(i)); }
	return result;
    }

    public static NodeList getChildNodes(Node n) {
	return n.getChildNodes();
    }
    public static NodeList getAncestors(Node n) {
	Node current=n;
	DOMNodeList nl = new DOMNodeList();
	// The nearest parent comes first and the topmost node last. An attribute has no DOM parent, so
	// its ancestor list is empty.
	while ((current=(current.getParentNode()))!=null) { nl.addElement(current); }
	return nl;
    }

    public static NodeList getAncestorsOrSelf(Node n) {
	Node current=n;
	DOMNodeList nl = new DOMNodeList();
	nl.addElement(current);
	while ((current=(current.getParentNode()))!=null) { nl.addElement(current); }
	return nl;
    }

    public static NodeList getDescendants(Node n) {
	DOMNodeList result = new DOMNodeList();
	NodeList children = n.getChildNodes();
	// Pre-order: each child is followed by its whole subtree before its next sibling.
	for(int i=0; i<children.getLength(); ++i) { result.addElement(children.item(i)); result.append(DOMUtil.getDescendants(children.item(i)));}
	return result;
    }

    public static NodeList getDescendantsOrSelf(Node n) {
	DOMNodeList result = new DOMNodeList();
	result.addElement(n);
	result.append(DOMUtil.getDescendants(n));
	return result;
    }

    public static NodeList getPrecedingSiblings(Node n) {
	Node cur = n;
	DOMNodeList result = new DOMNodeList();
	// Nearest sibling first, which is reverse document order.
	while ((cur=cur.getPreviousSibling())!=null)  { result.addElement(cur); }
	return result;
    }

    public static NodeList getFollowingSiblings(Node n) {
	Node cur = n;
	DOMNodeList result = new DOMNodeList();
	while ((cur=cur.getNextSibling())!=null)  { result.addElement(cur); }
	return result;
    }

    public static NodeList getFollowing(Node n) {
	DOMNodeList result = new DOMNodeList();
	NodeList ancestorsOrSelf = DOMUtil.getAncestorsOrSelf(n);
	// Walking outward from the node, each level adds its later siblings and their subtrees. Each
	// level's additions come after everything already added, so the result is in document order.
	// Ancestors and the node's own descendants are left out.
	for (int i=0; i<ancestorsOrSelf.getLength(); ++i) {	
	    NodeList followingSiblings = DOMUtil.getFollowingSiblings(ancestorsOrSelf.item(i));
	    for (int j=0; j<followingSiblings.getLength(); ++j) {
		result.append(DOMUtil.getDescendantsOrSelf(followingSiblings.item(j)));
	    }
	}
	return result;	
    }

    public static NodeList getParent(Node n) {
	DOMNodeList result = new DOMNodeList();
	if (n.getParentNode()!=null) { result.addElement(n.getParentNode()); }
	return result;
    }

    public static NodeList getPreceding(Node n) {
	DOMNodeList result = new DOMNodeList();
	NodeList ancestorsOrSelf = DOMUtil.getAncestorsOrSelf(n);
	// The same walk toward earlier siblings, nearest first, with each sibling followed by its own
	// subtree in pre-order. The result is therefore not in plain document order.
	for (int i=0; i<ancestorsOrSelf.getLength(); ++i) {	
	    NodeList precedingSiblings = DOMUtil.getPrecedingSiblings(ancestorsOrSelf.item(i));
	    for (int j=0; j<precedingSiblings.getLength(); ++j) {
		result.append(DOMUtil.getDescendantsOrSelf(precedingSiblings.item(j)));
	    }
	}
	return result;	
    }


    public static String getNodeName(Node n) {
	return n.getNodeName();
    }

    public static String getNodeValue(Node n) {
	return n.getNodeValue();
    }

    /**
     * Deep-clone a node together with its children.
     * @param n Node to clone.
     * @return the clone
     */
    public static Node cloneNode(Node n) {
	return n.cloneNode(true);
    }

    public static boolean isElementNode(Node n) {
	return n.getNodeType()==Node.ELEMENT_NODE;
    }

    public static boolean isAttributeNode(Node n) {
	return n.getNodeType()==Node.ATTRIBUTE_NODE;
    }

    public static boolean isTextNode(Node n) {
	return n.getNodeType()==Node.TEXT_NODE;
    }

    public static boolean isPINode(Node n) {
	return n.getNodeType()==Node.PROCESSING_INSTRUCTION_NODE;
    }

    public static boolean isCommentNode(Node n) {
	return n.getNodeType()==Node.COMMENT_NODE;
    }

    public static boolean isRootNode(Node n) {
	// Attributes also have a null parent in DOM, so they are excluded explicitly.
	return ( (n.getNodeType()!=Node.ATTRIBUTE_NODE) && (n.getParentNode()==null) );
    }

    public static boolean canCompareNodes(Node n1, Node n2) {
	return (n1.getOwnerDocument()==n2.getOwnerDocument());
    }

    public static int compareNodes(Node n1, Node n2) {
	if (n1==n2) return 0;
	else if (DOMUtil.isAttributeNode(n1)) { 
	    Node parent = ((Attr)n1).getOwnerElement();
	    // An attribute comes after its element; attributes of one element keep its map's order.
	    if (parent==n2) return 1;
	    if (DOMUtil.isAttributeNode(n2) && ((Attr)n2).getOwnerElement()==parent) {
		NamedNodeMap nodeMap = parent.getAttributes();
		// Scans the owner element's attribute map until n2; meeting n1 first means n1 is earlier.
		for (int i=0; nodeMap.item(i)!=n2; ++i) { if (nodeMap.item(i)==n1) return -1; }
		return 1;
	    }
	    // Otherwise the attribute takes its element's position, so an attribute of a node sorts
	    // before that node's children.
	    return compareNodes(parent, n2);
	}
	else if (DOMUtil.isAttributeNode(n2)) { 
	    Node parent = ((Attr)n2).getOwnerElement();
	    return (n1==parent) ? -1 : compareNodes(n1, parent);
	}
	else {
	    //Find correct ordering;
	    NodeList n1l = DOMUtil.getAncestorsOrSelf(n1);
	    NodeList n2l = DOMUtil.getAncestorsOrSelf(n2);
	    
	    boolean DEBUG = false;
	    if (DEBUG) {
		for (int i=0; i< n1l.getLength(); ++i) { System.out.println( n1l.item(i) + " " );  }
		System.out.println();
		for (int i=0; i< n2l.getLength(); ++i) { System.out.println(  n2l.item(i) + " " ); }
		System.out.println("--------------------");
	    }
	    int s1 = n1l.getLength();
	    int s2 = n2l.getLength();
	    int i=0;
	    // Both lists run from node to root, so matching from their ends counts shared ancestors.
	    // Example: root R has children A and B, n1 is a child of A, and n2 is B. Only R matches,
	    // so i becomes 1, then 0 after the decrement. The child indexes of A (0) and B (1) under R
	    // then give -1. The two nodes must share a root.
	    while ((i <Math.min(s1, s2))  && (n1l.item(s1-1-i).equals(n2l.item(s2-1-i)))) {
		++i;
	    }
	    --i;
	    // i now indexes the deepest shared ancestor from the root end. If that ancestor is n1 or
	    // n2 itself, the ancestor sorts first.
	    if (i==s1-1) return -1; // n1l ancestor of n2l
	    else if (i==s2-1) return 1; // n2l ancestor 
	    int i1 = getChildIndex(n1l.item(s1-1-i), n1l.item(s1-1-i-1));
	    int i2 = getChildIndex(n2l.item(s2-1-i), n2l.item(s2-1-i-1));
	    if (i1-i2 > 0) return 1;
	    else if (i1-i2<0) return -1;
	}
	return 0;
    }

    private static int getChildIndex(Node parent, Node n) {
	NodeList children = parent.getChildNodes();
	for(int i=0; i<children.getLength(); ++i) {
	    if (children.item(i)==n) { return i; }
	}
	// -1 when n is not a child of parent.
	return -1;
    }

    private static void printAll(NodeList nl) {
	System.out.println("All:");
	for(int i=0; i<nl.getLength(); ++i) {
	    System.out.println(nl.item(i).getNodeName());
	}
    }


    /**
     * @return the entire document (the root node in particular)
     */

    public static Node getDocumentRoot(Node n) {
	// A document node is its own document root.
	return n.getNodeType()==Node.DOCUMENT_NODE ? n : n.getOwnerDocument();
    }

    // Looks up elements whose id attribute, as named by the hints, matches one of the ids
    public static NodeList getElementsByID(Node n, String[] ids, Hint[] hints) {
	Element root=n.getOwnerDocument().getDocumentElement();

	NodeList nl=null;
	Hashtable table = new Hashtable();
	// For each hint, every descendant element of the document element with the hint's element name
	// is checked against all ids. A later match overwrites an earlier one for the same id.
	for (int i=0; i<hints.length; ++i) {
	    nl = root.getElementsByTagName(hints[i].getElt());
	    for (int j=0; j<nl.getLength(); ++j) {
		Element elt = (Element)nl.item(j);
		for (int k=0; k<ids.length; ++k) {
		    if (ids[k].compareTo(elt.getAttribute(hints[i].getAtt()))==0) {
			table.put(ids[k], elt);
		    }
		}
	    }
	}
	DOMNodeList result = new DOMNodeList();
	// Results follow the order of ids. Ids with no match are left out, and a repeated id adds its
	// element again.
	for (int k=0; k<ids.length; ++k) {
	    if (table.containsKey(ids[k])) {
		result.addElement((Node)table.get(ids[k]));
	    }
	}
	return result;
    }

}
