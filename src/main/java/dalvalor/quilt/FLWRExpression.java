package dalvalor.quilt;

import java.util.Vector;

import dalvalor.common.Node;
import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

public class FLWRExpression extends QuiltExpression {
  private Binding[] bindings;
  private QuiltExpression where;
  private QuiltExpression e;
  private SortClause[] sort;

  Value eval(EvalContext con) throws QuiltException {
    // FLWR expressions are evaluated only outside a node context.
    if(con.getNode()!=null)
        throw new RuntimeException("dalvalor.quilt.FLWRExpression.eval() " +
                                   "with a non-null node");
    // The variables are bound in a copy of the environment, so that a nested FLWR leaves the
    // enclosing bindings of the same names in place.
    EvalContext newCon = (EvalContext)con.clone();
    newCon.setNodeFactory(con.getNodeFactory());
    newCon.setSemantics(con.getSemantics());
    Vector result = new Vector();
    // Fills result with one binding path per combination of bound values that passes the where
    // clause, in the sort given.
    BindingTree.buildTreeAndPaths(bindings, newCon, where, sort, result);
    return evalInOrder(result, newCon);
  }

  public String pprint() {
      StringBuffer buf = new StringBuffer();
      buf.append("( ");
      for(int i=0; i<bindings.length; i++) {
          buf.append(bindings[i].pprint() + '\n');
      }
      if(where != null) {
          buf.append("WHERE " + where.pprint() + '\n');
      }
      buf.append("RETURN " + e.pprint());
      for(int i=0; i<sort.length; i++) {
          buf.append(' ' + sort[i].pprint());
      }
      buf.append(" )");

      return buf.toString();
  }

  /**
   * bind variables using the order define by the paths and eval 'e' in
   * this new env. and sort the result if needed
   * @param tm the binding paths to evaluate
   * @param con the evaluation context
   * @throws QuiltException
   */
  private Value evalInOrder(Vector tm, EvalContext con)
      throws QuiltException {
      //transform the vector in an array -> faster access
      BindingTreePath[] paths = new BindingTreePath[tm.size()];
      tm.toArray(paths);

      // Assigned again after each APPEND, since APPEND returns the joined list.
      NodeList nl = con.getNodeFactory().makeEmptyNodeList();
      //no sort clause -> append results in path order
      if(sort.length==0) {
          for(int k=0; k<paths.length; k++) {
              con.getEnv().setBindings(bindings, paths[k]);
              nl = nl.APPEND(e.eval(con).toNodeList(con));
          }
          // Without paths no bindings were set, so there is nothing to remove.
          if(paths.length>0) con.getEnv().rmBindings(bindings);

          return new ValueNodeList(nl);
      }

      //insert node in an ordered mapping
      NodeListTreeMap sortMap = new NodeListTreeMap(new MyCompare(sort));

      for(int k=0; k<paths.length; k++) {
          con.getEnv().setBindings(bindings, paths[k]);
          // With sorting, each result must reduce to one node, because the sort keys are computed
          // against that node.
          Node n = e.eval(con).toNode(con);
          // Bindings are removed before the keys are computed, so sort clauses see only the node
          // and the outer environment.
          con.getEnv().rmBindings(bindings);
          //build a special context to evaluate sort clause
          EvalContext newCon = new EvalContext(n, -1, -1, con.getEnv());
          newCon.setNodeFactory(con.getNodeFactory());

          String[] multiKey = new String[sort.length];
          for(int j=0; j<sort.length; j++) {
              multiKey[j] = sort[j].eval(newCon).toString(con);
          }
          // Each entry is keyed by one string per sort clause, compared by MyCompare.
          sortMap.put(multiKey, n);
      }

      //Vector values of sortMap
      Vector sortedResult = sortMap.values();
      for(int k=0; k<sortedResult.size(); k++) {
          nl = nl.APPEND((Node)sortedResult.elementAt(k));
      }
      return new ValueNodeList(nl);
  }

  FLWRExpression(Vector bindings, QuiltExpression where, QuiltExpression e, 
                 Vector sort) {
      this.bindings = new Binding[bindings.size()];
      bindings.toArray(this.bindings);
      this.where    = where;
      this.e        = e;
      if(sort!=null) {
          this.sort = new SortClause[sort.size()];
          sort.toArray(this.sort);
      } else this.sort = new SortClause[0];
  }
}
