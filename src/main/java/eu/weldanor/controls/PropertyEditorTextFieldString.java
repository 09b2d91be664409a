package eu.weldanor.controls;

import javafx.scene.control.TextField;

/**
 * Links a text field to one string property at a time; Enter or focus loss writes the text back.
 */
public class PropertyEditorTextFieldString extends PropertyEditorText<TextField> {

    public PropertyEditorTextFieldString(TextField textField) {
        super(textField);
        textField.setOnAction(e -> commit());
    }
}
