package dalvalor.quilt;

/**
 * A built-in function. Its name is its class name after "Fun", in lower case.
 */
public abstract class FunPrimitive extends FunCall {
  protected String getName() {
    // E.g. FunFILTER gives "filter"; substring(3) drops "Fun".
    return getClass().getSimpleName().substring(3).toLowerCase();
  }
}
