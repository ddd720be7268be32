/*
 * Edits the security settings stored in a module archive's encrypted info entry. The constructor
 * decrypts that entry into a Properties object. Each Swing control takes its starting state from
 * those properties and writes its changes straight back into them. Encrypt all and Decrypt all
 * replace the archive writer with one for the newly encrypted or decrypted archive, and add or
 * remove the cipher key property to match. Save serializes the properties again, encrypts them
 * with a fixed key pair, stores them back as info and then writes the whole archive.
 */
import VASSAL.tools.ArchiveWriter;
import VASSAL.tools.DataArchive;

import cryptix.util.core.Hex;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.zip.CRC32;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.vassalengine.ModuleEntries;
import org.vassalengine.crypto.CipherKey;
import org.vassalengine.crypto.CipherStream;
import org.vassalengine.crypto.KeyPair;
import org.vassalengine.crypto.RandomKey;
import org.vassalengine.security.ArchiveEncrypter;
import org.vassalengine.security.SecurityProperties;

/**
 *
 * Utility class for adding security to a module
 */
public class RegistrationEditor {

  /**
   * This is the archive being edited. It is replaced after encryption or decryption, so save
   * writes to whichever archive was produced most recently.
   */
  private ArchiveWriter w;
  /**
   * These are the decrypted contents of the info entry. Every control edits this one object, and
   * save writes it back.
   */
  private Properties p;

  private JFrame frame;

  public RegistrationEditor(ArchiveWriter archive) throws IOException {
    w = archive;
    p = new Properties();

    final CipherStream c = new CipherStream(w.getFileStream("info"));
    // The archive must already contain an info entry that CipherStream can decrypt.
    p.load(c.getDecryptedStream());
  }

  public void show() {
    // The window is assembled only on the first call, and panels appear from top to bottom in the
    // order they are added here.
    if (frame == null) {
      frame = new JFrame();
      final JPanel main = new JPanel();
      main.setLayout(new BoxLayout(main,BoxLayout.Y_AXIS));

      main.add(createRegistrationTypeBox());
      main.add(createRegistrationKeyPanel());
      main.add(createChecksumBox());
      main.add(createDisableExtensionsBox());
      main.add(createStartDateField());
      main.add(createCryptButtons());
      main.add(createSaveCloseButtons());

      frame.getContentPane().add(main);
      frame.pack();
      // Closing the window exits the program without saving.
      frame.addWindowListener(new WindowExitAdapter(this));
    }
    frame.setVisible(true);
  }

  private Component createCryptButtons() {
    final Box box = Box.createHorizontalBox();
    final JButton b1 = new JButton("Encrypt all");
    b1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          // Each click makes a new random key and stores its encoded form in the properties, so
          // Decrypt all and later saves can find it.
          final RandomKey key = new RandomKey();
          final ArchiveEncrypter encrypter = new ArchiveEncrypter(w.getName(),key);
          // After this, edits and saves go to the encrypted archive's file, not to the one the
          // editor was opened on.
          w = new ArchiveWriter(encrypter.encrypt().getName());
          p.put(SecurityProperties.CIPHER_KEY, CipherStream.encodeKey(new CipherStream.KeyHolder(key)));
        }
        catch (IOException e) {
          e.printStackTrace();
          JOptionPane.showMessageDialog(null,e.getMessage());
        }
      }
    });
    box.add(b1);
    final JButton b2 = new JButton("Decrypt all");
    b2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        final String cipherKey = p.getProperty(SecurityProperties.CIPHER_KEY);
        // If no key is stored, the button does nothing.
        if (cipherKey != null) {
          try {
            final CipherKey key = CipherStream.decodeKey(cipherKey.getBytes()).getKey();
            final ArchiveEncrypter encrypter = new ArchiveEncrypter(w.getName(),key);
            w = new ArchiveWriter(encrypter.decrypt().getName());
            // Removing the key keeps the properties in line with the archive, which is now
            // unencrypted.
            p.remove(SecurityProperties.CIPHER_KEY);
          }
          catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,e.getMessage());
          }
        }
      }
    });
    box.add(b2);
    return box;
  }

  private Component createDisableExtensionsBox() {
    final JCheckBox checkbox = new JCheckBox("Disable extensions");
    // The box starts checked only when the stored value is true, in any letter case.
    checkbox.setSelected("true".equalsIgnoreCase(p.getProperty(SecurityProperties.DISABLE_EXTENSIONS)));
    checkbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (checkbox.isSelected()) {
          p.setProperty(SecurityProperties.DISABLE_EXTENSIONS, "true");
        }
        else {
          // Unchecking removes the property rather than storing false.
          p.remove(SecurityProperties.DISABLE_EXTENSIONS);
        }
      }
    });
    return checkbox;
  }

  private Component createChecksumBox() {
    final JCheckBox checkbox = new JCheckBox("Include buildfile checksum");
    checkbox.setSelected(p.getProperty(SecurityProperties.BUILDFILE_CHECKSUM) != null);
    checkbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (checkbox.isSelected()) {
          final CRC32 cs = new CRC32();
          try {
            // The checksum is a CRC32 over all the buildfile bytes of the current archive, stored
            // as a decimal string. If reading fails, the box is unchecked and the property is left
            // as it was.
            cs.update(DataArchive.getBytes(w.getFileStream(ModuleEntries.BUILDFILE)));
            p.put(SecurityProperties.BUILDFILE_CHECKSUM, "" + cs.getValue());

          }
          catch (IOException e) {
            checkbox.setSelected(false);
          }
        }
        else {
          p.remove(SecurityProperties.BUILDFILE_CHECKSUM);
        }
      }
    });
    return checkbox;
  }

  private Component createStartDateField() {
    final Box b = Box.createHorizontalBox();
    b.add(new JLabel("Start date (days from today)"));
    final JTextField t = new JTextField(6);
    if (p.getProperty("start") != null) {
      try {
        // The stored start is a day number counted from the epoch and written in base 32.
        // Subtracting today's day number gives the number of days from now. If start is jh0 (day
        // 20000) and today is day 19990, the field shows 10.
        final long d = Long.parseLong(p.getProperty("start"),32) - new Date().getTime() / (long) (86400000);
        t.setText("" + d);
      }
      catch (NumberFormatException ex) {
        // If the stored value cannot be parsed, the field is left blank.
        t.setText("");
      }
    }
    t.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          // This runs when Enter is pressed. The long literal keeps the millisecond product from
          // overflowing int. The sum is divided back into a day number and stored in base 32, so
          // entering 10 on day 19990 stores day 20000 as jh0. Text that is not an integer clears
          // the field and leaves start unchanged.
          final long d = 86400000L * Integer.parseInt(t.getText()) + new Date().getTime();
          p.setProperty("start", Long.toString((d)/(long)(86400000), 32));
        }
        catch (NumberFormatException ex) {
          t.setText("");
        }
      }
    });
    b.add(t);
    return b;
  }

  private Component createRegistrationKeyPanel() {
    final Box b = Box.createVerticalBox();
    final Box b1 = Box.createHorizontalBox();
    b1.add(new JLabel("Registration key (private)"));
    final JTextField textPriv = new JTextField(36);
    final JTextField textPub = new JTextField(36);
    // The public key is display only and changes only through the New button.
    textPub.setEditable(false);
    textPriv.setText(p.getProperty("reg"));
    textPub.setText(p.getProperty("regPubKey"));
    final JButton b2 = new JButton("New");
    b2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Each click makes a new key pair, hex-encodes both halves and stores them as reg and
        // regPubKey, replacing any earlier pair.
        final KeyPair keyPair = new KeyPair();
        final String regpriv = Hex.toString(keyPair.getPrivateKey());
        textPriv.setText(regpriv);
        textPub.setText(Hex.toString(keyPair.getPublicKey()));
        p.setProperty("reg", regpriv);
        p.setProperty("regPubKey", textPub.getText());
      }});
    textPriv.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A typed private key is stored only when Enter is pressed. The public key field and
        // regPubKey are left unchanged.
        p.setProperty("reg", textPriv.getText());
      }
    });
    b1.add(b2);
    b1.add(textPriv);
    b.add(b1);

    final Box b3 = Box.createHorizontalBox();
    b3.add(new JLabel("(public)"));
    b3.add(textPub);
    b.add(b3);
    return b;
  }

  private Component createRegistrationTypeBox() {
    // The two arrays run in parallel. The combo holds the values that get stored, with null
    // meaning no type, and the renderer shows the name at the same index.
    final String[] regTypeValue = {null, "pwd", "demo", "solitaire"};
    final String[] regTypeNames = {"<none>","Require password","Demo","Solitaire"};
    final Box b1 = Box.createHorizontalBox();
    final JComboBox regCombo = new JComboBox(regTypeValue);
    regCombo.setSelectedItem(p.getProperty("type"));
    regCombo.setRenderer(new NamedCellRenderer(this, regTypeNames));
    regCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // The combo's selection is read rather than the event's item, because choosing <none>
        // fires only the DESELECTED event of the old item. A null selection removes the type
        // property, and any other is stored as the type.
        if (regCombo.getSelectedItem() == null) {
          p.remove("type");
        }
        else {
          p.put("type", regCombo.getSelectedItem());
        }
      }
    });

    b1.add(new JLabel("Registration type"));
    b1.add(regCombo);
    return b1;
  }

  private Component createSaveCloseButtons() {
    final Box b = Box.createHorizontalBox();
    final JButton b1 = new JButton("Save");
    b1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        try {
          save();
        }
        catch (IOException e) {
          JOptionPane.showMessageDialog(null,e.getMessage());
        }
      }
    });
    final JButton b2 = new JButton("Close");
    b2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        frame.setVisible(false);
        // Close exits without saving, so any unsaved property changes are lost.
        System.exit(0);
      }
    });
    b.add(b1);
    b.add(b2);
    return b;
  }

  public void save() throws IOException {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The properties are serialized to memory so the whole text can be encrypted in one pass.
    p.store(out, null);
    out.close();
    final byte[] prop = out.toByteArray();

    final ByteArrayOutputStream fileout = new ByteArrayOutputStream();
    final CipherStream encrypter = new CipherStream(new KeyPair("PLACEHOLDER_KEY_1", "PLACEHOLDER_KEY_2"));
    encrypter.encrypt(fileout, prop);
    fileout.close();

    // This replaces the info entry and then writes the archive, together with any other changes
    // already pending in w.
    w.addFile("info", new ByteArrayInputStream(fileout.toByteArray()));
    w.write();
  }

  public static void main(String[] args) throws Exception {
    new RegistrationEditor(new ArchiveWriter(args[0])).show();
  }
}
