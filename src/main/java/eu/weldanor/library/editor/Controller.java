/*
 * Lazily builds a view from an FXML resource named by the subclass, with this object as its
 * controller, and caches the root node.
 */
package eu.weldanor.library.editor;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.layout.Region;

public abstract class Controller<T extends Region, M extends Memory<? ,?,?,?>> implements Initializable {
    
    private T output;
    protected final M memory;
    
    public Controller(M mem) {
        this.memory = mem;
    }
    
    public T getOutput() {
        // Loads only while nothing is cached; after an IOException output stays null, so null is
        // returned and the next call tries again.
        if(output == null) try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(fxmlString()));
            loader.setController(this);
            output = (T) loader.load();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return output;
    }
    
    public abstract String fxmlString();
    
    public abstract void assignTo(Object value);
}
