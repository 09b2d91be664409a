/*
 * Holds one editable shading type: a display name, solar and visible transmittance, and a flag
 * filled from the source's isExternal. Items built from parsed ShadingLib data register their
 * properties with the action stack at once. The memory-only constructor does not, so copy
 * registers the clone after filling it.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.ShadingLib;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemShadingType extends Item<MemoryPhysics> implements ActionStack.Linkable, ControllerShellProperties.Named {

    private StringProperty name = new SimpleStringProperty("New shading type");
    private DoubleProperty solarTransmittance = new SimpleDoubleProperty();
    private DoubleProperty visibleTransmittance = new SimpleDoubleProperty();
    /**
     * True when the parsed entry is external, as read from isExternal.
     */
    private BooleanProperty position = new SimpleBooleanProperty();



    /**
     * Leaves the defaults, the placeholder name, zeros and false, and registers nothing with the
     * action stack.
     */
    public ItemShadingType(MemoryPhysics m) {
        super(m);
    }


    public ItemShadingType(ShadingLib.ShadingType st, MemoryPhysics m) {
        super(m);
        // The stored name passes through Utils.makeItReadable, and equals applies the same
        // conversion before comparing.
        name.set(Utils.makeItReadable(st.getName()));
        solarTransmittance.set(st.getSolarTransmittance());
        visibleTransmittance.set(st.getVisibleTransmittance());
        position.set(st.isExternal());
        linkToStack(this.memory.mainGuiController.actionStack);
    }

    /**
     * The copy gets its own property objects, so edits to one item do not reach the other.
     */
    @Override
    public ItemShadingType copy() {
        ItemShadingType clone = new ItemShadingType(memory);
        clone.nameProperty().set(nameProperty().get());
        clone.solarTransmittance().set(solarTransmittance().get());
        clone.visibleTransmittance().set(visibleTransmittance().get());
        clone.position().set(position().get());
        clone.linkToStack(this.memory.mainGuiController.actionStack);
        return clone;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        stack.addObservable(name);
        stack.addObservable(solarTransmittance);
        stack.addObservable(visibleTransmittance);
        stack.addObservable(position);
    }


    /**
     * Overloads rather than overrides Object.equals, so collections ignore it; transmittances are
     * compared with exact ==, so values differing only by rounding count as different.
     */
    public boolean equals(ShadingLib.ShadingType o) {
        return name.get().equals(Utils.makeItReadable(o.getName())) &&
                solarTransmittance.get() == o.getSolarTransmittance() &&
                visibleTransmittance.get() == o.getVisibleTransmittance() &&
                position.get() == o.isExternal();
    }


    @Override
    public String getName() {
        return name.get();
    }

    @Override
    public void setName(String newName) {
        name.set(newName);
    }

    @Override
    public StringProperty nameProperty() {
        return name;
    }


    public DoubleProperty solarTransmittance() {
        return solarTransmittance;
    }


    public DoubleProperty visibleTransmittance() {
        return visibleTransmittance;
    }


    public BooleanProperty position() {
        return position;
    }

    @Override
    public String toString() {
        return getName();
    }
}
