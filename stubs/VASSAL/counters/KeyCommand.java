/*
 * Stand-in for the engine's named key command of a piece, which is not rebuilt here.
 */
package VASSAL.counters;

import javax.swing.KeyStroke;

public class KeyCommand {
  private final String name;
  private final KeyStroke stroke;
  private final GamePiece target;

  public KeyCommand(String name, KeyStroke stroke, GamePiece target) {
    this.name = name;
    this.stroke = stroke;
    this.target = target;
  }
}
