/*
 * Growable DOM NodeList backed by a Vector, collecting nodes in insertion order.
 */
package dalvalor.util;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class DOMNodeList implements NodeList {
    private Vector list;

    public DOMNodeList append(NodeList nl) {
        for(int i=0; i<nl.getLength(); ++i) { list.addElement(nl.item(i)); }
        return this;
    }
    
    public int getLength() { return list.size(); }

    public void addElement(Node n) {
        list.addElement(n);
    }
    public Node item(int i) {
        // An index outside 0 to getLength()-1 throws from Vector.elementAt.
        return (Node)list.elementAt(i);
    }
    
    
    public DOMNodeList() { list = new Vector(); }
}
