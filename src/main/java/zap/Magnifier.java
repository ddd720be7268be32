package zap;

import VASSAL.Info;
import VASSAL.build.module.documentation.HelpFile;
import VASSAL.command.ChangePiece;
import VASSAL.command.Command;
import VASSAL.counters.Decorator;
import VASSAL.counters.EditablePiece;
import VASSAL.counters.GamePiece;
import VASSAL.counters.KeyCommand;
import VASSAL.counters.PieceEditor;
import VASSAL.counters.SimplePieceEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * This class will magnify pieces.
 *
 * Note. AffineTransform is a Java 2d class, so a simpler bounding-rectangle
 * scaling is used when 2d is not enabled.
 */
public class Magnifier extends Decorator implements EditablePiece {
    /**
     * Type prefix, followed by the minimum and maximum magnification separated by ';', as in
     * "mag;0.5;2.0".
     */
    public static final String ID = "mag;";
    private double mag = 1.0;
    private double minMag = 0.5;
    private double maxMag = 2.0;
    /**
     * Ctrl+M opens the magnification prompt.
     */
    private KeyStroke magnifyCommand = KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_MASK);
    private KeyCommand[] commands;

    //
    // CONSTRUCTORS
    // Create from a type specifier string or create from a GamePiece object
    //
    public Magnifier(String type, GamePiece inner) {
        mySetType(type);
        setInner(inner);
    }

    public Magnifier() {
        // Default limits 0.5 to 2.0 with no inner piece yet.
        this(ID + "0.5;2.0", null);
    }
    //
    // END OF CONSTRUCTORS
    //

    public String getName() {
        return piece.getName();
    }

    public String myGetType() {
        return ID + minMag + ";" + maxMag;
    }

    public String myGetState() {
        // The state is just the magnification as a decimal string, read back by mySetState.
        return ("" + mag);
    }

    public void mySetState(String s) {
        try {
            mag = Double.valueOf(s).doubleValue();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            mag = 1.0; //reset if bad stored state
        }
    }

    /**
     * How to respond to a key command event. Store meaningful
     * data in the state of the containing piece so it can be saved/undone
     */
    public KeyCommand[] myGetKeyCommands() {
        // Built once on first request and then reused.
        if (commands == null) {
            commands = new KeyCommand[]{
                        new KeyCommand("Magnify", magnifyCommand, this)
                    };
        }
        return commands;
    }

    public Command myKeyEvent(KeyStroke stroke) {
        Command c = null;
        if (magnifyCommand.equals(stroke)) {
            GamePiece target = Decorator.getOutermost(this);
            // The outer state must be captured before mag changes, so the ChangePiece carries both
            // the before and after states and can be undone.
            String oldState = target.getState();
            String s = JOptionPane.showInputDialog("Enter magnification:");
            if (s != null) {
                try {
                    // If the text is not a number, mag is left as it was and no command is
                    // returned; cancelling the dialog also returns null.
                    mag = Double.valueOf(s).doubleValue();
                    // Clamp to the type's limits; with 0.5 to 2.0, entering 3 gives 2.0 and 0.1
                    // gives 0.5.
                    mag = Math.max(mag, minMag);
                    mag = Math.min(mag, maxMag);
                    c = new ChangePiece(target.getId(), oldState, target.getState());
                } catch (NumberFormatException ex) {
                }
            }
        }
        return c;
    }

    //
    // DRAWING
    // Scaling the inner piece by the magnification
    //
    public void draw(Graphics g, int x, int y, Component obs, double zoom) {
        // Magnification stacks on the map zoom: zoom 1.0 with mag 1.5 draws at 1.5.
        piece.draw(g, x, y, obs, zoom * mag);
    }

    public Rectangle boundingBox() {
        Rectangle r = piece.boundingBox();
        // Compound assignment truncates the scaled size back to int.
        r.width *= mag;
        r.height *= mag;
        // Shift by half the growth so the box stays centred; 40 wide at mag 2.0 becomes 80 and
        // moves left by 20.
        r.translate(-r.width / 2 + piece.boundingBox().width / 2,
                -r.height / 2 + piece.boundingBox().height / 2);
        return r;
    }

    /**
     * Return the Shape of this piece.
     */
    public Shape getShape() {
        if (Info.is2dEnabled()) {
// the AffineTransform class is part of the java 2D graphics APIs
            return AffineTransform.
                    getScaleInstance(mag, mag).
                    createTransformedShape(piece.getShape());
        } // without 2D support
        else { //just scale the previous shape's bounding rectangle
            // This scales the position as well as the size about the origin, unlike boundingBox,
            // which keeps the centre fixed.
            Rectangle r = piece.getShape().getBounds();
            r.width *= mag;
            r.height *= mag;
            r.x *= mag;
            r.y *= mag;
            return r;
        }
    }
//
// END OF DRAWING
//

    /**
     * Miscellaneous information
     */
    public String getDescription() {
        return "Magnifyable";
    }

    /**
     * Set up this piece based on specifier passed in
     */
    public void mySetType(String type) {
        // Drops the "mag;" prefix, leaving "min;max".
        type = type.substring(ID.length());
        int i = type.indexOf(";");
        try {
            // A value that fails to parse keeps its previous value, 0.5 or 2.0 when newly built.
            minMag = Double.valueOf(type.substring(0, i)).doubleValue();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        try {
            maxMag = Double.valueOf(type.substring(i + 1)).doubleValue();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    public HelpFile getHelpFile() {
        return null;
    }

    /**
     * Return the editing interface for this piece
     */
    public PieceEditor getEditor() {
        return new SimplePieceEditor(this);
    }
}
