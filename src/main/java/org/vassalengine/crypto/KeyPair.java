/*
 * Derives an AES secret from a private and a public key, either from a fresh elliptic-curve pair
 * or from two strings. All constructors end in the byte-array one, which passes the digest to
 * CipherKey. SHA-256 gives 32 bytes, so these keys use AES-256. The getters hand out copies.
 */
package org.vassalengine.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

/**
 * A private and public key. As a cipher key it encrypts with the SHA-256 digest of the two halves.
 */
public class KeyPair extends CipherKey {
  private final byte[] privateKey;
  private final byte[] publicKey;

  /** A fresh random elliptic-curve pair. */
  public KeyPair() {
    this(generate());
  }

  public KeyPair(String privateKey, String publicKey) {
    this(privateKey.getBytes(), publicKey.getBytes());
  }

  private KeyPair(java.security.KeyPair pair) {
    this(pair.getPrivate().getEncoded(), pair.getPublic().getEncoded());
  }

  private KeyPair(byte[] privateKey, byte[] publicKey) {
    // super must run first, so the secret is built from the parameters before the fields are set.
    super(digest(privateKey, publicKey));
    this.privateKey = privateKey;
    this.publicKey = publicKey;
  }

  public byte[] getPrivateKey() {
    // A copy, so callers cannot change the bytes the secret was derived from.
    return privateKey.clone();
  }

  public byte[] getPublicKey() {
    return publicKey.clone();
  }

  private static java.security.KeyPair generate() {
    try {
      final KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
      g.initialize(256);
      return g.generateKeyPair();
    }
    catch (GeneralSecurityException e) {
      // Wrapped unchecked because the constructors declare no exceptions.
      throw new IllegalStateException(e);
    }
  }

  private static byte[] digest(byte[] privateKey, byte[] publicKey) {
    try {
      final MessageDigest md = MessageDigest.getInstance("SHA-256");
      md.update(privateKey);
      // Hashes private then public bytes, so swapping the two strings gives a different secret.
      return md.digest(publicKey);
    }
    catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
