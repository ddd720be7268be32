/*
 * Builds a small Swing form for a module name and a start offset in days. On Write it turns those
 * values into a set of properties, serializes them, encrypts them with a fixed key pair and writes
 * the result to a file named info in the working directory. The window is built on the first call
 * to show. buildProperties reads the form's configurers, so the window must exist before it is
 * called.
 */
import VASSAL.configure.IntConfigurer;
import VASSAL.configure.StringConfigurer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.vassalengine.crypto.CipherStream;
import org.vassalengine.crypto.KeyPair;

public class LicenseConfigurator {

  private JFrame frame;
  private StringConfigurer nameConfigurer;
  private IntConfigurer startConfigurer;
  private JButton writeButton;

  public void show() {
    if (frame == null) {
      // The window is built only once, so later calls show the same frame with the values already
      // entered.
      buildWindow();
    }
    frame.setVisible(true);
  }

  public void writeInfoFile() throws IOException {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The properties are serialized to memory first, so the whole text can be encrypted in one
    // call.
    buildProperties().store(out, null);
    final byte[] prop = out.toByteArray();

    final CipherStream c = new CipherStream(new KeyPair("PLACEHOLDER_KEY_1", "PLACEHOLDER_KEY_2"));
    // The relative name puts the file in the current working directory and replaces any file
    // already there.
    final FileOutputStream fileout = new FileOutputStream("info");
    c.encrypt(fileout, prop);
    fileout.close();
  }

  public Properties buildProperties() {
    final Properties p = new Properties();
    p.setProperty("name", nameConfigurer.getValueString());
    long start = new Date().getTime();
    if (startConfigurer.getValue() != null) {
      // The cast to long before multiplying keeps large day counts from overflowing int: 25 days
      // is 2,160,000,000 ms, which is above Integer.MAX_VALUE. If no value is entered, the start
      // stays at the current time.
      start += (long) 86400000 * ((Integer) startConfigurer.getValue()).intValue();
    }
    // Start day, counted in days since the epoch and written in base 32
    p.setProperty("start",
                  Long.toString(start / (long) (86400000), 32));
    p.setProperty("reg", "PLACEHOLDER_KEY_2");
    return p;
  }

  private void buildWindow() {
    frame = new JFrame();
    frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
    nameConfigurer = new StringConfigurer(null, "Module Name");
    startConfigurer = new IntConfigurer(null, "Start registration (days into future)");
    frame.getContentPane().add(nameConfigurer.getControls());
    frame.getContentPane().add(startConfigurer.getControls());
    writeButton = new JButton("Write");
    writeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          writeInfoFile();
        }
        catch (IOException e) {
          // A failed write is only printed, and the window stays open for another try.
          e.printStackTrace();
        }
      }
    });
    frame.getContentPane().add(writeButton);
    frame.addWindowListener(new FrameCloseAdapter());
    frame.pack();
  }

  public static void main(String[] args) {
    new LicenseConfigurator().show();
  }
}
