/*
 * Stand-in for the engine's type of pieces editable in the module editor, which is not rebuilt
 * here.
 */
package VASSAL.counters;

public interface EditablePiece extends GamePiece {
}
