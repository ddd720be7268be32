/*
 * Stand-in for the engine's basic piece, which is not rebuilt here: a named rectangle centred on
 * the point it is drawn at.
 */
package VASSAL.counters;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.KeyStroke;

import VASSAL.command.Command;

/**
 * Draws a zoom-scaled orange rectangle centred on the point; getState gives an empty string,
 * unlike the engine's piece, which encodes its map and position.
 */
public class BasicPiece implements GamePiece {
  private final String id;
  private final String name;
  private final int width;
  private final int height;

  public BasicPiece(String id, String name, int width, int height) {
    this.id = id;
    this.name = name;
    this.width = width;
    this.height = height;
  }

  public String getName() {
    return name;
  }

  public String getId() {
    return id;
  }

  public String getState() {
    return "";
  }

  public void draw(Graphics g, int x, int y, Component obs, double zoom) {
    final int w = (int) (width * zoom);
    final int h = (int) (height * zoom);
    g.setColor(Color.ORANGE);
    g.fillRect(x - w / 2, y - h / 2, w, h);
    g.setColor(Color.BLACK);
    g.drawRect(x - w / 2, y - h / 2, w - 1, h - 1);
  }

  public Rectangle boundingBox() {
    return new Rectangle(-width / 2, -height / 2, width, height);
  }

  public Shape getShape() {
    return boundingBox();
  }

  public Command keyEvent(KeyStroke stroke) {
    return null;
  }
}
