package dalvalor.quilt;

import java.util.Vector;

import org.xml.sax.helpers.AttributeListImpl;

import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/**
 * Implements the filtering of an XML tree with a predicate.
 * Filter builds a tree keeping only nodes which match the predicate.
 */
class FilterHelper {
  static NodeList filter(Node n, Predicate p, EvalContext con) 
    throws QuiltException {
    // A matching node is copied with its attributes; its children are filtered again and only the
    // matching parts are kept.
    if(p.isTrue(n, -1, -1)) {

      // text node
      if(n.isOfType(3)) {
          return con.getNodeFactory().makeNodeList(
                  con.getNodeFactory().makeTextNode(n.stringValue()));
      } else {
	Vector filteredChildNodes =  new Vector();

        // TODO add namespace attributes
	// attribute axis
	NodeList attributes = n.findAxis(2, null);
	AttributeListImpl attList = new AttributeListImpl();
	for(int i=0; i<attributes.size(); i++) {
	  attList.addAttribute(attributes.get(i).getQName(), "", 
                               attributes.get(i).stringValue());
	}
	
        // process with children (child axis)
	NodeList childNodes = n.findAxis(3, null);
	for(int i=0; i<childNodes.size(); i++) {
	  NodeList nodes = filter(childNodes.get(i), p, con);
	  for(int j=0; j<nodes.size(); j++) {
	    filteredChildNodes.add(nodes.get(j));
	  }
	}
	return con.getNodeFactory().makeNodeList(
               con.getNodeFactory().makeConstructedNode(n.getQName(), attList, 
                        filteredChildNodes));
      }
    } else {
      //p not true -> filter n's children recursively
      NodeList filteredChildNodes = con.getNodeFactory().makeEmptyNodeList();
      NodeList childNodes = n.findAxis(3, null);

      for(int i=0; i<childNodes.size(); i++) {
	// The returned list is not reassigned, so this relies on APPEND changing filteredChildNodes.
	filteredChildNodes.APPEND(filter(childNodes.get(i), p, con));
      }
      return filteredChildNodes;
    }
  }
}
