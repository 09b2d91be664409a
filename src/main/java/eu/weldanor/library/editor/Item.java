package eu.weldanor.library.editor;

import eu.weldanor.library.editor.Report.ReportUnit;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;

public abstract class Item<M extends Memory<?,?,?,?>> {
    protected final BooleanProperty protection = new SimpleBooleanProperty(false);
    /**
     * A shared listener: attaching it to any field makes each change of that field revalidate the
     * item.
     */
    protected final ChangeListener<? super Object> validation = (observable, oldValue, newValue) -> {
        validate();
    };
    protected final Report<M> rapport;
    protected final M memory;

    public Item(M mem) {
        rapport = new Report(this);
        this.memory = mem;
    }

    /**
     * Create an Item that is strictly equal but independent to this one
     * @return a copy a the current item
     */
    public abstract Item<M> copy();
    
    public abstract String getName();
    
    public abstract void setName(String s);    
    
    /**
     * This method is called if a field of the item is modified
     */
    public final void validate() {
        // first get informations about the variables that are in a wrong state (different types, different values, ...)
        Task task = new Task<List<ReportUnit<?>>>() {
            @Override
            protected List<ReportUnit<?>> call() throws Exception {
                return verify();
            }
        };
        task.setOnSucceeded(e -> {
            rapport.getRapportUnitList().clear();
            List<ReportUnit<?>> rapports = (List<ReportUnit<?>>) ((Task) e.getSource()).getValue();
            rapport.getRapportUnitList().addAll(rapports);
        });

        // execute the thread
        Thread thread = new Thread(task);
        thread.start();
    }
    
    /**
     * Basic method that has to be overriden by every item to verify the state of the item.
     * Not to be called using `Item` class (only by `Item.validate()` method through a task)
     * @return list of report
     */
    protected List<ReportUnit<?>> verify() {
        return new ArrayList<>();
    }

    public boolean isProtected() {
        return protection.get();
    }

    public BooleanProperty protectionProperty() {
        return protection;
    }
    
    public ReadOnlyBooleanProperty validProperty() {
        return rapport.validityProperty();
    }

    public Report<M> getRapport() {
        return rapport;
    }
}
