/*
 * Implements join: the first argument is the separator, and all the later arguments are appended
 * into one node list whose string values are joined.
 */
package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

public class FunJOIN extends FunPrimitive {
  Value eval(EvalContext con) throws QuiltException {
    if(args.length < 2) throw new QuiltWrongArgNumberException(getName());
    
    StringBuffer buf = new StringBuffer();
    
    String sep = args[0].eval(con).toString(con);
    
    NodeList nl = con.getNodeFactory().makeEmptyNodeList();
    for(int i = 1; i < args.length; i++) {
      nl = nl.APPEND((args[i].eval(con)).toNodeList(con));
    }
    
    // With separator "," over nodes holding a, b and c, the result is "a,b,c", and an empty list
    // leaves the buffer empty.
    if(nl.size() > 0) {
      buf.append(nl.get(0).stringValue());
      for(int j = 1; j < nl.size(); j++) {
        buf.append(sep).append(nl.get(j).stringValue());
      }
    }
    
    return new ValueString(buf.toString());
  }

  FunJOIN() {}
}
