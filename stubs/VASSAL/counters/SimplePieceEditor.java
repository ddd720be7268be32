/*
 * Stand-in for the engine's plain piece editor, which is not rebuilt here.
 */
package VASSAL.counters;

public class SimplePieceEditor implements PieceEditor {
  private final EditablePiece piece;

  public SimplePieceEditor(EditablePiece piece) {
    this.piece = piece;
  }
}
