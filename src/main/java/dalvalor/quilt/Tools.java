package dalvalor.quilt;

import org.xml.sax.DocumentHandler;
import org.xml.sax.SAXException;

/**
 * Static SAX helpers; ValueBool.toSAX writes its text through reportString.
 */
public class Tools {
  /**
   * Sends the whole string to the handler in one characters call.
   */
  static void reportString(DocumentHandler handler, String s) throws SAXException {
    handler.characters(s.toCharArray(), 0, s.length());
  }
}
