package eu.weldanor.controls;

import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.TextInputControl;

/**
 * Links a text control to one string property at a time. The control shows the property's value
 * and follows its changes; changed text is written back when the control loses focus. A property
 * that rejects the value (a bound one) keeps its value and the control shows it again.
 */
abstract class PropertyEditorText<C extends TextInputControl> extends PropertyEditorControl<C, Property<String>> {

    private final ChangeListener<String> valueListener = (ob, ol, ne) -> control.setText(ne);

    PropertyEditorText(C control) {
        super(control);
        control.focusedProperty().addListener((ob, ol, ne) -> {
            if (!ne) {
                commit();
            }
        });
    }

    @Override
    public void linkTo(Property<String> property) {
        Property<String> old = linkedProperty.get();
        if (old != null) {
            old.removeListener(valueListener);
        }
        linkedProperty.set(property);
        if (property != null) {
            property.addListener(valueListener);
            control.setText(property.getValue());
        }
    }

    /**
     * Writes changed text to the linked property.
     */
    protected void commit() {
        Property<String> p = linkedProperty.get();
        if (p == null || control.getText() == null || control.getText().equals(p.getValue())) {
            return;
        }
        try {
            p.setValue(control.getText());
        } catch (RuntimeException e) {
            // A bound property cannot be set: the control shows its value again below.
        }
        control.setText(p.getValue());
    }
}
