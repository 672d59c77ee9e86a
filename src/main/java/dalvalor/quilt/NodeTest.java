package dalvalor.quilt;

import dalvalor.common.Node;

/**
 * The node test of a path step: a name, "*" (any node of the axis' principal type), "text()"
 * (text nodes) or "node()" (any node).
 */
public class NodeTest implements dalvalor.common.NodeTest {
  private String name;

  public boolean isTrue(Node n, int axis) {
    if (name.equals("node()")) return true;
    // text() ignores the axis; 3 is the text node type code.
    if (name.equals("text()")) return n.isOfType(3);
    // A name test must match the qualified name exactly.
    return n.isOfPrincipalType(axis) && (name.equals("*") || name.equals(n.getQName()));
  }

  public String pprint() { return name; }

  NodeTest(String name) { this.name = name; }
}
