/*
 * Stand-in for the engine's game module, which is not rebuilt here: it holds the command encoders
 * and decodes a piece's type through them.
 */
package VASSAL.build;

import java.util.ArrayList;
import java.util.List;

import VASSAL.build.module.BasicCommandEncoder;
import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;

public class GameModule implements Buildable {
  private static final GameModule THE_MODULE = new GameModule();
  private final List<BasicCommandEncoder> encoders = new ArrayList<>();

  public static GameModule getGameModule() {
    return THE_MODULE;
  }

  public void addCommandEncoder(BasicCommandEncoder encoder) {
    encoders.add(encoder);
  }

  public void removeCommandEncoder(BasicCommandEncoder encoder) {
    encoders.remove(encoder);
  }

  /** The first decorator that an encoder makes of the type around inner, or null. */
  public Decorator createDecorator(String type, GamePiece inner) {
    for (BasicCommandEncoder e : encoders) {
      final Decorator d = e.createDecorator(type, inner);
      if (d != null) {
        return d;
      }
    }
    return null;
  }
}
