package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class LetBinding extends Binding {
  public String pprint() {
    return (isFirst?"LET":",")+" $"
        + name + " := " + (distinct?"DISTINCT ":"")+e.pprint();
  }

  /**
   * The whole value is bound once; BindingTree splits only FOR values per node.
   */
  Value eval(EvalContext con) throws QuiltException {
    Value v = e.eval(con);
    // With DISTINCT, only the first node of each string value is kept.
    if(distinct)
        return new ValueNodeList(v.toNodeList(con).freeDuplicateValues());
    return v;
  }
  LetBinding(boolean isFirst, String name, boolean distinct, QuiltExpression e) {
    super(isFirst, name, distinct, e);
  }
}
