package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * A call of a function defined in the query, found by its name when evaluated.
 */
public class UserFunCall extends FunCall {
  private String name;

  protected String getName() { return name; }

  Value eval(EvalContext con) throws QuiltException {
    // Looked up by name at each evaluation; an unknown name raises QuiltException with "Unknown
    // function".
    FunDef f = con.getEnv().getFunValue(name);
    if (f == null) throw new QuiltException("Unknown function " + name + "()");
    Value[] argValues = new Value[args.length];
    // Every argument is evaluated in order before the call.
    for (int i = 0; i < args.length; i++)
      argValues[i] = args[i].eval(con);
    return f.evalFun(argValues, con);
  }

  UserFunCall(String name) { this.name = name; }
}
