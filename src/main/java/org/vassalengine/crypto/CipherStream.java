/*
 * Turns bytes into the one-line text form and back. encrypt runs CipherKey.encrypt and
 * Base64-encodes the result. getDecryptedStream reads the whole input, splits it at the first
 * colon, rebuilds a CipherKey from the part after the header and decrypts the rest into memory. An
 * instance made with a key can only encrypt, and one made with a stream can only decrypt, because
 * the other field stays null.
 */
package org.vassalengine.crypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encrypts data into one line of printable text: the header, the encoded key, a colon and the
 * Base64 of the encrypted data. Because the key travels with the text, it is decrypted with no key
 * handed in.
 */
public class CipherStream {
  private static final String HEADER = "VENC1";
  private CipherKey key;
  private InputStream in;

  public CipherStream(CipherKey key) {
    this.key = key;
  }

  public CipherStream(InputStream in) {
    this.in = in;
  }

  public void encrypt(OutputStream out, byte[] data) throws IOException {
    // Base64 has no colon, so the first colon always ends the key; a 16-byte key adds 24
    // characters after the header.
    final String text = HEADER + encodeKey(new KeyHolder(key)) + ":"
        + Base64.getEncoder().encodeToString(key.encrypt(data));
    out.write(text.getBytes(StandardCharsets.US_ASCII));
  }

  public InputStream getDecryptedStream() throws IOException {
    // trim drops a trailing newline or spaces that would otherwise break Base64 decoding.
    final String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
    final int colon = text.indexOf(':');
    // Both checks are needed, since substring below needs a colon that comes after the header.
    if (!text.startsWith(HEADER) || colon < 0) {
      throw new IOException("Not encrypted data");
    }
    try {
      final CipherKey k = decodeKey(text.substring(HEADER.length(), colon).getBytes()).getKey();
      return new ByteArrayInputStream(k.decrypt(Base64.getDecoder().decode(text.substring(colon + 1))));
    }
    catch (IllegalArgumentException e) {
      // Bad Base64 in either part raises IllegalArgumentException, so callers see only
      // IOException.
      throw new IOException("Damaged encrypted data", e);
    }
  }

  public static String encodeKey(KeyHolder holder) {
    return Base64.getEncoder().encodeToString(holder.getKey().secret);
  }

  public static KeyHolder decodeKey(byte[] encoded) {
    return new KeyHolder(new CipherKey(Base64.getDecoder().decode(encoded)));
  }

  public static class KeyHolder {
    private final CipherKey key;

    public KeyHolder(CipherKey key) {
      this.key = key;
    }

    public CipherKey getKey() {
      return key;
    }
  }
}
