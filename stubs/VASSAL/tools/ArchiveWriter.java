/*
 * Stand-in for the engine's module archive writer, which is not rebuilt here: entries added are
 * kept until write() rewrites the zip file with them.
 */
package VASSAL.tools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Buffers added entries; write() reads every existing entry of the zip at path, lets pending ones
 * replace same-named entries, then overwrites that file.
 */
public class ArchiveWriter extends DataArchive {
  private final Map<String, byte[]> pending = new LinkedHashMap<>();

  public ArchiveWriter(String path) {
    super(path);
  }

  public void addFile(String entry, InputStream in) throws IOException {
    pending.put(entry, getBytes(in));
  }

  public void write() throws IOException {
    final Map<String, byte[]> entries = new LinkedHashMap<>();
    try (ZipFile zip = new ZipFile(path)) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        final ZipEntry entry = e.nextElement();
        entries.put(entry.getName(), getBytes(zip.getInputStream(entry)));
      }
    }
    entries.putAll(pending);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
      for (Map.Entry<String, byte[]> e : entries.entrySet()) {
        out.putNextEntry(new ZipEntry(e.getKey()));
        out.write(e.getValue());
      }
    }
    pending.clear();
  }
}
