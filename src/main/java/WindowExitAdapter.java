/*
 * Ends the whole program as soon as the window it listens to starts closing, without saving any
 * editor state.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowExitAdapter extends WindowAdapter {
  private final RegistrationEditor outer;

  WindowExitAdapter(RegistrationEditor outer) {
    this.outer = outer;
  }

  public void windowClosing(WindowEvent e) {
    System.exit(0);
  }
}
