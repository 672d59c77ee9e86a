package dalvalor.quilt;

import java.util.Vector;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/**
 * Builds the binding paths of a FLWR expression: one path per combination of bound values.
 */
class BindingTree {
  /**
   * Adds to result, in binding order, each complete path whose where clause is true (every path
   * when there is none). The sort clauses are applied later by FLWRExpression.
   */
  static void buildTreeAndPaths(Binding[] bindings, EvalContext con, QuiltExpression where,
                                SortClause[] sort, Vector result) throws QuiltException {
    build(bindings, 0, null, con, where, result);
    // The variables are removed once every path is built, so they do not outlive the FLWR
    // expression.
    con.getEnv().rmBindings(bindings);
  }

  /**
   * Binding k is evaluated with the bindings of path set in the environment. A FOR binding gives
   * one step per node, bound as a one-node list; a LET binding one step with its whole value.
   */
  private static void build(Binding[] bindings, int k, BindingTreePath path, EvalContext con,
                            QuiltExpression where, Vector result) throws QuiltException {
    if(k == bindings.length) {
      // Reached once per combination of values; path holds the last bound value first.
      if(where == null || where.eval(con).toBool(con)) result.addElement(path);
      return;
    }
    Value v = bindings[k].eval(con);
    if(!(bindings[k] instanceof ForBinding)) {
      // Set before recursing, so later bindings and the where clause see it.
      con.getEnv().setValue(bindings[k].getName(), v);
      build(bindings, k+1, new BindingTreePath(v, path), con, where, result);
      return;
    }
    NodeList nl = v.toNodeList(con);
    // An empty FOR value gives no paths at all below this binding.
    for(int i=0; i<nl.size(); i++) {
      Value node = new ValueNodeList(con.getNodeFactory().makeNodeList(nl.get(i)));
      con.getEnv().setValue(bindings[k].getName(), node);
      build(bindings, k+1, new BindingTreePath(node, path), con, where, result);
    }
  }
}
