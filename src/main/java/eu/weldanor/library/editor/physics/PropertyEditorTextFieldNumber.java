package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorControl;
import eu.weldanor.utils.TextFormatters;

import javafx.beans.property.Property;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Links a text field two-way to a number property, through a formatter with the given decimals.
 * The field commits on Enter or focus loss.
 */
class PropertyEditorTextFieldNumber extends PropertyEditorControl<TextField, Property<Number>> {

    private final TextFormatter<Number> formatter;

    PropertyEditorTextFieldNumber(TextField textField, int decimals) {
        super(textField);
        formatter = TextFormatters.numberFormatter(decimals);
        textField.setTextFormatter(formatter);
    }

    @Override
    public void linkTo(Property<Number> property) {
        Property<Number> old = linkedProperty.get();
        if (old != null)
            formatter.valueProperty().unbindBidirectional(old);
        linkedProperty.set(property);
        if (property != null)
            formatter.valueProperty().bindBidirectional(property);
    }
}
