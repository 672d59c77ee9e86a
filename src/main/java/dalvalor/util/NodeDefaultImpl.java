package dalvalor.util;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;

import dalvalor.common.ExpandedName;
import dalvalor.common.Hint;
import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.NodeTest;
import dalvalor.common.Predicate;
import dalvalor.common.QuiltException;

/** basic implementation of node interface on top of a dom node that does not
    worry about optimization
*/
public abstract class NodeDefaultImpl implements Node {

  /** the underlying dom representation */
  private org.w3c.dom.Node domNode;

  // === Factories =====================================================

  /** factory for nodelists wrapping a dom nodelist */
  public abstract NodeList createNodeList(org.w3c.dom.NodeList nodes);

  /** factory for nodelists wrapping a single dom node */
  public abstract NodeList createNodeList(org.w3c.dom.Node node);

  /** factory for nodelists containing a single node */
  public abstract NodeList createNodeList(Node node);

  /** factory for empty nodelists */
  public abstract NodeList createNodeList();

  /** factory for node objects of the same kind wrapping a dom node */
  public abstract Node createNode(org.w3c.dom.Node node);
  
  /** access method for the dom representation of the node. */
  protected org.w3c.dom.Node getDOMNode() { return domNode; }

  // === Comparison ====================================================

  /** two nodes are equal if their dom nodes are comparable and
      occupy the same position in document order
  */
  public boolean equals(Node n) {
    // This overloads rather than overrides Object.equals, so hash tables and equals(Object)
    // callers never reach it. Nodes of another implementation, or whose dom nodes DOMUtil cannot
    // compare, are unequal rather than compared.
    if( !( n instanceof NodeDefaultImpl )) return false;
    if( !DOMUtil.canCompareNodes( domNode,((NodeDefaultImpl)n).getDOMNode() )) return false;
    return DOMUtil.compareNodes( domNode,((NodeDefaultImpl)n).getDOMNode() )==0;
  }


  /** compares document order, delegating to DOMUtil */
  public int compareTo(Node n) {
    // The cast assumes n is a NodeDefaultImpl. That failure, or any failure in DOMUtil, is
    // rethrown unchecked with only its text. UNION relies on catching this to fall back.
    try{
      org.w3c.dom.Node n1 = getDOMNode();
      org.w3c.dom.Node n2 = ((NodeDefaultImpl)n).getDOMNode();
      return DOMUtil.compareNodes( n1,n2 );
    }
    catch(Exception e) {
      throw new RuntimeException("In dalvalor.util.NodeDefaultImpl.compareTo: "+e.toString());
    }
  }

  // === Node Test MEchanism ===========================================

  /** application of an axis to a node without test */
  protected NodeList findAxis(int axis){ // applies if method has not been overriden
    // Axis codes run 0 ancestor to 12 self, as labelled below. They must match the codes used by
    // NodeTest and isOfPrincipalType, where 2 is attribute and 8 is namespace. Any unknown code
    // yields an empty list instead of failing.
    switch(axis){
    case 0: // ancestor
      return createNodeList(DOMUtil.getAncestors(domNode));
    case 1: // ancestor-or-self
      return createNodeList(DOMUtil.getAncestorsOrSelf(domNode));
    case 2: // attribute
      return createNodeList(DOMUtil.getAttributes(domNode));
    case 3: // child
      return createNodeList(DOMUtil.getChildNodes(domNode));
    case 4: // descendant
      return createNodeList(DOMUtil.getDescendants(domNode));
    case 5: // descendant-or-self
      return createNodeList(DOMUtil.getDescendantsOrSelf(domNode));
    case 6: // following
      return createNodeList(DOMUtil.getFollowing(domNode));
    case 7: // following-sibling
      return createNodeList(DOMUtil.getFollowingSiblings(domNode));
    case 8: // namespace
      throw new RuntimeException("class giza.domimpl.NodeImpl: not yet implemented");
    case 9: // parent
      return createNodeList(DOMUtil.getParent(domNode));
    case 10: // preceding
      return createNodeList(DOMUtil.getPreceding(domNode));
    case 11: // preceding-sibling
      return createNodeList(DOMUtil.getPrecedingSiblings(domNode));
    case 12: // self
      return createNodeList(DOMUtil.getSelf(domNode));
    default:
      return createNodeList();
    }
  }

  /** application of an axis to a node with a node test */
  public NodeList findAxis(int axis,NodeTest test) {
    // slow: filters the whole axis; subclasses may override

    NodeList tmpResult = findAxis(axis);
    // With no test, the axis list is returned as it came, not a copy.
    if(test==null) return tmpResult; // no filtering needed

    // Nodes keep axis order. The test also gets the axis so it can check the principal node type
    // of that axis.
    final NodeList result = createNodeList();
    for( int i=0; i<tmpResult.size(); i++ ) {
      if ( test.isTrue(tmpResult.get(i),axis ) ) {
        result.APPEND( tmpResult.get(i) );
      }
    }
    return result;
  }

  /** application of an axis to a node with a node test and predicate */
  public NodeList findAxis(int axis,NodeTest test,Predicate[] predicates) throws QuiltException {
    // Predicates are applied in array order, each to the output of the previous one. Positions
    // seen by a later predicate therefore count within the already filtered list. An empty array
    // returns the tested axis unchanged.
    NodeList result = findAxis(axis,test);
    for( int i=0; i<predicates.length; i++ ) {
      result = result.applyPredicate( predicates[i] );
    }
    return result;
  }

  // === Expanded Name Treatment =======================================

  /** returns the root of the document this node belongs to */
  public Node getDocumentRoot() {
    // The root is wrapped through createNode, so it is the same subclass as this node.
    return createNode(DOMUtil.getDocumentRoot(domNode));
  }

  /** returns the dom node name */
  public String getName() {
    return DOMUtil.getNodeName(domNode);
  }
  
  /** given a name with prefix, resolve to an expanded name
   */
  public ExpandedName expand(String qName) throws QuiltException {
    // the namespace mappings are not available here
    throw new RuntimeException("dalvalor.impl.giza.NodeImpl.expand() NYI");
  }

  /** answer nodes expanded name */
  public ExpandedName getExpandedName() {
    throw new RuntimeException("dalvalor.impl.giza.NodeImpl.getQName() NYI");
  }

  // comfort methods

  /** answer nodes qualified name */
  public String getQName() { 
    return getName();
  }

  // === Type Tests ====================================================

  /** implementation of the principal node type of an axis, as defined in XPATH spec */
  public boolean isOfPrincipalType(int axis) {
    // This follows the XPath principal node type: the attribute axis selects attributes (4), and
    // every axis without a case here selects elements (2).
    switch(axis) {
    case 2: // attribute axis
      return isOfType(4);
    case 8: // namespace axis
      return isOfType(5);
    default:
      return isOfType(2);
    }
  }

  /** checks the node type: 0 any, 1 root, 2 element, 3 text, 4 attribute */
  public boolean isOfType(int type) {
    switch(type) {
    case 0:
      return true;
    case 1:
      return DOMUtil.isRootNode( domNode );
    case 2:
      return DOMUtil.isElementNode(domNode);
    case 3:
      return DOMUtil.isTextNode(domNode);
    case 4:
      return DOMUtil.isAttributeNode(domNode);
    default:
      throw new RuntimeException("Other node types NYI");
    }
  }

  // === Utils =========================================================

  private String stringValue(boolean deep){
    // A deep element or document value is its text descendants concatenated in the order the
    // descendant axis returns them. For example, <a>x<b>y</b></a> gives "xy" when that order is
    // document order.
    if((isOfType(2) || isOfType(1)) && deep) {
      StringBuffer buf=new StringBuffer();
      NodeList nl=findAxis(4);
      for( int i=0; i<nl.size(); i++ ){
        // concatenate the text descendants
        Node cur=nl.get(i);
        if(cur.isOfType( 3 )) buf.append(cur.stringValue());
      }
      return buf.toString();
    }
    // A shallow element or document has no text of its own, as a QuiltElementNode.
    if(isOfType(2) || isOfType(1)) return "";
    // Text and attribute nodes give their dom value whether deep or shallow.
    if(isOfType(3)) {
      return DOMUtil.getNodeValue(domNode);
    }
    if(isOfType(4)) {
      return DOMUtil.getNodeValue(domNode);
    }
    
    return "giza.domimpl.NodeImpl.stringValue() NYI";
  }
  
  public String stringValue(){
    return stringValue(true);
  }

  public String stringValue_shallow(){
    return stringValue(false);
  }

  /** lookup of IDs.  */
  public NodeList deref(String value, Hint[] hints) {
    // -- split argument
    String[] ids=split(value);
    // - delegate to dom with additional ids parameter
    org.w3c.dom.NodeList nl=DOMUtil.getElementsByID(domNode,ids,hints);
    // - convert to nodes and node list
    NodeList result=createNodeList();
    for( int i=0; i<nl.getLength(); i++ ) {
      // UNION keeps the result in document order without duplicates
      result=result.UNION(createNodeList(nl.item(i)));
    }
    return result;
  }

  private final static String[] split(String value){
    // Only the space character separates ids. Runs of spaces produce no empty ids, so "a  b" gives
    // {"a","b"}, and an empty value gives an empty array.
    StringTokenizer tok=new StringTokenizer(value," ");
    Vector tmp=new Vector();
    while(tok.hasMoreElements()) tmp.add(tok.nextToken());
    String[] result=new String[tmp.size()];
    tmp.toArray(result);
    return result;
  }

  /** unified private method for deep and shallow triggering */
  private void toSAX(DocumentHandler handler,boolean deep) throws SAXException {
    // An element is sent as startElement with its attribute axis, then its children only when
    // deep, then endElement. A shallow call emits an empty element.
    if(isOfType(2)) {

      final org.w3c.dom.Node n=domNode;
      final NodeList atts=findAxis(2);
      AttributeListImpl attributes=new AttributeListImpl();
      for(int i=0; i<atts.size(); i++){
        // Attributes are passed as SAX1 entries with an empty type. The cast assumes the attribute
        // axis yields NodeDefaultImpl nodes.
        org.w3c.dom.Node attNode=((NodeDefaultImpl)atts.get(i)).getDOMNode();
        attributes.addAttribute(DOMUtil.getNodeName(attNode),"",DOMUtil.getNodeValue(attNode));
      }
      handler.startElement(DOMUtil.getNodeName(n),attributes);
      if(deep) {
        final NodeList nl=findAxis(3);
        // Children go through the public toSAX, so each child is itself emitted deep.
        for( int i=0; i<nl.size(); i++ ) nl.get(i).toSAX(handler);
      } 
      handler.endElement(DOMUtil.getNodeName(n));
      return;
    }
    if(isOfType(3)) {
      final char[] value=DOMUtil.getNodeValue(domNode).toCharArray();
      handler.characters(value,0,value.length);
      return;
    }
    // An attribute triggered on its own becomes plain character data, not name and value.
    if(isOfType(4)) {
      final char[] value=DOMUtil.getNodeValue(domNode).toCharArray();
      handler.characters(value,0,value.length);
      return;      
    }
    // A document node sends its children.
    if(isOfType(1)) {
      final NodeList nl=findAxis(3);
      for( int i=0; i<nl.size(); i++ ) nl.get(i).toSAX(handler);
      return;
    }
    final char[] value=new String("giza.domimpl.NodeImpl.trigger() NYI").toCharArray();
    handler.characters(value,0,value.length);
  }

  /** triggering method (including children) */
  public void toSAX(DocumentHandler handler) throws SAXException {
    toSAX(handler,true);
  }

  /** triggering method (without children) */
  public void toSAX_shallow(DocumentHandler handler) throws SAXException {
    toSAX(handler,false);
  }
  
  // === Another Constructor ===========================================

  public NodeDefaultImpl(org.w3c.dom.Node domNode) {
    this.domNode=domNode;
  }
}
