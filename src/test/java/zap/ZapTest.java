/*
 * Tests the Magnifier decorator and MyCounterFactory against the shared GameModule. Registering
 * the factory lets "mag" types decode, and removing it stops this. Ctrl+M with a typed answer
 * yields a ChangePiece and rescales the piece. The magnification prompt blocks the test thread, so
 * a background thread answers it.
 */
package zap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import VASSAL.build.GameModule;
import VASSAL.command.ChangePiece;
import VASSAL.counters.BasicPiece;
import VASSAL.counters.GamePiece;

public class ZapTest {
  /**
   * Depth-first search that returns the first component of the type, or null if there is none.
   */
  private static Component first(Container c, Class<?> type) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        return child;
      }
      if (child instanceof Container) {
        final Component found = first((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Types the answer into the next input dialog and presses its first button, OK. */
  private static void answerPrompt(String answer) {
    // keyEvent does not return until the prompt is answered, so this thread polls every 50 ms for
    // a showing dialog.
    final Thread t = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            // Swing components are changed on the event thread; the poller stops after the first
            // dialog it finds.
            SwingUtilities.invokeLater(() -> {
              ((JTextField) first(w, JTextField.class)).setText(answer);
              ((JButton) first(w, JButton.class)).doClick();
            });
            return;
          }
        }
        try {
          Thread.sleep(50);
        }
        catch (InterruptedException e) {
          return;
        }
      }
    });
    // A daemon thread cannot keep the JVM alive if no prompt ever appears.
    t.setDaemon(true);
    t.start();
  }

  @Test
  public void factoryDecodesMagnifierTypesUntilRemoved() {
    final GameModule module = GameModule.getGameModule();
    final MyCounterFactory factory = new MyCounterFactory();
    factory.addTo(module);
    assertTrue(module.createDecorator("mag;0.5;2.0", new BasicPiece("p", "Tank", 40, 30)) instanceof Magnifier);
    // Only the factory decodes types, so an unknown type gives null.
    assertNull(module.createDecorator("hide;H", new BasicPiece("p", "Tank", 40, 30)));
    factory.removeFrom(module);
    // The module is a shared singleton, so removal must really unregister the factory for later
    // tests.
    assertNull(module.createDecorator("mag;0.5;2.0", new BasicPiece("p", "Tank", 40, 30)));
  }

  @Test
  public void typedMagnificationIsClampedAndScalesThePiece() {
    final Magnifier m = new Magnifier("mag;0.5;2.0", new BasicPiece("p1", "Tank", 40, 30));
    answerPrompt("3");
    final ChangePiece c = (ChangePiece) m.keyEvent(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK));
    assertEquals("p1", c.getId());
    assertEquals("1.0\t", c.getOldState());
    // A typed 3 is clamped to the 2.0 maximum of "mag;0.5;2.0", starting from 1.0.
    assertEquals("2.0\t", c.getNewState());
    // A 40 by 30 piece doubled becomes 80 by 60, centred on the origin at -40, -30.
    assertEquals(new Rectangle(-40, -30, 80, 60), m.boundingBox());
    assertEquals(new Rectangle(-40, -30, 80, 60), m.getShape().getBounds());

    m.mySetState("bad");
    // An unreadable state falls back to magnification 1.0.
    assertEquals("1.0", m.myGetState());
  }
}
