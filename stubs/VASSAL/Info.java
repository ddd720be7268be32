/*
 * Stand-in for the engine's information class, which is not rebuilt here.
 */
package VASSAL;

public class Info {
  /** Java 2D is part of every Java runtime this project runs on. */
  public static boolean is2dEnabled() {
    return true;
  }
}
