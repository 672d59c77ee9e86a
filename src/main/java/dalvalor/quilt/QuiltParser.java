/*
 * Turns query text into an expression tree in two passes: the constructor splits the whole text
 * into tokens with their offsets, and parse walks those tokens with the cursor k by recursive
 * descent. The descent runs expr, or, and, comp, set, add, mul, path, then step or primary, so
 * each level binds tighter than the one before it. The grammar reads tokens through peek, at,
 * accept, expect and next, plus a few direct increments of k past tokens already checked; error
 * turns the current token's offset into a line and column.
 */
package dalvalor.quilt;

import java.util.Arrays;
import java.util.Vector;

/**
 * Tokenizer and recursive-descent parser of the Quilt query language. Keywords are upper case;
 * names are [A-Za-z_][A-Za-z0-9_.-]*, strings are in " or ', numbers are digits with an optional
 * fraction.
 */
public class QuiltParser {
  /**
   * Keywords are matched as whole words by padding the token with spaces, so OR matches but ORDER
   * does not; lower-case keywords are ordinary names.
   */
  private final static String KEYWORDS = " FUNCTION FOR LET IN DISTINCT WHERE RETURN SORTBY"
    + " ASCENDING DESCENDING OR AND UNION INTERSECT EXCEPT BEFORE AFTER DIV MOD ";
  /**
   * Padded the same way; the matching token itself becomes the set operator.
   */
  private final static String SETOPS = " UNION INTERSECT EXCEPT BEFORE AFTER ";
  /**
   * Two-character symbols are tried before single ones, so // is one token and not two slashes.
   */
  private final static String SYMBOLS2 = " // .. :: := != <= >= </ /> ";
  /**
   * A character that starts no string, name, variable, number or symbol makes tokenize fail; a
   * lone $ or ! is such a character.
   */
  private final static String SYMBOLS1 = "()[]{},/.@=<>+-*";

  private String text;
  // the tokens, ended by "", and the offset of each in the text
  private Vector tokens = new Vector();
  /**
   * One offset per token, including the closing empty token at the text's length, so error can
   * look up offsets at k even at the end.
   */
  private Vector offsets = new Vector();
  // index of the current token
  private int k = 0;

  /**
   * Parses the query: its function definitions go into funDefs, its expression is returned.
   */
  QuiltExpression parse(Vector funDefs) throws QuiltSyntaxException {
    while (accept("FUNCTION")) funDefs.addElement(functionDef());
    // The expression must use every token; anything left over is reported as expected the end.
    QuiltExpression e = expr();
    if (!at("")) throw error("the end of the query");
    return e;
  }

  // === Tokens ========================================================

  private void tokenize() throws QuiltSyntaxException {
    int i = 0, n = text.length();
    while (true) {
      while (i < n && Character.isWhitespace(text.charAt(i))) i++;
      // The offset is stored before the end check, which gives the end token an offset too.
      offsets.addElement(Integer.valueOf(i));
      if (i == n) {
        tokens.addElement("");
        return;
      }
      char c = text.charAt(i);
      int j = i + 1;
      // A string token keeps both quotes and ends at the next same quote, with no escapes; a
      // missing quote makes indexOf give -1, so j becomes 0.
      if (c == '"' || c == '\'') {
        j = text.indexOf(c, j) + 1;
        if (j == 0) throw error("a closing " + c, i);
      } else if (isNameStart(c) || (c == '$' && j < n && isNameStart(text.charAt(j)))) {
        while (j < n && (isNameStart(text.charAt(j)) || Character.isDigit(text.charAt(j))
                         || text.charAt(j) == '.' || text.charAt(j) == '-')) j++;
      } else if (Character.isDigit(c)) {
        while (j < n && Character.isDigit(text.charAt(j))) j++;
        // A dot joins the number only when a digit follows: 1.5 is one token, while 1. is 1 then a
        // dot.
        if (j + 1 < n && text.charAt(j) == '.' && Character.isDigit(text.charAt(j + 1))) {
          j++;
          while (j < n && Character.isDigit(text.charAt(j))) j++;
        }
      } else if (j < n && SYMBOLS2.indexOf(" " + text.substring(i, j + 1) + " ") >= 0) {
        j++;
      } else if (SYMBOLS1.indexOf(c) < 0) {
        throw error("a token", i);
      }
      tokens.addElement(text.substring(i, j));
      i = j;
    }
  }

  private static boolean isNameStart(char c) {
    return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_';
  }

  /**
   * Clamps to the last token, the empty end token, so lookahead past the end sees "".
   */
  private String peek(int d) {
    return (String) tokens.elementAt(Math.min(k + d, tokens.size() - 1));
  }

  /**
   * Unlike peek, next does not clamp; each call follows a check that saw a real token.
   */
  private String next() { return (String) tokens.elementAt(k++); }

  private boolean at(String s) { return peek(0).equals(s); }

  private boolean accept(String s) {
    if (!at(s)) return false;
    k++;
    return true;
  }

  private void expect(String s) throws QuiltSyntaxException {
    if (!accept(s)) throw error("'" + s + "'");
  }

  /**
   * The first character must be a letter or _, which excludes variables, strings, numbers and
   * symbols.
   */
  private static boolean isName(String t) {
    return t.length() > 0 && isNameStart(t.charAt(0)) && KEYWORDS.indexOf(" " + t + " ") < 0;
  }

  private String name() throws QuiltSyntaxException {
    if (!isName(peek(0))) throw error("a name");
    return next();
  }

  private String var() throws QuiltSyntaxException {
    if (!peek(0).startsWith("$")) throw error("a variable");
    return next().substring(1);
  }

  /**
   * Reports the current token, or the end when only the empty token is left, at that token's
   * offset.
   */
  private QuiltSyntaxException error(String expected) {
    return error(expected + " but found " + (at("") ? "the end" : "'" + peek(0) + "'"),
                 ((Integer) offsets.elementAt(k)).intValue());
  }

  private QuiltSyntaxException error(String expected, int offset) {
    int line = 1, col = 1;
    // Line and column start at 1 and every other character, a tab too, adds one column: the offset
    // just after a newline is column 1 of the next line.
    for (int i = 0; i < offset; i++) {
      if (text.charAt(i) == '\n') { line++; col = 1; }
      else col++;
    }
    return new QuiltSyntaxException("expected " + expected + " at line " + line + ", column " + col);
  }

  // === Grammar =======================================================

  private FunDef functionDef() throws QuiltSyntaxException {
    // The FUNCTION keyword has already been consumed by parse.
    String name = name();
    expect("(");
    Vector vars = new Vector();
    if (!at(")")) {
      do vars.addElement(new Var(var())); while (accept(","));
    }
    expect(")");
    expect("{");
    // An empty body {} leaves the body null.
    QuiltExpression body = at("}") ? null : expr();
    expect("}");
    return new FunDef(name, vars, body);
  }

  private QuiltExpression expr() throws QuiltSyntaxException {
    // Only a leading FOR or LET makes a FLWR expression; anything else is parsed as an OR
    // expression.
    if (!at("FOR") && !at("LET")) return or();
    Vector bindings = new Vector();
    // FOR and LET clauses may repeat in any order; within one clause bindings are comma-separated,
    // and only the first is marked isFirst, where pprint prints the keyword.
    while (at("FOR") || at("LET")) {
      boolean isFor = next().equals("FOR");
      boolean isFirst = true;
      do {
        String name = var();
        expect(isFor ? "IN" : ":=");
        boolean distinct = accept("DISTINCT");
        // The bound value is a full expr, so a FOR or LET inside it takes the next RETURN as its
        // own.
        QuiltExpression e = expr();
        bindings.addElement(isFor ? (Binding) new ForBinding(isFirst, name, distinct, e)
                                  : new LetBinding(isFirst, name, distinct, e));
        isFirst = false;
      } while (accept(","));
    }
    QuiltExpression where = accept("WHERE") ? expr() : null;
    expect("RETURN");
    QuiltExpression e = expr();
    Vector sort = new Vector();
    if (accept("SORTBY")) {
      expect("(");
      do {
        QuiltExpression key = expr();
        // DESCENDING is tested first; otherwise an optional ASCENDING is skipped and the order is
        // ascending.
        boolean ascending = !accept("DESCENDING");
        if (ascending) accept("ASCENDING");
        sort.addElement(new SortClause(key, ascending));
      } while (accept(","));
      expect(")");
    }
    return new FLWRExpression(bindings, where, e, sort);
  }

  private QuiltExpression or() throws QuiltSyntaxException {
    // Each binary level loops, so its operators group to the left: a OR b OR c becomes (a OR b) OR
    // c.
    QuiltExpression e = and();
    while (accept("OR")) e = new LogicExpression(false, e, and());
    return e;
  }

  private QuiltExpression and() throws QuiltSyntaxException {
    QuiltExpression e = comp();
    while (accept("AND")) e = new LogicExpression(true, e, comp());
    return e;
  }

  private QuiltExpression comp() throws QuiltSyntaxException {
    QuiltExpression e = set();
    // The op code is the operator's index in CompExpression.OPS. Only one comparison is taken: in
    // a < b < c the second < is left unconsumed for the caller.
    int op = Arrays.asList(CompExpression.OPS).indexOf(peek(0));
    if (op < 0) return e;
    k++;
    return new CompExpression(op, e, set());
  }

  private QuiltExpression set() throws QuiltSyntaxException {
    QuiltExpression e = add();
    while (SETOPS.indexOf(" " + peek(0) + " ") >= 0)
      e = new SetExpression(next(), e, add());
    return e;
  }

  private QuiltExpression add() throws QuiltSyntaxException {
    QuiltExpression e = mul();
    while (at("+") || at("-")) e = new ArithExpression(next().charAt(0), e, mul());
    return e;
  }

  private QuiltExpression mul() throws QuiltSyntaxException {
    QuiltExpression e = path();
    while (true) {
      // A * that starts an operand is a wildcard step taken by path; one after an operand is
      // multiplication. DIV and MOD map to the characters ArithExpression evaluates.
      if (accept("*")) e = new ArithExpression('*', e, path());
      else if (accept("DIV")) e = new ArithExpression('/', e, path());
      else if (accept("MOD")) e = new ArithExpression('%', e, path());
      else return e;
    }
  }

  private QuiltExpression path() throws QuiltSyntaxException {
    QuiltExpression e;
    if (accept("/")) {
      // A lone / is the absolute self::node() step, which evaluates to the document root.
      if (!startsStep()) return new PathStep(null, true, 12, new NodeTest("node()"), new Vector());
      e = step(null, true);
    } else if (accept("//")) {
      // A leading // becomes an absolute descendant-or-self::node() step under a relative step, so
      // //a reads as /descendant-or-self::node()/child::a.
      e = step(new PathStep(null, true, 5, new NodeTest("node()"), new Vector()), false);
    } else if (startsStep()) {
      e = step(null, false);
    } else {
      e = primary();
      Vector preds = predicates();
      // Predicates after a primary wrap it in a FilterExpression; without them the primary stays
      // as it is.
      if (preds.size() > 0) e = new FilterExpression(e, preds);
    }
    while (at("/") || at("//")) {
      // An inner // inserts the same descendant-or-self::node() step on the current path; a single
      // / is simply skipped.
      if (accept("//")) e = new PathStep(e, false, 5, new NodeTest("node()"), new Vector());
      else k++;
      e = step(e, false);
    }
    return e;
  }

  private boolean startsStep() {
    String t = peek(0);
    // A name followed by ( is a function call, except text and node, which start the text() and
    // node() tests.
    return t.equals(".") || t.equals("..") || t.equals("@") || t.equals("*")
      || (isName(t) && (!peek(1).equals("(") || t.equals("text") || t.equals("node")));
  }

  private QuiltExpression step(QuiltExpression input, boolean absolute) throws QuiltSyntaxException {
    if (accept(".")) return new PathStep(input, absolute, 12, new NodeTest("node()"), new Vector());
    if (accept("..")) return new PathStep(input, absolute, 9, new NodeTest("node()"), new Vector());
    // Axis codes index PathStep.AXES: child 3 is the default, attribute 2 for @, self 12 for .,
    // parent 9 for .., and a name before :: is looked up there.
    int axis = 3;
    if (accept("@")) {
      axis = 2;
    } else if (peek(1).equals("::")) {
      axis = Arrays.asList(PathStep.AXES).indexOf(peek(0));
      if (axis < 0) throw error("an axis name");
      // Skips the axis name and the ::.
      k += 2;
    }
    NodeTest test;
    if (accept("*")) {
      test = new NodeTest("*");
    } else {
      String name = name();
      // Without a following (, text and node are plain element names.
      if ((name.equals("text") || name.equals("node")) && accept("(")) {
        expect(")");
        name = name + "()";
      }
      test = new NodeTest(name);
    }
    return new PathStep(input, absolute, axis, test, predicates());
  }

  private Vector predicates() throws QuiltSyntaxException {
    Vector preds = new Vector();
    while (accept("[")) {
      preds.addElement(expr());
      expect("]");
    }
    return preds;
  }

  private QuiltExpression primary() throws QuiltSyntaxException {
    String t = peek(0);
    if (t.startsWith("$")) return new Var(var());
    if (t.startsWith("\"") || t.startsWith("'")) {
      k++;
      // The quotes that tokenize kept are stripped here.
      return new ValueString(t.substring(1, t.length() - 1));
    }
    if (t.length() > 0 && Character.isDigit(t.charAt(0))) {
      k++;
      return new ValueNum(t);
    }
    if (accept("(")) {
      QuiltExpression e = expr();
      expect(")");
      return e;
    }
    // A < starts an element only where an operand is expected; after an operand comp reads it as
    // less-than.
    if (at("<")) return element();
    if (isName(t) && peek(1).equals("(")) return call();
    throw error("an expression");
  }

  /**
   * A call of the built-in function Fun + the name in upper case, else of a user function.
   */
  private QuiltExpression call() throws QuiltSyntaxException {
    String name = name();
    expect("(");
    Vector args = new Vector();
    if (!at(")")) {
      do args.addElement(expr()); while (accept(","));
    }
    expect(")");
    FunCall f;
    try {
      // The name is upper-cased into a class name, so filter gives FunFILTER; if that class is
      // missing, is not a FunPrimitive or cannot be made, the call becomes a user function call
      // under the name as written.
      f = (FunPrimitive) Class.forName("dalvalor.quilt.Fun" + name.toUpperCase())
        .getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      f = new UserFunCall(name);
    }
    f.pushArgs(args);
    return f;
  }

  private QuiltExpression element() throws QuiltSyntaxException {
    expect("<");
    // The tag is a name or a variable; the end tag is checked against getTagName of either.
    TagNameable name = peek(0).startsWith("$") ? (TagNameable) new Var(var()) : new TagName(name());
    Vector atts = new Vector();
    while (!at(">") && !at("/>")) {
      String attName = null;
      // A name followed by = names the attribute and both tokens are consumed; otherwise the
      // attribute is unnamed.
      if (isName(peek(0)) && peek(1).equals("=")) {
        attName = name();
        k++;
      }
      // Values are parsed at path level, so an operator inside a value needs parentheses.
      atts.addElement(new AttributeExpression(attName, path()));
    }
    Vector content = new Vector();
    if (accept(">")) {
      if (!at("</")) {
        // Content is comma-separated full expressions up to </.
        do content.addElement(expr()); while (accept(","));
      }
      expect("</");
      if (!at(name.getTagName())) throw error("the end tag of " + name.getTagName());
      k++;
      expect(">");
    } else {
      // Steps past the /> of an empty element, which has no content.
      k++;
    }
    return new ElementConstruct(name, atts, content);
  }

  QuiltParser(String text) throws QuiltSyntaxException {
    this.text = text;
    // Tokenizing the whole text here makes a bad character or unclosed string fail before parse
    // runs.
    tokenize();
  }
}
