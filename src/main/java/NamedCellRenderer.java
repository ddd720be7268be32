/*
 * Shows display names in a combo box list in place of the raw values, looking each name up by its
 * row index.
 */
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class NamedCellRenderer extends DefaultListCellRenderer {
  private final String[] names;
  private final RegistrationEditor outer;

  NamedCellRenderer(RegistrationEditor outer, String[] names) {
    this.outer = outer;
    this.names = names;
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    // The index is negative when the closed combo paints its selected value, so that value is
    // drawn unchanged. For the other rows, names must have at least as many entries as the list
    // has items.
    if (index >= 0) {
      value = names[index];
    }
    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }
}
