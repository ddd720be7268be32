package org.vassalengine.security;

/**
 * Names of the properties stored in a module's encrypted info entry.
 */
public class SecurityProperties {
  public static final String CIPHER_KEY = "cipherKey";
  public static final String DISABLE_EXTENSIONS = "disableExtensions";
  public static final String BUILDFILE_CHECKSUM = "buildFileChecksum";
}
