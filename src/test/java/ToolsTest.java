/*
 * Tests the module tools by driving their Swing frames directly. The tests find fields and buttons
 * by type and label, click them, and then read the info entry back through CipherStream into
 * Properties. Helpers build a temporary module archive with an encrypted info entry and read
 * private fields by reflection. They also capture System.out and run ImageConverter in a separate
 * JVM. Start dates are days since the epoch written in base 32.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.vassalengine.crypto.CipherStream;
import org.vassalengine.crypto.KeyPair;

import VASSAL.tools.ArchiveWriter;
import VASSAL.tools.DataArchive;

public class ToolsTest {
  /**
   * The buildFile content that the checksum and round-trip checks compare against.
   */
  private static final byte[] BUILD = "<module name=\"Zap\"/>".getBytes();

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static long today() {
    // 86400000 ms is one day, so this counts whole UTC days; day 20000 is written "jh0" in base
    // 32.
    return System.currentTimeMillis() / 86400000L;
  }

  private static Object get(Object o, String name) throws Exception {
    // getDeclaredField searches only the runtime class itself, not its superclasses.
    final Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /**
   * Depth-first, parent before children, so the indexes the tests use follow component order.
   */
  private static <T> List<T> all(Container c, Class<T> type) {
    final List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        // Descends into matched containers too, so nested matches are also found.
        found.addAll(all((Container) child, type));
      }
    }
    return found;
  }

  private static AbstractButton button(Container c, String text) {
    // get() throws if no button has exactly this text, which fails the test.
    return all(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
  }

  private static Properties readInfo(InputStream in) throws Exception {
    final Properties p = new Properties();
    // Info entries are in the CipherStream text form, which carries its own key, so no key is
    // passed.
    p.load(new CipherStream(in).getDecryptedStream());
    return p;
  }

  /**
   * Builds a module zip with properties name, start and type in an encrypted info entry, and
   * optionally a buildFile entry.
   */
  private File module(String start, boolean withBuildFile) throws Exception {
    final Properties p = new Properties();
    p.setProperty("name", "Zap");
    p.setProperty("start", start);
    p.setProperty("type", "pwd");
    final ByteArrayOutputStream text = new ByteArrayOutputStream();
    p.store(text, null);
    final File module = folder.newFile();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(module))) {
      if (withBuildFile) {
        out.putNextEntry(new ZipEntry("buildFile"));
        out.write(BUILD);
      }
      out.putNextEntry(new ZipEntry("info"));
      // CipherStream writes into the open zip entry without closing it; the try block closes the
      // archive.
      new CipherStream(new KeyPair("PLACEHOLDER_KEY_1", "PLACEHOLDER_KEY_2")).encrypt(out, text.toByteArray());
    }
    return module;
  }

  private static JFrame open(RegistrationEditor editor) throws Exception {
    editor.show();
    return (JFrame) get(editor, "frame");
  }

  private static String printed(ThrowingRunnable r) throws Exception {
    final PrintStream old = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush on; the finally restores the real stream even when r throws.
    System.setOut(new PrintStream(out, true));
    try {
      r.run();
    }
    finally {
      System.setOut(old);
    }
    // trim drops println's line end.
    return out.toString().trim();
  }

  /**
   * Runnable cannot throw checked exceptions, and the main methods run here declare them.
   */
  interface ThrowingRunnable {
    void run() throws Exception;
  }

  @Test
  public void licenseConfiguratorWritesInfoAndExitsOnClose() throws Exception {
    final LicenseConfigurator lc = new LicenseConfigurator();
    lc.show();
    final JFrame frame = (JFrame) get(lc, "frame");
    // The configurator is expected to write "info" in the working directory, so the finally
    // deletes it.
    final File info = new File("info");
    try {
      assertTrue(Arrays.stream(frame.getWindowListeners()).anyMatch(l -> l instanceof FrameCloseAdapter));
      final List<JTextField> fields = all(frame, JTextField.class);
      fields.get(0).setText("Zap Wars");
      // The second field is an offset in days, so the start saved is today plus 3.
      fields.get(1).setText("3");
      button(frame, "Write").doClick();
      Properties p = readInfo(new FileInputStream(info));
      assertEquals("Zap Wars", p.getProperty("name"));
      assertEquals(Long.toString(today() + 3, 32), p.getProperty("start"));

      // An empty offset is expected to give today.
      fields.get(1).setText("");
      button(frame, "Write").doClick();
      assertEquals(Long.toString(today(), 32), readInfo(new FileInputStream(info)).getProperty("start"));
    }
    finally {
      info.delete();
      frame.dispose();
    }
  }

  @Test
  public void registrationEditorSavesEditedValues() throws Exception {
    // A start 10 days ahead must show as "10", the offset from today.
    final File module = module(Long.toString(today() + 10, 32), true);
    final JFrame frame = open(new RegistrationEditor(new ArchiveWriter(module.getPath())));
    try {
      final List<JTextField> fields = all(frame, JTextField.class);
      final JTextField priv = fields.get(0);
      final JTextField start = fields.get(2);
      assertEquals("10", start.getText());

      final JComboBox<?> type = all(frame, JComboBox.class).get(0);
      assertEquals("pwd", type.getSelectedItem());
      // After this switch to index 2 and back, the saved info is expected to have no type
      // property.
      type.setSelectedIndex(2);
      type.setSelectedIndex(0);
      button(frame, "New").doClick();
      final String pub = fields.get(1).getText();
      assertFalse(pub.isEmpty());
      priv.setText("abcd");
      // postActionEvent fires the field's action listeners, as pressing Enter would.
      priv.postActionEvent();
      button(frame, "Include buildfile checksum").doClick();
      button(frame, "Disable extensions").doClick();
      start.setText("5");
      start.postActionEvent();
      // Non-numeric text is expected to blank the field but keep the earlier 5, so today plus 5 is
      // saved.
      start.setText("abc");
      start.postActionEvent();
      assertEquals("", start.getText());
      button(frame, "Save").doClick();

      final Properties p = readInfo(new ArchiveWriter(module.getPath()).getFileStream("info"));
      // The stored checksum is the decimal CRC32 of the buildFile bytes.
      final CRC32 crc = new CRC32();
      crc.update(BUILD);
      assertNull(p.getProperty("type"));
      assertEquals("abcd", p.getProperty("reg"));
      assertEquals(pub, p.getProperty("regPubKey"));
      assertEquals("" + crc.getValue(), p.getProperty("buildFileChecksum"));
      assertEquals("true", p.getProperty("disableExtensions"));
      assertEquals(Long.toString(today() + 5, 32), p.getProperty("start"));
    }
    finally {
      frame.dispose();
    }
  }

  @Test
  public void encryptAllThenDecryptAllGivesBackTheModule() throws Exception {
    final File module = module(Long.toString(today(), 32), true);
    final RegistrationEditor editor = new RegistrationEditor(new ArchiveWriter(module.getPath()));
    final JFrame frame = open(editor);
    // Field w holds the editor's current archive; the same object afterwards means nothing was
    // replaced.
    final Object plain = get(editor, "w");
    button(frame, "Decrypt all").doClick();
    // With no cipher key stored, Decrypt all writes nothing.
    assertSame(plain, get(editor, "w"));
    // Only the module file is in the folder, so no copy was written.
    assertEquals(1, folder.getRoot().list().length);

    button(frame, "Encrypt all").doClick();
    button(frame, "Save").doClick();
    frame.dispose();
    // Saving after Encrypt all points w at a new archive under a different path.
    final String encrypted = ((DataArchive) get(editor, "w")).getName();
    assertNotEquals(module.getPath(), encrypted);

    final RegistrationEditor reopened = new RegistrationEditor(new ArchiveWriter(encrypted));
    final JFrame frame2 = open(reopened);
    button(frame2, "Decrypt all").doClick();
    button(frame2, "Save").doClick();
    frame2.dispose();
    final ArchiveWriter decrypted = (ArchiveWriter) get(reopened, "w");
    // The decrypted buildFile matches the original bytes, and the info entry no longer holds
    // cipherKey.
    assertArrayEquals(BUILD, DataArchive.getBytes(decrypted.getFileStream("buildFile")));
    assertNull(readInfo(decrypted.getFileStream("info")).getProperty("cipherKey"));
  }

  @Test
  public void registrationEditorLeavesUnreadableValuesBlank() throws Exception {
    // "!" is not a base-32 number and there is no buildFile, so the start field stays blank and
    // the checksum box cannot be ticked.
    final File module = module("!", false);
    final JFrame frame = open(new RegistrationEditor(new ArchiveWriter(module.getPath())));
    try {
      assertEquals("", all(frame, JTextField.class).get(2).getText());
      final AbstractButton checksum = button(frame, "Include buildfile checksum");
      checksum.doClick();
      assertFalse(checksum.isSelected());
    }
    finally {
      frame.dispose();
    }
  }

  private static String trialDay(String[] args) throws Exception {
    // The key is the encrypted text without its 5-character header.
    final String key = printed(() -> TrialKeyGenerator.main(args));
    // Adding the header back rebuilds the CipherStream text so that it can be decrypted.
    return new String(new CipherStream(new ByteArrayInputStream(("VENC1" + key).getBytes()))
        .getDecryptedStream().readAllBytes());
  }

  @Test
  public void trialKeyGeneratorPrintsEncryptedExpiryDay() throws Exception {
    assertEquals(Long.toString(today() + 30, 32), trialDay(new String[] {"30"}));
    // With no argument the expected trial length is 182 days.
    assertEquals(Long.toString(today() + 182, 32), trialDay(new String[0]));
    // A non-numeric argument throws NumberFormatException before anything is printed.
    assertEquals("", printed(() -> {
      try {
        TrialKeyGenerator.main(new String[] {"month"});
      }
      catch (NumberFormatException expected) {
      }
    }));
  }

  @Test
  public void argumentParserKeepsQuotedTextWhole() throws Exception {
    final File args = folder.newFile();
    Files.writeString(args.toPath(), "a \"b c\"  d\n");
    // A quoted run stays one argument, and repeated spaces give no empty arguments.
    assertArrayEquals(new String[] {"a", "b c", "d"}, new ArgumentParser(args.getPath()).getArguments());
    Files.writeString(args.toPath(), "a \"b c\n");
    // With an unclosed quote, everything from the quote on is dropped.
    assertArrayEquals(new String[] {"a"}, new ArgumentParser(args.getPath()).getArguments());
  }

  @Test
  public void splitTesterPrintsOne() throws Exception {
    assertEquals("1", printed(() -> SplitTester.main(new String[0])));
  }

  private static String convert(String... images) throws Exception {
    // Runs the converter's main in a separate headless JVM on this class path; the output combines
    // stdout and stderr.
    final List<String> command = new ArrayList<>(Arrays.asList(
        System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
        "-cp", System.getProperty("java.class.path"), "ImageConverter"));
    command.addAll(Arrays.asList(images));
    final Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
    // The output is read before waitFor, so a full pipe cannot stall the child process.
    final String output = new String(p.getInputStream().readAllBytes());
    p.waitFor();
    return output;
  }

  @Test
  public void imageConverterWritesGifsAndFailsOnMissingFile() throws Exception {
    final File png = new File(folder.getRoot(), "map.png");
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
    convert(png.getPath());
    // The GIF is expected beside the input, with the same base name.
    final BufferedImage map = ImageIO.read(new File(folder.getRoot(), "map.gif"));
    assertEquals(40, map.getWidth());
    assertEquals(30, map.getHeight());

    // For a missing input, the converter's output is expected to name an IOException.
    assertTrue(convert(new File(folder.getRoot(), "none.png").getPath()).contains("java.io.IOException"));
  }
}
