/*
 * Holds a user function's name, parameter variables and body, and prints them as a FUNCTION
 * declaration. evalFun checks the argument count first. It then binds each parameter to its value
 * in a cloned context, which leaves the caller's bindings untouched, and evaluates the body there.
 */
package dalvalor.quilt;

import java.util.Vector;

import dalvalor.common.QuiltException;

public class FunDef {
  private String funName;
  private Var[] argList;
  private QuiltExpression body;
  
  String getName() {
      return funName;
  }

  public String pprint() {
      StringBuffer buf = new StringBuffer();
      buf.append("FUNCTION " + funName + '(');
      int s = argList.length;
      for(int k=0; k<s; k++) {
	buf.append(argList[k].pprint() + 
		   (k==s-1 ? "" : ", "));
      }
      if(body!=null) 
	  buf.append(") {\n"+body.pprint()+"\n}");
      else
	  buf.append(") {}");
      return buf.toString();
  }

  public String printResult() {
      return funName + "()";
  }

  Value evalFun(Value[] argValues, EvalContext con) throws QuiltException {
     if(argValues.length != argList.length) 
	  throw new QuiltWrongArgNumberException
	      (funName + "() requires " +
	       argList.length + " arguments and not " +
	       argValues.length);

      // The clone copies only the environment, so the node factory has to be set again before the
      // body can build nodes.
      EvalContext newCon = (EvalContext)con.clone();
      newCon.setNodeFactory(con.getNodeFactory());
      // Parameters bind by position: called with 1 and 2, the first parameter's name maps to 1 and
      // the second's to 2.
      for(int k=0; k<argList.length; k++)
	  newCon.getEnv().setValue(argList[k].getName(), argValues[k]);

      if(body == null) throw new RuntimeException
	(
		     "No body for method " + getName()
		     );
      return body.eval(newCon);
  }

  FunDef(String funName, Vector argList, QuiltExpression body) {
    this.funName = funName;
    // A null parameter list gives a function that takes no arguments.
    if(argList!=null) {
	this.argList = new Var[argList.size()];
	argList.toArray(this.argList);
    } else this.argList = new Var[0];
    this.body = body;
  }
}
