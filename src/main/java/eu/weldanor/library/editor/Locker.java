/*
 * Puts a password field in the given menu item; entering the expected text unlocks the memory and
 * clears the locked flag, and the field is emptied after each entry.
 */
package eu.weldanor.library.editor;

import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;

public class Locker {
    
    private boolean locked = true;
    
    public Locker(MenuItem rootMenuItem, Memory memory, String unlockPassword) {
        PasswordField tf = new PasswordField();
        tf.setPromptText("Enter \"unlock\"");
        rootMenuItem.setGraphic(tf);
        
        tf.setOnAction(e -> {
            if (tf.getText().equals(unlockPassword)) {
                memory.unlock();
                locked = false;
            }
            tf.setText("");
        });
    }

    public boolean isLocked() {
        return locked;
    }
}
