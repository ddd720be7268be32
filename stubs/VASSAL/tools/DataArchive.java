/*
 * Stand-in for the engine's module archive reader, which is not rebuilt here: reads entries of a
 * zip file.
 */
package VASSAL.tools;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DataArchive {
  protected final String path;

  public DataArchive(String path) {
    this.path = path;
  }

  public String getName() {
    return path;
  }

  public InputStream getFileStream(String entry) throws IOException {
    try (ZipFile zip = new ZipFile(path)) {
      final ZipEntry e = zip.getEntry(entry);
      if (e == null) {
        throw new FileNotFoundException(entry + " not found in " + path);
      }
      return new ByteArrayInputStream(getBytes(zip.getInputStream(e)));
    }
  }

  public static byte[] getBytes(InputStream in) throws IOException {
    try (in) {
      return in.readAllBytes();
    }
  }
}
