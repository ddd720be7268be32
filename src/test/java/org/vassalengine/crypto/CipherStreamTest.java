/*
 * Checks CipherStream round trips under both key kinds, that a key survives encodeKey and
 * decodeKey, and that text without the header is refused.
 */
package org.vassalengine.crypto;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CipherStreamTest {
  private static byte[] roundTrip(CipherKey key, byte[] data) throws Exception {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    new CipherStream(key).encrypt(out, data);
    // The decrypting side gets only the written bytes, so it relies on the key embedded in the
    // text.
    return new CipherStream(new ByteArrayInputStream(out.toByteArray())).getDecryptedStream().readAllBytes();
  }

  @Test
  public void decryptsWhatEachKindOfKeyEncrypted() throws Exception {
    final byte[] data = "name=Zap\nstart=jh0\n".getBytes(StandardCharsets.UTF_8);
    assertArrayEquals(data, roundTrip(new KeyPair("PLACEHOLDER_KEY_1", "PLACEHOLDER_KEY_2"), data));
    // KeyPair gives a 32-byte secret and RandomKey a 16-byte one, so this covers both AES-256 and
    // AES-128.
    assertArrayEquals(data, roundTrip(new RandomKey(), data));
  }

  @Test
  public void decodedKeyDecryptsWhatTheEncodedOneEncrypted() throws Exception {
    final RandomKey key = new RandomKey();
    final byte[] data = {1, 2, 3, 4, 5};
    final String encoded = CipherStream.encodeKey(new CipherStream.KeyHolder(key));
    // Decrypting the original key's output with the decoded key shows the encoding keeps every
    // byte of the secret.
    assertArrayEquals(data, CipherStream.decodeKey(encoded.getBytes()).getKey().decrypt(key.encrypt(data)));
  }

  @Test(expected = IOException.class)
  public void plainTextIsNotDecrypted() throws Exception {
    // Without the "VENC1" header the text is refused before any decoding.
    new CipherStream(new ByteArrayInputStream("name=Zap\n".getBytes())).getDecryptedStream();
  }
}
