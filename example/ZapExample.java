/*
 * Does the host's part for the zap counters: registers MyCounterFactory with the module, decodes
 * a Magnifier over a basic piece, sends it Ctrl+M (type a magnification at the prompt), draws it
 * into an image file and unregisters the factory.
 */
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.KeyStroke;

import VASSAL.build.GameModule;
import VASSAL.command.ChangePiece;
import VASSAL.counters.BasicPiece;
import VASSAL.counters.GamePiece;
import zap.MyCounterFactory;

public class ZapExample {
  public static void main(String[] args) throws Exception {
    final GameModule module = GameModule.getGameModule();
    final MyCounterFactory factory = new MyCounterFactory();
    factory.addTo(module);
    final GamePiece piece = module.createDecorator("mag;0.5;2.0", new BasicPiece("p1", "Tank", 40, 30));
    System.out.println("decoded " + piece.getClass().getName() + ", state " + piece.getState().trim()
                       + ", bounds " + piece.boundingBox());

    final ChangePiece c = (ChangePiece) piece.keyEvent(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK));
    if (c != null) {
      System.out.println("ChangePiece " + c.getId() + ": " + c.getOldState().trim() + " -> "
                         + c.getNewState().trim() + ", bounds " + piece.boundingBox());
    }

    final BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
    final Graphics g = image.createGraphics();
    piece.draw(g, 60, 60, null, 1.0);
    g.dispose();
    final File file = new File(args.length > 0 ? args[0] : "magnified.png");
    ImageIO.write(image, "png", file);
    System.out.println("drawn into " + file);

    factory.removeFrom(module);
    System.out.println("after removeFrom, mag;0.5;2.0 decodes to "
                       + module.createDecorator("mag;0.5;2.0", new BasicPiece("p2", "Jeep", 20, 20)));
    System.exit(0);
  }
}
