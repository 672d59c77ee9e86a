/*
 * Implements document: the first argument's string value goes to the node factory's
 * getDocumentRoot, and the root comes back as a one-node list.
 */
package dalvalor.quilt;

import dalvalor.common.Node;
import dalvalor.common.NodeFactory;
import dalvalor.common.QuiltException;

public class FunDOCUMENT extends FunPrimitive {  
  Value eval(EvalContext con) throws QuiltException {
    if(args.length < 1) throw new QuiltWrongArgNumberException(getName());
    // The first argument is read as a document location.
    String url =  args[0].eval(con).toString(con);
    try {
      NodeFactory nf = con.getNodeFactory();
      Node n = nf.getDocumentRoot(url);
      return new ValueNodeList(nf.makeNodeList(n));
    } catch(Exception e) {
      e.printStackTrace();
      throw new QuiltDocException("Document "+url+" not found");    
    }
  }

  FunDOCUMENT() {}
}
