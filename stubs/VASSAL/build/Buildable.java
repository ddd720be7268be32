/*
 * Stand-in for the engine's type of module components, which is not rebuilt here.
 */
package VASSAL.build;

public interface Buildable {
}
