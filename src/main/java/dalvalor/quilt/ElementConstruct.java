/*
 * Evaluates an element constructor into a new node made by the context's node factory, and prints
 * the constructor back as tag text. Attributes are evaluated first into a SAX attribute list, and
 * each one gets the CDATA type. Then each content expression is evaluated in order into a child
 * vector. Last, the tag name is resolved against the context and the factory builds the node.
 */
package dalvalor.quilt;

import java.util.Vector;

import org.xml.sax.helpers.AttributeListImpl;

import dalvalor.common.NodeFactory;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

public class ElementConstruct extends QuiltExpression {
  private TagNameable name;
  private AttributeExpression[] atts;
  private QuiltExpression[] content;

  // constructs a new XML node with its attributes and its children
  Value eval(EvalContext con) throws QuiltException {
    NodeFactory nf = con.getNodeFactory();
    AttributeListImpl attList = new AttributeListImpl();
    for (int i = 0; i < atts.length; i++) {
      AttributeExpression ae = atts[i];
      // An unnamed attribute expression must yield nodes, and each node becomes one attribute
      // under its own qualified name, so two attribute nodes give two entries.
      if (ae.getName() == null) {
        NodeList attNodeList = ae.eval(con).toNodeList(con);
        for (int j = 0; j < (attNodeList).size(); j++)
          attList.addAttribute(attNodeList.get(j).getQName(), "CDATA",
                               attNodeList.get(j).stringValue());
      } else
        attList.addAttribute(ae.getName(), "CDATA", ae.eval(con).toString(con));
    }
    Vector children = new Vector();
    for (int k = 0; k < content.length; k++) {
      Value v = content[k].eval(con);
      // A node list is spliced in node by node, so its nodes become siblings rather than one
      // nested child. Any other value is converted to a single node.
      if (v instanceof ValueNodeList) {
        NodeList nl = v.toNodeList(con);
        for (int j = 0; j < nl.size(); j++)
          children.addElement(nl.get(j));
      } else
        children.addElement(v.toNode(con));
    }
    return new ValueNode(nf.makeConstructedNode(name.getTagName(con), attList,
                                                children));
  }

  public String pprint() {
      StringBuffer buf = new StringBuffer();
      buf.append('<' + name.getTagName());
      for(int i=0; i<atts.length; i++) {
          buf.append(' ' + atts[i].pprint());
      }
      if (content.length > 0) {
          buf.append(">\n");
          for(int i=0; i<content.length; i++) {
              buf.append(content[i].pprint() + '\n');
          }
          buf.append("</" + name.getTagName() + '>');
      }
      else buf.append("/>\n");

      return buf.toString();
  }

  ElementConstruct(TagNameable name, Vector atts, Vector content) {
      this.name = name;
      this.atts = new AttributeExpression[atts.size()];
      atts.toArray(this.atts);
      this.content = new QuiltExpression[content.size()];
      content.toArray(this.content);
  }
}
