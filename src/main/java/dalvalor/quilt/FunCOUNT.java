/*
 * Implements count: its single argument must evaluate to a node list, and the result is that
 * list's size as a number.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

//math
public class FunCOUNT extends FunPrimitive {  
  Value eval(EvalContext con) throws QuiltException {
    if(args.length != 1) throw new QuiltWrongArgNumberException(getName());
    NodeList nl = args[0].eval(con).toNodeList(con);
    return new ValueNum(nl.size());
  }

  FunCOUNT() {}
}
