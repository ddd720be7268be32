/*
 * Converts each image file named on the command line into a GIF in the same place. The toolkit
 * loads each image, and an external encoder writes it out.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileOutputStream;

import Acme.JPM.Encoders.GifEncoder;

public class ImageConverter {
  public static void main(String[] args) throws Exception {
    for (int i = 0; i < args.length; ++i) {
      final Image im = Toolkit.getDefaultToolkit().createImage(args[i]);
      final int index = args[i].lastIndexOf('.');
      // The text after the last dot is replaced, so map.jpg becomes map.gif. If there is no dot,
      // or the only dot is at the start, .gif is appended instead.
      final String newName = index > 0 ? args[i].substring(0,index+1)+"gif" : args[i]+".gif";
      System.out.println(args[i] +" -> "+newName);
      final GifEncoder gif = new GifEncoder(im,
                                  new FileOutputStream(newName));
      gif.encode();
    }
    // The program exits explicitly so that any AWT threads started by the toolkit do not keep the
    // process running.
    System.exit(0);
  }
}
