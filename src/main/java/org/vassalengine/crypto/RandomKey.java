package org.vassalengine.crypto;

import java.security.SecureRandom;

/**
 * A new random 128-bit key on each construction.
 */
public class RandomKey extends CipherKey {
  public RandomKey() {
    super(new SecureRandom().generateSeed(16));
  }
}
