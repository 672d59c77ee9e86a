package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

/**
 * This is a template class for string functions over string arguments
 */
public abstract class FunStringTemplate extends FunPrimitive {
  public abstract String[] exec(String[] args) throws QuiltException;

  /**
   * One result string is a string value; several are a list of text nodes.
   */
  Value eval(EvalContext con) throws QuiltException {
    // Arguments are evaluated in order, each to its string value.
    String[] _args = new String[args.length];
    // transform all params in strings
    for (int i = 0; i < args.length; i++)
      _args[i] = (args[i].eval(con)).toString(con);
    String[] result = exec(_args);
    // Zero results give an empty node list, not an empty string.
    if (result.length == 1) return new ValueString(result[0]);
    NodeList nl = con.getNodeFactory().makeEmptyNodeList();
    for (int i = 0; i < result.length; i++)
      nl = nl.APPEND(con.getNodeFactory().makeTextNode(result[i]));
    return new ValueNodeList(nl);
  }
}
