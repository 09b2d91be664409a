package eu.weldanor.controls;

import javafx.scene.control.TextArea;

/**
 * Links a text area to one string property at a time; focus loss writes the text back.
 */
public class PropertyEditorTextArea extends PropertyEditorText<TextArea> {

    public PropertyEditorTextArea(TextArea textArea) {
        super(textArea);
    }
}
