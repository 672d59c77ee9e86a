/*
 * Wraps DOM nodes for the shared default node code: the createNode and createNodeList overloads
 * build giza nodes and giza lists from a DOM node, a DOM node list or a giza node.
 */
package dalvalor.impl.giza;

import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.util.NodeDefaultImpl;

/** node of the giza model: a dom node whose axes give NodeImpls in NodeListImpls */
public class NodeImpl extends NodeDefaultImpl {

  public NodeList createNodeList(org.w3c.dom.NodeList nodes) {
    NodeList result = createNodeList();
    // Items are appended in the DOM list's own order, from index 0.
    for( int i=0; i<nodes.getLength(); i++ ) result.APPEND( createNode(nodes.item(i)) );
    return result;
  }

  public NodeList createNodeList(org.w3c.dom.Node node) {
    return createNodeList( createNode(node) );
  }

  public NodeList createNodeList(Node node) {
    return createNodeList().APPEND( node );
  }

  public NodeList createNodeList() {
    return new NodeListImpl();
  }

  /**
   * A new wrapper is made on each call, so one DOM node can have several distinct wrappers.
   */
  public Node createNode(org.w3c.dom.Node node) {
    return new NodeImpl(node);
  }

  public NodeImpl(org.w3c.dom.Node domNode) {
    super(domNode);
  }
}
