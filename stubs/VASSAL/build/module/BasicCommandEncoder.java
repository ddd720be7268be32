/*
 * Stand-in for the engine's basic command encoder, which is not rebuilt here. The engine's own
 * decorators are not part of it, so it decodes no type.
 */
package VASSAL.build.module;

import VASSAL.build.Buildable;
import VASSAL.build.GameModule;
import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;

public class BasicCommandEncoder implements Buildable {
  /** Adding the encoder to the module registers it. */
  public void addTo(Buildable parent) {
    GameModule.getGameModule().addCommandEncoder(this);
  }

  public Decorator createDecorator(String type, GamePiece inner) {
    return null;
  }
}
