package zap;

import VASSAL.build.Buildable;
import VASSAL.build.Configurable;
import VASSAL.build.GameModule;
import VASSAL.build.module.BasicCommandEncoder;
import VASSAL.build.module.documentation.HelpFile;
import VASSAL.configure.Configurer;
import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;

import java.beans.PropertyChangeListener;

/**
 * Command encoder that knows the user-defined Decorator classes.<br>
 * Each instance of the new Decorator classes contains the code to decode its type. <br>
 * This encoder knows when to call each decorator class and
 * otherwise falls back to the basic decorators.
 **/
public class MyCounterFactory extends BasicCommandEncoder implements Configurable {

    /**
     * Create the decorator matching the given type specifier
     * @param type the type specifier of the decorator
     * @param inner the piece to be decorated
     * @return the new decorator
     */

    public Decorator createDecorator(String type, GamePiece inner) {
        Decorator piece = null;

        // Any type starting with "mag;" becomes a Magnifier; every other type is handed to the
        // basic encoder.
        if (type.startsWith(Magnifier.ID)) {
            piece = new Magnifier(type, inner);
        } 
        else {
            piece = super.createDecorator(type, inner);
        }
        return piece;
    }

    public void removeFrom(Buildable parent) {
        // Unregistering means saved or received Magnifier types are no longer decoded by this
        // factory.
        GameModule.getGameModule().removeCommandEncoder(this);
    }

    /**
     * There are no child components, so there is nothing to remove.
     */
    public void remove(Buildable child) {
    }

    // We implement Configurable so we can offer these components for in-game editing
    // Rather than return full descriptive information, just return the short descriptive name
    public String getConfigureName() {
        return "Zap Wars Counter Factory";
    }

    public HelpFile getHelpFile() {
        return null;
    }

    public Configurable[] getConfigureComponents() {
        // Offers no child components for editing.
        return new Configurable[0];
    }

    public Configurer getConfigurer() {
        return null;
    }

    public Class[] getAllowableConfigureComponents() {
        return new Class[0];
    }

    /**
     * This component never reports property changes, so listeners are ignored.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
    }
}
