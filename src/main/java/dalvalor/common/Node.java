package dalvalor.common;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * A node of an XML tree, as the query processor sees it. Axis codes run 0 ancestor to 12 self;
 * node type codes are 0 any, 1 root, 2 element, 3 text, 4 attribute.
 */
public interface Node {
  public boolean equals(Node n);

  /** -1 when this node comes before n in document order, 1 when after, 0 when the same */
  public int compareTo(Node n);

  /**
   * axis indexes PathStep.AXES, e.g. 3 child, 5 descendant-or-self, 12 self.
   */
  public NodeList findAxis(int axis, NodeTest test);

  public NodeList findAxis(int axis, NodeTest test, Predicate[] predicates) throws QuiltException;

  public Node getDocumentRoot() throws QuiltException;

  public ExpandedName getExpandedName() throws QuiltException;

  public ExpandedName expand(String qName) throws QuiltException;

  public String getQName();

  /**
   * Name tests and "*" match only nodes of the axis' principal type.
   */
  public boolean isOfPrincipalType(int axis);

  /**
   * type is one of the node type codes; the text() test passes 3.
   */
  public boolean isOfType(int type);

  public String stringValue();

  public String stringValue_shallow();

  public NodeList deref(String idref, Hint[] hints);

  public void toSAX(DocumentHandler handler) throws SAXException;

  public void toSAX_shallow(DocumentHandler handler) throws SAXException;
}
