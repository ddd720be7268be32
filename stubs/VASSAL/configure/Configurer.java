/*
 * Stand-in for the engine's property editor, which is not rebuilt here: a labelled text field.
 */
package VASSAL.configure;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class Configurer {
  protected final JTextField field = new JTextField(12);
  private final String name;

  protected Configurer(String key, String name) {
    this.name = name;
  }

  public Component getControls() {
    final JPanel panel = new JPanel();
    panel.add(new JLabel(name));
    panel.add(field);
    return panel;
  }
}
