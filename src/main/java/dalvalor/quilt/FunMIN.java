/*
 * Implements min: each argument is turned into a node list, all of them are appended into one, and
 * NodeListHelper finds the smallest under the context's semantics.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;
import dalvalor.util.NodeListHelper;

public class FunMIN extends FunPrimitive {
  Value eval(EvalContext con) throws QuiltException {
    if(args.length < 1) throw new QuiltWrongArgNumberException(getName());
    NodeList nl = (args[0].eval(con)).toNodeList(con);
    for(int i=1; i<args.length; i++)
     nl = nl.APPEND((args[i].eval(con)).toNodeList(con));
    return new ValueNum(NodeListHelper.min(nl, con.getSemantics()));
  }

  FunMIN() {}
}
