/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding under the held secret.
 * Every public call goes through crypt, which also turns any provider or padding failure into an
 * IOException.
 */
package org.vassalengine.crypto;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A secret AES key. Encrypted data starts with the random initialization vector that it was
 * encrypted with.
 */
public class CipherKey {
  /**
   * AES blocks are 16 bytes, so a CBC IV of any other length is rejected when the cipher is
   * initialised.
   */
  private static final int IV_LENGTH = 16;
  /**
   * AES takes only 16, 24 or 32 bytes here; any other length fails inside crypt as an IOException.
   */
  final byte[] secret;

  CipherKey(byte[] secret) {
    this.secret = secret;
  }

  public byte[] encrypt(byte[] data) throws IOException {
    final byte[] iv = new byte[IV_LENGTH];
    new SecureRandom().nextBytes(iv);
    final byte[] body = crypt(Cipher.ENCRYPT_MODE, iv, data, 0);
    // copyOf zero-fills the IV up to the full length, and the body then overwrites from offset 16;
    // a 20-byte input gives a 32-byte body and a 48-byte result.
    final byte[] result = Arrays.copyOf(iv, IV_LENGTH + body.length);
    System.arraycopy(body, 0, result, IV_LENGTH, body.length);
    return result;
  }

  public byte[] decrypt(byte[] data) throws IOException {
    // The first 16 bytes are the IV and the body starts at offset 16.
    return crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH), data, IV_LENGTH);
  }

  private byte[] crypt(int mode, byte[] iv, byte[] data, int offset) throws IOException {
    try {
      final Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
      c.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
      return c.doFinal(data, offset, data.length - offset);
    }
    catch (GeneralSecurityException e) {
      throw new IOException(e);
    }
  }
}
