/*
 * Splits the first line of a file into arguments on spaces and tabs, the way a shell would. Text
 * between double quotes becomes a single argument with its inner spaces kept.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ArgumentParser {
  String[] args;

  public ArgumentParser(String argFile) throws IOException {
    final BufferedReader input =
        new BufferedReader(new FileReader(argFile));

    final String argumentLine = input.readLine();
    input.close();

    // Delimiters come back as tokens, so a quote mark can switch the quoted state and spaces
    // inside quotes are kept. For example, a "b c" gives the two arguments a and b c.
    final StringTokenizer tok = new StringTokenizer
        (argumentLine == null ? "" : argumentLine, " \t\"", true);

    final Vector v = new Vector();
    boolean quoted = false;

    StringBuffer quotedString = null;
    while (tok.hasMoreTokens()) {
      final String s = tok.nextToken();
      if ("\"".equals(s)) {
        quoted = !quoted;
        if (quoted) {
          quotedString = new StringBuffer();
        }
        else {
          v.addElement(quotedString.toString());
        }
      }
      else if (quoted) {
        quotedString.append(s);
      }
      else if (s.trim().length() > 0) {
        // Outside quotes, tokens made only of spaces or tabs are dropped.
        v.addElement(s);
      }
    }
    // If an opening quote is never closed, the text after it is never added.
    args = new String[v.size()];
    for (int i = 0; i < v.size(); ++i) {
      args[i] =(String) v.elementAt(i);
    }
  }

  public String[] getArguments() {
    return args;
  }

}
