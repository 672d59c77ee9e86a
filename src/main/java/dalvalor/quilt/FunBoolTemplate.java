package dalvalor.quilt;

import dalvalor.common.QuiltException;

/**
 * This is a template class for boolean functions over string arguments
 */
public abstract class FunBoolTemplate extends FunPrimitive {
  public abstract boolean exec(String[] args) throws QuiltException;

  /**
   * Every argument is evaluated once and turned into a string before exec sees it.
   */
  Value eval(EvalContext con) throws QuiltException {
    String[] _args = new String[args.length];
    // transform all params in strings
    for (int i = 0; i < args.length; i++)
      _args[i] = (args[i].eval(con)).toString(con);
    return new ValueBool(exec(_args));
  }
  
  /**
   * Final, so subclasses print as function calls with their name.
   */
  public final String pprint() {
      StringBuffer buf = new StringBuffer();
      buf.append("&" + getName() + '(');
      int s = args.length;
      for(int k=0; k<s; k++) {
          buf.append(args[k].pprint() + 
                  (k==s-1 ? "" : ", "));
      }
      buf.append(')');
      return buf.toString();
  }

}
