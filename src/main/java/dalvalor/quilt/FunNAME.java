/*
 * Implements name by returning the qualified name of the context's current node, and it fails when
 * no current node is set.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class FunNAME extends FunPrimitive {
  Value eval(EvalContext con) throws QuiltException {
    if(con.getNode() == null)
      throw new QuiltSyntaxException("Function "+getName()+
                                     " called with no context");
    return new ValueString(con.getNode().getQName());
  }

    FunNAME() {}
}
