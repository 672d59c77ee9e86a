/*
 * Evaluates the base expression and lets the resulting value apply every filter, in order, through
 * its own filter method. It prints as the parenthesized base followed by one bracketed predicate
 * per filter.
 */
package dalvalor.quilt;

import java.util.Vector;

import dalvalor.common.QuiltException;

public class FilterExpression extends QuiltExpression {
  private QuiltExpression e;
  private QuiltExpression[] filters;
  
  Value eval(EvalContext con) throws QuiltException {  
    return e.eval(con).filter(filters, con);
  }
  
  public String pprint() {
      StringBuffer buf = new StringBuffer();
      buf.append("(" + e.pprint() + ")");
      for(int i=0; i<filters.length; i++) {
          buf.append("[" + filters[i].pprint() + "]");
      }
      return buf.toString();
  }

  FilterExpression(QuiltExpression e, Vector filters) {
    this.e = e;
    this.filters = new QuiltExpression[filters.size()];
    filters.toArray(this.filters);
  }
}
