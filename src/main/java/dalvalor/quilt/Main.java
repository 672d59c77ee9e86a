package dalvalor.quilt;

import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import dalvalor.impl.giza.NodeFactoryImpl;
import dalvalor.util.OutputHandler;

/**
 * Runs a query file: java dalvalor.quilt.Main [-p] QUERYFILE. The result is printed as XML; -p
 * prints the parsed query first.
 */
public class Main {
  /**
   * Parses and evaluates the query, and prints its result on out. An error is printed on err as
   * one line.
   * @return the exit status: 0, or 1 after an error
   */
  static int run(String query, boolean print, PrintWriter out, PrintWriter err) {
    try {
      Vector funDefs = new Vector();
      QuiltExpression e = new QuiltParser(query).parse(funDefs);
      EvalContext con = new EvalContext(new Environment());
      con.setNodeFactory(new NodeFactoryImpl());
      for (int i = 0; i < funDefs.size(); i++) {
        FunDef f = (FunDef) funDefs.elementAt(i);
        if (print) out.println(f.pprint());
        // Functions are registered before evaluation, so the query may call any defined function.
        con.getEnv().setFunValue(f.getName(), f);
      }
      if (print) out.println(e.pprint());
      Value v = e.eval(con);
      OutputHandler handler = new OutputHandler(out);
      handler.startDocument();
      v.toSAX(handler);
      handler.endDocument();
      handler.toString();
      return 0;
    } catch (Exception ex) {
      // Flushes out first so any printed text comes before the error line.
      out.flush();
      // Newlines become spaces so each error is one line.
      err.println(ex.toString().replace('\n', ' '));
      err.flush();
      return 1;
    }
  }

  public static void main(String[] args) {
    // -p counts only as the first of exactly two arguments.
    boolean print = args.length == 2 && args[0].equals("-p");
    if (args.length != (print ? 2 : 1)) {
      System.err.println("usage: java dalvalor.quilt.Main [-p] QUERYFILE");
      System.exit(1);
    }
    String query;
    try {
      // The file is read with the platform default charset.
      query = new String(Files.readAllBytes(Paths.get(args[args.length - 1])));
    } catch (Exception ex) {
      System.err.println("Cannot read " + args[args.length - 1] + ": " + ex);
      System.exit(1);
      // Keeps query definitely assigned below, as Java requires.
      return;
    }
    System.exit(run(query, print, new PrintWriter(System.out), new PrintWriter(System.err)));
  }
}
