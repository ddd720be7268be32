/*
 * Builds a two-entry module zip, encrypts it into a copy under a random key, and decrypts that
 * copy. It then checks that both entries come back byte for byte.
 */
package org.vassalengine.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vassalengine.ModuleEntries;
import org.vassalengine.crypto.RandomKey;

public class ArchiveEncrypterTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static byte[] read(ZipFile zip, String entry) throws Exception {
    return zip.getInputStream(zip.getEntry(entry)).readAllBytes();
  }

  @Test
  public void encryptedThenDecryptedArchiveGivesBackEveryEntry() throws Exception {
    // The copy names come from the extension: module.vmod becomes module-encrypted.vmod, then
    // module-encrypted-decrypted.vmod, all in this folder.
    final File module = folder.newFile("module.vmod");
    final byte[] build = "<module name=\"Zap\"/>".getBytes();
    // Binary bytes, including a zero, show that non-text entries survive too.
    final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(module))) {
      out.putNextEntry(new ZipEntry(ModuleEntries.BUILDFILE));
      out.write(build);
      out.putNextEntry(new ZipEntry("images/map.png"));
      out.write(image);
    }
    final RandomKey key = new RandomKey();
    final ZipFile encrypted = new ArchiveEncrypter(module.getPath(), key).encrypt();
    // Only inequality is checked, because the random IV changes the ciphertext on every run.
    assertFalse(Arrays.equals(build, read(encrypted, ModuleEntries.BUILDFILE)));

    // getName is the path of the encrypted copy, so decryption reads that file.
    final ZipFile decrypted = new ArchiveEncrypter(encrypted.getName(), key).decrypt();
    assertArrayEquals(build, read(decrypted, ModuleEntries.BUILDFILE));
    assertArrayEquals(image, read(decrypted, "images/map.png"));
  }
}
