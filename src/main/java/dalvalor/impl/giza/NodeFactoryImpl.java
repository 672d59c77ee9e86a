package dalvalor.impl.giza;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.util.NodeFactoryDefaultImpl;

/** node factory of the giza model: documents are parsed by the JDK's DOM parser */
public class NodeFactoryImpl extends NodeFactoryDefaultImpl {

  public String getFactoryName() {
    return "giza";
  }

  public NodeList makeEmptyNodeList() {
    // Lists of this model are NodeListImpls, like the ones NodeImpl makes.
    return new NodeListImpl();
  }

  /** the document node is the root, so that a document and its absolute paths agree */
  protected Node parse(InputSource is) throws Exception {
    // A new builder is made for each document; parser errors reach the caller unchanged.
    return new NodeImpl( DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is) );
  }
}
