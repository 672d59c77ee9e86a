/*
 * Evaluates the expression of a FOR clause, which must give a node list, and drops duplicate
 * values when DISTINCT was given. In pprint, FOR appears only on the first binding of a clause and
 * a comma on later ones.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

public class ForBinding extends Binding {
  public String pprint() {
    return (isFirst?"FOR":",")+" $"
        + name + " IN " + (distinct?"DISTINCT ":"")+e.pprint();
  }

  Value eval(EvalContext con) throws QuiltException {
    Value v = e.eval(con);
    // Any value that is not a node list, such as a number or string, is rejected with a type
    // error.
    if(!(v instanceof ValueNodeList)) {
        throw new QuiltWrongTypeException("A FOR clause can not be evaluated "
                                         + "into a NodeList :\n"+this);
    }
    NodeList nl = v.toNodeList(con);
    if(distinct)
        nl = nl.freeDuplicateValues();
    return new ValueNodeList(nl);
  }
  ForBinding(boolean isFirst, String name, boolean distinct, QuiltExpression e) {
    super(isFirst, name, distinct, e);
  }
}
