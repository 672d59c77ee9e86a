/*
 * Implements number formatting: the first argument is a DecimalFormat pattern and the second is
 * parsed as a double, so pattern "0.00" with "3.14159" gives "3.14".
 */
package dalvalor.quilt;

import java.text.DecimalFormat;

import dalvalor.common.QuiltException;

// numerical format
public class FunNUMFORMAT extends FunStringTemplate {
  
  public String[] exec(String[] args) throws QuiltException {
    if(args.length != 2) throw new QuiltWrongArgNumberException(getName());
    try {
      DecimalFormat df = new DecimalFormat(args[0]);
      double d = new Double(args[1]).doubleValue();
      String[] result = new String[1];
      result[0] = df.format(d);
      return result;
    } catch(IllegalArgumentException e) {
      throw new QuiltWrongTypeException(getName() + ": " + e.getMessage());
    }
  }

  FunNUMFORMAT() {}
}
