package dalvalor.common;

import java.util.Vector;

import org.xml.sax.AttributeList;

/**
 * Makes the nodes and node lists of one node model, and loads its documents.
 */
public interface NodeFactory {
  public String getFactoryName();

  public NodeList makeEmptyNodeList();

  /**
   * A one-node list; FOR bindings and path steps start from such lists.
   */
  public NodeList makeNodeList(Node n);

  public NodeList makeNodeList(NodeList nl);

  public Node getInLineXMLRoot(String xml) throws QuiltException;

  public Node getDocumentRoot(String name) throws QuiltException;

  /**
   * FunStringTemplate wraps each of several result strings in one of these.
   */
  public Node makeTextNode(String text);

  public Node makeConstructedNode(String name, AttributeList atts, Vector children);

  public Node makeShallowNode(Node n);

  public void clearDocumentCache();
}
