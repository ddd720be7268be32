package org.vassalengine;

/**
 * Names of the entries in a module archive.
 */
public class ModuleEntries {
  public static final String BUILDFILE = "buildFile";
}
