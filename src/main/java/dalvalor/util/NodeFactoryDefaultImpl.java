package dalvalor.util;

import java.io.FileReader;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.InputSource;

import dalvalor.common.Node;
import dalvalor.common.NodeFactory;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/** Defines a generic node factory, leaving
    the name, empty nodelists and parsing
    to system specific subclasses.<p>
*/
public abstract class NodeFactoryDefaultImpl implements NodeFactory {
  // === Definitional ==================================================
  
  /** returns the factory name */
  public abstract String getFactoryName();

  // === Factories =====================================================

  /** factory for empty nodelists */
  public abstract NodeList makeEmptyNodeList();

  /** makes a nodelist from one node */
  public NodeList makeNodeList(Node n) {
    // The new list holds just n, with no order or duplicate check.
    final NodeList result=makeEmptyNodeList();
    return result.APPEND(n);
  }

  /** makes a nodelist by copying the nodes of another nodelist */
  public NodeList makeNodeList(NodeList nl) {
    // The copy shares the node objects; only the list is new. Order is kept.
    final NodeList result=makeEmptyNodeList();
    for(int i=0; i<nl.size(); i++)
      result.APPEND(nl.get(i));
    return result;
  }

  /** gets document root of inline xml */
  public Node getInLineXMLRoot(String xml) throws QuiltException {
    // -- prepare input
    InputSource is=new InputSource(new StringReader(xml));
    // -- parse
    try{
      // Any parse failure, checked or unchecked, becomes a QuiltException carrying only its text.
      return parse(is);
    }
    catch(Exception e){
      throw new QuiltException(e.toString());
    }
  }

  /** parses the input and returns the document root */
  protected abstract Node parse(InputSource is) throws Exception;

  /** gets document root for an http URL or a file name */
  public Node getDocumentRoot(String name) throws QuiltException {
    // -- check cache
    final Node old=cache.get(name);
    // The key is the exact string, so "a.xml" and "./a.xml" parse separately. A repeated name
    // returns the same root object.
    if(old!=null) return old;
    // -- prepare input
    try {
      InputSource is;
      if(name.startsWith("http://")){
        URL url=new  URL(name);
        is=new InputSource(url.openStream());
      } else {
        is=new InputSource(new  FileReader(name));
      }
      // -- parse
      Node root=parse(is);
      // Only successful parses are cached; a failed name is retried on the next call.
      cache.add(name,root); // make available in cache
      return root;
    }
    catch(Exception e){
      throw new QuiltException(e.toString());
    }
  }

  /** makes a text node   */
  public Node makeTextNode(String text) {
    return new QuiltTextNode(text);
  }

  /** makes an element from hierarchical inputs */
  public Node makeConstructedNode(String name, AttributeList atts, Vector children) {
    Node[] childNodes=new Node[children.size()];
    children.toArray(childNodes);
    return new QuiltElementNode(name,atts,childNodes);
  }

  public Node makeShallowNode(Node n){
    return new QuiltShallowNode(n);
  }

  // == Cache ==========================================================

  /** whenever the same argument is used for document, the
      same document root is chosen
  */
  protected DocumentCache cache=new DocumentCache();

  /** clears cache */
  public void clearDocumentCache() {
    // After clearing, the next request parses again and builds a new tree. Nodes fetched before
    // and after may then belong to different trees.
    cache.clear();
  }

}
