/*
 * Base for writing a library to XML: a subclass forms the data, copies entries into items and
 * exports either through a dialog over a window or to a given directory. It reports through the
 * progress property and the success or fail callbacks.
 */
package eu.weldanor.library.editor;

import java.io.File;
import java.util.Optional;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.stage.FileChooser;
import javafx.stage.Window;

public abstract class LibraryExporter<V extends ItemLibrary, W extends ItemBuilding<?, ?, ?>, M extends Memory<?,V,?,?>,BL,BC>{
    
    /**
     * No-op default, so success and fail hold a runnable until callers replace them.
     */
    protected final Runnable lazyRunnable = () -> {};
    
    protected V library;
    protected DoubleProperty progress = new SimpleDoubleProperty(0);
    
    protected Runnable success = lazyRunnable, fail = lazyRunnable;
    protected Optional<File> directory = Optional.empty();
    protected FileChooser chooser = new FileChooser();
    protected final M memory;

    public LibraryExporter(M m) {
        memory = m;
        // The chooser offers only .xml files, the same filter used for imports.
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("XML files (*.xml)", "*.xml");
        chooser.getExtensionFilters().add(extFilter);
    }
    
    protected abstract void formVariants(BL variants);
    
    protected abstract void formElements(BL elements);
    
    protected abstract void copy(BC source, W item);
    
    public abstract void export(Window window);   
    
    public abstract void export(File selectedDirectory);    

    public abstract void form(BL data);
    
    
    /*
    Basic setters
    */
    
    
    public void setOnSucceeded(Runnable value) {
        success = value;
    }
    
    public void setOnFailed(Runnable value) {
        fail = value;
    }
    
    public void setSavedLibrary(V lib) {
        library = lib;
    }
    
}
