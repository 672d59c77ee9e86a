/*
 * Implements exists: true when its single argument evaluates to a node list with at least one
 * node.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

public class FunEXISTS extends FunPrimitive {  
  Value eval(EvalContext con) throws QuiltException {
    if(args.length != 1) throw new QuiltWrongArgNumberException(getName());
    NodeList nl = (args[0].eval(con)).toNodeList(con);
    return new ValueBool(nl.size()>0);
  }
}
