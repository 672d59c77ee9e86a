package dalvalor.quilt;

import dalvalor.common.Node;
import dalvalor.common.QuiltException;

/**
 * A predicate expression checked with each node as the context node.
 */
class Predicate implements dalvalor.common.Predicate {
  private QuiltExpression e;
  private EvalContext con;

  /**
   * The context holds node n at pos in a list of size, with con's environment, semantics and
   * node factory.
   */
  public boolean isTrue(Node n, int pos, int size) throws QuiltException {
    return e.isTrue(new EvalContext(n, pos, size, con.getEnv(), con.getSemantics(),
                                    con.getNodeFactory()));
  }

  Predicate(QuiltExpression e, EvalContext con) {
    this.e = e;
    // The environment is read from con at each check, not when the predicate is made.
    this.con = con;
  }
}
