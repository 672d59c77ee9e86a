package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * One key of a SORTBY clause, evaluated against each result node.
 */
public class SortClause extends QuiltExpression {
  private QuiltExpression e;
  private boolean ascending;

  boolean isAscending() { return ascending; }

  /**
   * Only the key is evaluated here; the sort direction is read separately through isAscending.
   */
  Value eval(EvalContext con) throws QuiltException {
    return e.eval(con);
  }

  public String pprint() {
    return "SORTBY (" + e.pprint() + (ascending ? " ASCENDING)" : " DESCENDING)");
  }

  SortClause(QuiltExpression e, boolean ascending) {
    this.e = e;
    this.ascending = ascending;
  }
}
