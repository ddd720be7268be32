package org.vassalengine.security;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.vassalengine.crypto.CipherKey;

/**
 * Writes a copy of a module archive beside it with the content of every entry but the folders and
 * info, which carries the cipher key, encrypted or decrypted under a key. The original file is
 * left as it was.
 */
public class ArchiveEncrypter {
  private final String archivePath;
  private final CipherKey key;

  public ArchiveEncrypter(String archivePath, CipherKey key) {
    this.archivePath = archivePath;
    this.key = key;
  }

  /** Returns the new archive, whose name is its path. */
  public ZipFile encrypt() throws IOException {
    return copy(true, "-encrypted");
  }

  public ZipFile decrypt() throws IOException {
    return copy(false, "-decrypted");
  }

  private ZipFile copy(boolean encrypt, String suffix) throws IOException {
    final String target = archivePath.replaceFirst("(\\.[^./]*)?$", suffix + "$1");
    try (ZipFile in = new ZipFile(archivePath);
         ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
      for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements(); ) {
        final ZipEntry entry = e.nextElement();
        byte[] data = in.getInputStream(entry).readAllBytes();
        if (!entry.isDirectory() && !"info".equals(entry.getName())) {
          data = encrypt ? key.encrypt(data) : key.decrypt(data);
        }
        out.putNextEntry(new ZipEntry(entry.getName()));
        out.write(data);
      }
    }
    return new ZipFile(target);
  }
}
