/*
 * Implements last by returning the size of the context's node list, and it fails when no current
 * node is set.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class FunLAST extends FunPrimitive {
  Value eval(EvalContext con) throws QuiltException {
    if(con.getNode() == null)
      throw new QuiltSyntaxException("Function "+getName()+
                                     " called with no context");
    return new ValueNum(con.getSize());
  }

  FunLAST() {}
}
