/*
 * Base for function calls, which subclasses complete with a name and an evaluation. pushArgs
 * stores the argument expressions in order, and pprint renders them as &name(a, b).
 */
package dalvalor.quilt;

import java.util.Vector;

import dalvalor.common.QuiltException;

public abstract class FunCall extends QuiltExpression {
  protected QuiltExpression[] args;
  
  protected abstract String getName();
  abstract Value eval(EvalContext con) throws QuiltException;
  
  void pushArgs(Vector argList) {
    args = new QuiltExpression[argList.size()];
    argList.toArray(args);
  }

  public String pprint() {
      StringBuffer buf = new StringBuffer();
      buf.append("&" + getName() + '(');
      int s = args.length;
      for(int k=0; k<s; k++) {
	// The separator is left off after the last argument, so a call with no arguments prints as
	// &name().
	buf.append(args[k].pprint() + 
		   (k==s-1 ? "" : ", "));
      }
      buf.append(')');
      return buf.toString();
  }
}
