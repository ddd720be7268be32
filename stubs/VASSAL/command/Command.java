/*
 * Stand-in for the engine's undoable command, which is not rebuilt here.
 */
package VASSAL.command;

public abstract class Command {
}
