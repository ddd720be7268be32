/*
 * Stand-in for the engine's text property editor, which is not rebuilt here.
 */
package VASSAL.configure;

public class StringConfigurer extends Configurer {
  public StringConfigurer(String key, String name) {
    super(key, name);
  }

  public String getValueString() {
    return field.getText();
  }
}
