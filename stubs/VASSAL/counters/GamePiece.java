/*
 * Stand-in for the engine's game piece type, which is not rebuilt here.
 */
package VASSAL.counters;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.KeyStroke;

import VASSAL.command.Command;

public interface GamePiece {
  String getName();

  String getId();

  String getState();

  void draw(Graphics g, int x, int y, Component obs, double zoom);

  Rectangle boundingBox();

  Shape getShape();

  Command keyEvent(KeyStroke stroke);
}
