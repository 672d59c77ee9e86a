package dalvalor.quilt;

import dalvalor.common.Node;
import dalvalor.common.NodeFactory;
import dalvalor.common.Semantics;

// EvalContext contains all the local variables necessary for a call to eval():
// - the current node  and it's add. info. (position, etc.)
// - the current environment   (variables bindings)
// - a pointer to the semantics which implement comparator operators (=, ==,
//   lt, gt, etc.)
//
// This class is not thread safe: cloning context is mandatory.
//
public class EvalContext implements Cloneable {
  // current node
  private Node node;

  // current evaluation position in the node list
  private int pos;
  // size of the node list (useful for last())
  private int size;

  private Environment env;

  private Semantics sem;

  private NodeFactory nf;

  /**
   * Makes a new context holding a copy of this context's environment.
   * Node, position, size, semantics and node factory are not copied.
   */
  public Object clone() {
      // Semantics and node factory start as null in the clone, so callers must set them again
      // before evaluating.
      EvalContext con = new EvalContext();
      con.env = (Environment) env.clone();
      return con;
  }

  public Node getNode() {
    return node;
  }

  public int getPos() {
    return pos;
  }

  public int getSize() {
    return size;
  }

  public Environment getEnv() {
    return env;
  }

  public NodeFactory getNodeFactory() {
      return nf;
  }

  public void setNodeFactory(NodeFactory nf) {
      this.nf = nf;
  }

  public Semantics getSemantics() {
      return sem;
  }

  public void setSemantics(Semantics sem) {
      this.sem = sem;
  }

  public String toString(){
      return getEnv().toString();
  }

  // no current node, with a fresh environment
   public EvalContext() {
       node = null;
       // Position and size -1 mean there is no current node list.
       pos  = -1;
       size = -1;
       env  = new Environment();
       nf   = null;
   }

   /**
    * The environment is shared, not copied; bindings made through this context change the caller's
    * environment.
    */
   public EvalContext(Node node, int pos, int size, Environment env) {
       this.node = node;
       this.pos  = pos;
       this.size = size;
       this.env  = env;
       nf        = null;
   }

   public EvalContext(Node n, int pos, int size, Environment env, Semantics sem, NodeFactory nf) {
       this(n, pos, size, env);
       setSemantics(sem);
       setNodeFactory(nf);
   }

  // no current node, with the given environment
  public EvalContext(Environment env) {
      this(null, -1, -1, env);
  }
}
