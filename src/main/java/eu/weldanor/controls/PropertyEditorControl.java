package eu.weldanor.controls;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Control;

/**
 * A control that edits whichever property it is currently linked to. Each call of linkTo undoes
 * the previous link before making the new one.
 *
 * @param <C> the control type
 * @param <P> the property type
 */
public abstract class PropertyEditorControl<C extends Control, P> {

    protected final C control;
    protected final ObjectProperty<P> linkedProperty = new SimpleObjectProperty<>();

    public PropertyEditorControl(C control) {
        this.control = control;
    }

    /**
     * @return the property currently linked, or null before the first link
     */
    public P linkedProperty() {
        return linkedProperty.get();
    }

    public abstract void linkTo(P property);
}
