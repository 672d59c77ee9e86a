package dalvalor.quilt;

import dalvalor.common.NodeList;
import dalvalor.common.QuiltException;

// filter(nodes, predicate): the trees of the nodes, keeping only the nodes that match
public class FunFILTER extends FunPrimitive {
  Value eval(EvalContext con) throws QuiltException {
    // Exactly two args: the nodes, and a predicate that is left unevaluated.
    if(args.length != 2) throw new QuiltWrongArgNumberException(getName());
    NodeList nl = args[0].eval(con).toNodeList(con);
    NodeList result = con.getNodeFactory().makeEmptyNodeList();
    // The predicate is evaluated with each node of the trees as the context node.
    for(int i=0; i<nl.size(); i++)
      result = result.APPEND(FilterHelper.filter(nl.get(i), new Predicate(args[1], con), con));
    // The result of each input node is appended in input order.
    return new ValueNodeList(result);
  }

  FunFILTER() {}
}
