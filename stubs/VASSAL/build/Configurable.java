/*
 * Stand-in for the engine's type of components editable in the module editor, which is not
 * rebuilt here.
 */
package VASSAL.build;

public interface Configurable extends Buildable {
}
