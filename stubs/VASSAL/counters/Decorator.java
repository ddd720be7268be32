/*
 * Stand-in for the engine's piece trait, which is not rebuilt here: it wraps an inner piece.
 */
package VASSAL.counters;

import javax.swing.KeyStroke;

import VASSAL.command.Command;

public abstract class Decorator implements GamePiece {
  protected GamePiece piece;
  private Decorator outer;

  public void setInner(GamePiece inner) {
    piece = inner;
    if (inner instanceof Decorator) {
      ((Decorator) inner).outer = this;
    }
  }

  public static GamePiece getOutermost(GamePiece p) {
    while (p instanceof Decorator && ((Decorator) p).outer != null) {
      p = ((Decorator) p).outer;
    }
    return p;
  }

  public String getId() {
    return piece.getId();
  }

  /** Its own state, a tab, then the inner piece's state. */
  public String getState() {
    return myGetState() + "\t" + piece.getState();
  }

  public Command keyEvent(KeyStroke stroke) {
    final Command c = myKeyEvent(stroke);
    return c != null ? c : piece.keyEvent(stroke);
  }

  public abstract String myGetState();

  public abstract Command myKeyEvent(KeyStroke stroke);
}
