/*
 * Stand-in for the engine's piece editor type, which is not rebuilt here.
 */
package VASSAL.counters;

public interface PieceEditor {
}
