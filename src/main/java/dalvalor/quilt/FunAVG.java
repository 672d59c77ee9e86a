/*
 * Implements avg by turning the first argument into a node list, which NodeListHelper averages
 * under the context's comparison semantics.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;
import dalvalor.util.NodeListHelper;

public class FunAVG extends FunPrimitive {
  private final static String name = "avg";

  Value eval(EvalContext con) throws QuiltException {    
    // Arguments past the first are never evaluated.
    if(args.length < 1) throw new QuiltWrongArgNumberException(name);
    NodeList nl = args[0].eval(con).toNodeList(con);
    return new ValueNum(NodeListHelper.average(nl, con.getSemantics()));
  }

  FunAVG() {}
}
