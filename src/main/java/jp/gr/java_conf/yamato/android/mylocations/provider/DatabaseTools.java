/*
 * Helpers for building SQL WHERE clauses: escaping LIKE patterns, and a StatementBuilder that
 * joins tokens with single spaces while collecting the bound argument for each "?" in order.
 * addLikeStatement appends a parenthesised group of LIKE tests to a builder. build freezes the
 * builder, and only after that can statement and arguments be read.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import java.util.ArrayList;
import java.util.List;

public class DatabaseTools {

  /**
   * Backslash-escapes \, % and _. The result only matches them literally where the LIKE clause
   * declares ESCAPE '\'. An empty string throws.
   */
  public static String escapeForLikeStatement(String text) {
    if (text.length() == 0)
      throw new IllegalArgumentException("Don't use Null String");
    String escaped = text;
    // Backslashes must be doubled first, or the backslashes added for % and _ would be doubled as
    // well; for example "a_b%" becomes "a\_b\%".
    escaped = escaped.replace("\\", "\\\\");
    escaped = escaped.replace("%", "\\%");
    escaped = escaped.replace("_", "\\_");
    return escaped;
  }

  /**
   * Appends "( col like ? or col like ? ... )" with one argument per string, joined by connector,
   * or by "or" when connector is null. An empty array adds nothing.
   */
  public static void addLikeStatement(StatementBuilder builder, String colname, String[] strs, String pre, String post,
      String connector) {
    if (strs.length > 0) {
      builder.add("(");
      for (int i = 0; i < strs.length; i++) {
        if (i > 0) {
          if (connector != null)
            builder.add(connector);
          else
            builder.add("or");
        }
        builder.add(colname);
        builder.add("like");
        // An empty string is bound without pre and post, so it matches only empty values. For
        // example, strs {"ab", ""} with pre and post "%" bind "%ab%" and "".
        if (strs[i].length() > 0)
          builder.addPlaceHolder("?", strs[i], pre, post);
        else
          builder.addPlaceHolder("?", strs[i], "", "");
      }
      builder.add(")");
    }
  }

  public static class StatementBuilder {
    private boolean isEmpty = true;
    private boolean isBuilt = false;
    private StringBuilder builder = new StringBuilder();
    private String statement = null;
    private List<String> arguments = new ArrayList<String>();

    public boolean isEmpty() {
      return isEmpty;
    }

    public boolean isBuilt() {
      return isBuilt;
    }

    public StatementBuilder add(String text) {
      if (isBuilt)
        throw new IllegalStateException();

      // A space separates each token from the one before it, and none comes before the first.
      if (isEmpty)
        isEmpty = false;
      else
        builder.append(' ');
      builder.append(text);

      return this;
    }

    public StatementBuilder addConnector(String text) {
      if (isBuilt)
        throw new IllegalStateException();

      // Skipped on an empty builder, so a clause never starts with a connector such as "and".
      if (!isEmpty) {
        builder.append(' ');
        builder.append(text);
      }
      return this;
    }

    public StatementBuilder addPlaceHolder(String placeHolder, String arg, String pre, String post) {
      if (isBuilt)
        throw new IllegalStateException();

      if (isEmpty)
        isEmpty = false;
      else
        builder.append(' ');
      builder.append(placeHolder);

      // A null pre or post is left off the argument.
      if (pre != null)
        arg = pre + arg;
      if (post != null)
        arg = arg + post;
      arguments.add(arg);

      return this;
    }

    public StatementBuilder addPlaceHolder(String placeHolder, String cast, String arg, String pre, String post) {
      // Wraps the placeholder, so "?" and "integer" give "cast(? as integer)".
      return addPlaceHolder("cast(" + placeHolder + " as " + cast + ")", arg, pre, post);
    }

    public void build() {
      if (isBuilt)
        throw new IllegalStateException();
      isBuilt = true;
      // An empty builder leaves statement null.
      if (!isEmpty)
        statement = builder.toString();
    }

    public String statement() {
      if (!isBuilt)
        throw new IllegalStateException();
      return statement;
    }

    public String[] arguments() {
      if (!isBuilt)
        throw new IllegalStateException();
      int size = arguments.size();
      // Returns null rather than an empty array when no placeholder was added.
      return (size > 0) ? arguments.toArray(new String[size]) : null;
    }

  }

}
