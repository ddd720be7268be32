/*
 * Stand-in for the engine's whole-number property editor, which is not rebuilt here.
 */
package VASSAL.configure;

public class IntConfigurer extends Configurer {
  public IntConfigurer(String key, String name) {
    super(key, name);
  }

  /** The typed Integer, or null when the field is empty or not a whole number. */
  public Object getValue() {
    try {
      return Integer.valueOf(field.getText().trim());
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
