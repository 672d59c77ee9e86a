package dalvalor.quilt;

import java.text.SimpleDateFormat;
import java.util.Date;

// returns the date under the format "yyyy-mm-dd"
public class FunDATE extends FunStringTemplate {
  /**
   * SimpleDateFormat is not thread safe, and this shared instance is used by every call.
   */
  private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * The arguments are ignored; each call reads the current system date, e.g. 2000-01-31.
   */
  public String[] exec(String[] args) {
    // system date
    Date d = new Date();
    String[] result = new String[1];
    result[0] = df.format(d);
    return result;
  }

  FunDATE() {}
}
