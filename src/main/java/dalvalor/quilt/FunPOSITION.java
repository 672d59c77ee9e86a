/*
 * Implements position: the zero-based context position plus one, so the first node reports 1. It
 * needs a current node.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class FunPOSITION extends FunPrimitive {
  Value eval(EvalContext con) throws QuiltException {
    if(con.getNode() == null)
      throw new QuiltSyntaxException("Function "+getName()+
                                     " called with no context");
    return new ValueNum(con.getPos()+1);
  }

  FunPOSITION() {}
}
