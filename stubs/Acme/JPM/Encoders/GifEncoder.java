/*
 * Replacement for the Acme GIF encoder, which no registry serves: waits for a toolkit image to
 * load and writes it as a GIF through javax.imageio.
 */
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class GifEncoder {
  private final Image image;
  private final OutputStream out;

  public GifEncoder(Image image, OutputStream out) {
    this.image = image;
    this.out = out;
  }

  public void encode() throws IOException {
    try (out) {
      // ImageIcon waits until the toolkit has loaded the image or failed to.
      final ImageIcon icon = new ImageIcon(image);
      if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
        throw new IOException("The image could not be loaded");
      }
      final BufferedImage b = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                                                BufferedImage.TYPE_INT_ARGB);
      b.createGraphics().drawImage(image, 0, 0, null);
      if (!ImageIO.write(b, "gif", out)) {
        throw new IOException("No GIF writer");
      }
    }
  }
}
