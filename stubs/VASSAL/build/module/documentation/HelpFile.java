/*
 * Stand-in for the engine's help page, which is not rebuilt here.
 */
package VASSAL.build.module.documentation;

public class HelpFile {
}
