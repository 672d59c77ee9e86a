/*
 * Implements contains: true when the second string occurs in the first, so "abc" with "bc" gives
 * true.
 */
package dalvalor.quilt;

import dalvalor.common.QuiltException;

public class FunCONTAINS extends FunBoolTemplate {
  public boolean exec(String[] args) throws QuiltException {
    if(args.length != 2)
      throw new QuiltWrongArgNumberException(getName());

    String s1 = args[0];
    String s2 = args[1];

    return (s1.indexOf(s2) != -1);
  }

  FunCONTAINS() {}
}
