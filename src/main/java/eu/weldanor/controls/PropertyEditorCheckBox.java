/*
 * Ties a check box's selected state two-way to the boolean property it was last linked to,
 * removing the earlier binding first so one box never drives two properties.
 */
package eu.weldanor.controls;

import javafx.beans.property.Property;
import javafx.scene.control.CheckBox;

/**
 * Links the selected state of a check box two-way to a boolean property.
 */
public class PropertyEditorCheckBox extends PropertyEditorControl<CheckBox, Property<Boolean>> {

    public PropertyEditorCheckBox(CheckBox checkBox) {
        super(checkBox);
    }

    @Override
    public void linkTo(Property<Boolean> property) {
        Property<Boolean> old = linkedProperty.get();
        if (old != null) {
            control.selectedProperty().unbindBidirectional(old);
        }
        linkedProperty.set(property);
        if (property != null) {
            // A null property value shows as unticked.
            control.setSelected(Boolean.TRUE.equals(property.getValue()));
            control.selectedProperty().bindBidirectional(property);
        }
    }
}
