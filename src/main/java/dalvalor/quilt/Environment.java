package dalvalor.quilt;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The variable environment: all currently bound variables and functions
 * along with methods for getting/setting/removing them.
 * An Environment is cloned together with its EvalContext so that
 * modifications of a clone do not affect the original.
 */
public class Environment implements Cloneable {
  // Hashtable is synchronized so multiple thread can work safely
  private Hashtable table;
  private Hashtable funTable;

  /**
   * The tables are copied shallowly: new bindings in the clone stay local, but bound Value and
   * FunDef objects are shared.
   */
  public Object clone() {
      Environment env = new Environment();
      env.table = new Hashtable(table);
      env.funTable = new Hashtable(funTable);
      return env;
  }

  public boolean isBoundVar(String name) {
    return table.containsKey(name);
  }

  public boolean isBoundFun(String funName) {
      return funTable.containsKey(funName);
  }

  public void setValue(String key, Value value) {
    table.put(key, value);
  }

  public void setFunValue(String key, FunDef fundef) {
      funTable.put(key, fundef);
  }

  public Value getValue(String key) {
    return (Value) table.get(key);
  }

  public FunDef getFunValue(String key) {
      return (FunDef) funTable.get(key);
  }

  public void rmBinding(String key) {
    table.remove(key);
  }

  // iterates on the binding set and push the given treePath values on
  // the environment
  public void setBindings(Binding[] b, BindingTreePath p) {
    // Bindings are filled from the last one back, because a path's first value belongs to the last
    // binding and each getNext() moves to the previous one.
    setBindingsAux(b, b.length-1, p);
  }

  // removes from env. the bindings given in parameter
  public void rmBindings(Binding[] b) {
    // Only variable bindings are removed; a name shadowed before setBindings is not restored,
    // since its old value was overwritten. FLWRExpression therefore binds in a copy.
    for(int k=0; k<b.length; k++) {
      rmBinding(b[k].getName());
    }
  }
  public String toString() {
      StringBuffer buf = new StringBuffer();
      buf.append("[");
      // keys() and elements() of the same unmodified Hashtable enumerate in matching order, which
      // keeps each name paired with its value.
      Enumeration names = table.keys(), values = table.elements();
      while(names.hasMoreElements()) {
          buf.append(names.nextElement() + "-->" +
                  ((Value)values.nextElement()).toString(null) + "; ");
      }
      buf.append("]");
      names = funTable.keys(); values = funTable.elements();
      while(names.hasMoreElements()) {
          buf.append(names.nextElement() + "-->" +
                  values.nextElement() + "; ");
      }
      return buf.toString();
  }

  /**
   * Expects the path to hold at least k+1 values; a shorter path fails on a null getNext().
   */
  private void setBindingsAux(Binding[] t, int k, BindingTreePath p) {
    if(k>=0) {
      setValue(t[k].getName(), p.getValue());
      setBindingsAux(t, k-1, p.getNext());
    }
  }
  Environment() {
      table = new Hashtable();
      funTable = new Hashtable();
  }
}
