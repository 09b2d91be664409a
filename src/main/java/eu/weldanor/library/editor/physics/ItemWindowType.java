/*
 * Holds one editable window type: name, g value, frame ratio, U value, glazing count, embodied and
 * disposal energy and carbon, and construction and disposal descriptions. Items built from parsed
 * WindowLib data take their values from it and register with the action stack. The memory-only
 * constructor leaves defaults and does not register, so copy registers the clone after filling it.
 * equals compares an item against a parsed window type.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.WindowLib;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemWindowType extends Item<MemoryPhysics> implements ActionStack.Linkable, ControllerShellProperties.Named {

    private StringProperty name = new SimpleStringProperty("New window type");
    private StringProperty constructionDescription = new SimpleStringProperty("");
    private StringProperty disposalDescription = new SimpleStringProperty("");
    /**
     * Values are stored as read from the parsed data, with no conversion or range check.
     */
    private DoubleProperty gValue = new SimpleDoubleProperty();
    private DoubleProperty frameRatio = new SimpleDoubleProperty();
    private DoubleProperty uValue = new SimpleDoubleProperty();
    private DoubleProperty embodiedEnergy = new SimpleDoubleProperty();
    private DoubleProperty embodiedCarbon = new SimpleDoubleProperty();
    private DoubleProperty disposalEnergy = new SimpleDoubleProperty();
    private DoubleProperty disposalCarbon = new SimpleDoubleProperty();
    private IntegerProperty glazingNumer = new SimpleIntegerProperty();



    /**
     * Defaults are the placeholder name, empty descriptions and zero for every number, with no
     * action stack registration.
     */
    public ItemWindowType(MemoryPhysics m) {
        super(m);
    }


    public ItemWindowType(WindowLib.WindowType wt, MemoryPhysics m) {
        super(m);
        // The name is made readable here, and equals converts the parsed name the same way before
        // comparing.
        name.set(Utils.makeItReadable(wt.getName()));
        frameRatio.set(wt.getFrameRatio());
        // Rounded to the nearest whole number, so a parsed 2.6 becomes 3 and 2.4 becomes 2.
        glazingNumer.set(Math.round(wt.getGlazingNumber()));
        gValue.set(wt.getGValue());
        uValue.set(wt.getUValue());
        // The six optional source fields are copied only when present; an absent one keeps its
        // default of 0 or the empty string.
        if (wt.getEmbodiedEnergy() != null) embodiedEnergy.set(wt.getEmbodiedEnergy());
        if (wt.getEmbodiedCarbon() != null) embodiedCarbon.set(wt.getEmbodiedCarbon());
        if (wt.getDisposalEnergy() != null) disposalEnergy.set(wt.getDisposalEnergy());
        if (wt.getDisposalCarbon() != null) disposalCarbon.set(wt.getDisposalCarbon());
        if (wt.getDisposalDescription() != null) disposalDescription.set(wt.getDisposalDescription());
        if (wt.getConstructionDescription() != null) constructionDescription.set(wt.getConstructionDescription());
        linkToStack(this.memory.mainGuiController.actionStack);
    }

    @Override
    public ItemWindowType copy() {
        // The copy gets all eleven values, descriptions included, in its own property objects, so
        // later edits to either item do not affect the other.
        ItemWindowType clone = new ItemWindowType(memory);
        clone.nameProperty().set(nameProperty().get());
        clone.frameRatioProperty().set(frameRatioProperty().get());
        clone.glazingNumerProperty().set(glazingNumerProperty().get());
        clone.gValueProperty().set(gValueProperty().get());
        clone.uValueProperty().set(uValueProperty().get());
        clone.embodiedEnergyProperty().set(embodiedEnergyProperty().get());
        clone.embodiedCarbonProperty().set(embodiedCarbonProperty().get());
        clone.disposalEnergyProperty().set(disposalEnergyProperty().get());
        clone.disposalCarbonProperty().set(disposalCarbonProperty().get());
        clone.disposalDescriptionProperty().set(disposalDescriptionProperty().get());
        clone.constructionDescriptionProperty().set(constructionDescriptionProperty().get());
        clone.linkToStack(this.memory.mainGuiController.actionStack);
        return clone;
    }

    /**
     * Registers the name and the eight numeric properties; the two description strings are not
     * registered.
     */
    @Override
    public void linkToStack(ActionStack stack) {
        stack.addObservable(name);
        stack.addObservable(gValue);
        stack.addObservable(frameRatio);
        stack.addObservable(glazingNumer);
        stack.addObservable(uValue);
        stack.addObservable(embodiedEnergy);
        stack.addObservable(embodiedCarbon);
        stack.addObservable(disposalEnergy);
        stack.addObservable(disposalCarbon);
    }


    /**
     * This overloads equals rather than overriding Object.equals, so collections and maps will not
     * use it. The name is compared as the constructor makes it readable. Numbers are compared
     * exactly, and the descriptions are not compared at all.
     */
    public boolean equals(WindowLib.WindowType o) {
        // An absent optional energy or carbon value in o is treated as 0, the default the
        // constructor keeps when that field is null, so a missing value and a stored 0 compare
        // equal.
        return name.get().equals(Utils.makeItReadable(o.getName())) &&
                frameRatio.get() == o.getFrameRatio() &&
                uValue.get() == o.getUValue() &&
                gValue.get() == o.getGValue() &&
                glazingNumer.get() == o.getGlazingNumber() &&
                embodiedEnergy.get() == (o.getEmbodiedEnergy() == null ? 0 : o.getEmbodiedEnergy()) &&
                embodiedCarbon.get() == (o.getEmbodiedCarbon() == null ? 0 : o.getEmbodiedCarbon()) &&
                disposalEnergy.get() == (o.getDisposalEnergy() == null ? 0 : o.getDisposalEnergy()) &&
                disposalCarbon.get() == (o.getDisposalCarbon() == null ? 0 : o.getDisposalCarbon());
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


    public DoubleProperty gValueProperty() {
        return gValue;
    }


    public DoubleProperty frameRatioProperty() {
        return frameRatio;
    }


    public IntegerProperty glazingNumerProperty() {
        return glazingNumer;
    }


    public DoubleProperty uValueProperty() {
        return uValue;
    }


    public DoubleProperty embodiedEnergyProperty() {
        return embodiedEnergy;
    }


    public DoubleProperty embodiedCarbonProperty() {
        return embodiedCarbon;
    }


    public DoubleProperty disposalEnergyProperty() {
        return disposalEnergy;
    }


    public DoubleProperty disposalCarbonProperty() {
        return disposalCarbon;
    }


    public StringProperty constructionDescriptionProperty() {
        return constructionDescription;
    }


    public StringProperty disposalDescriptionProperty() {
        return disposalDescription;
    }

    @Override
    public String toString() {
        return getName();
    }
}
