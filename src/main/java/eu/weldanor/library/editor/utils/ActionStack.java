/*
 * Records edits to registered JavaFX properties as old and new value pairs and replays them for
 * undo and redo. addObservable attaches one change listener per property that pushes each change
 * onto the undo stack and, outside a restore, clears the redo stack. undo and redo pop one entry,
 * set the value with that property's own listener detached so the restore records nothing for it,
 * and move the entry to the other stack. The size properties mirror the stacks so
 * ActionStackManager can disable its buttons or menu items when a stack is empty.
 */
package eu.weldanor.library.editor.utils;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.control.Button;
import javafx.scene.control.MenuItem;

public class ActionStack {


    private Stack<StackElement<?>> undoStack = new Stack<>();
    private Stack<StackElement<?>> redoStack = new Stack<>();
    private IntegerProperty undoStackSize = new SimpleIntegerProperty(0);
    private IntegerProperty redoStackSize = new SimpleIntegerProperty(0);


    private Map<Property<?>, ChangeListener<?>> listenerMap = new HashMap<>();

    /**
     * Properties already registered; a second addObservable on one is ignored, so no property gets
     * two listeners.
     */
    private List<Property<?>> securityList = new ArrayList<>();

    /**
     * True while undo or redo restores a value, so the changes that restore causes in other
     * properties keep the redo history.
     */
    private boolean restoring;

    public <V> void addObservable(Property<V> obs) {
        if (!securityList.contains(obs)) {
            // A new edit ends the redo history, which no longer leads on from it.
            ChangeListener<V> listener = (ob, ol, ne) -> {
                if (!restoring) {
                    redoStack.clear();
                    redoStackSize.set(0);
                }
                addToUndoStack(new StackElement<V>(obs, ol, ne));
            };
            obs.addListener(listener);

            listenerMap.put(obs, listener);

            securityList.add(obs);
        }
    }


    public void undo() {
        try {

            // An empty stack throws EmptyStackException, caught below, so undo with nothing
            // recorded does nothing.
            StackElement<?> s = undoStack.pop();
            undoStackSize.set(undoStackSize.get() - 1);


            ChangeListener<Object> listener = (ChangeListener<Object>) listenerMap.get(s.observable);
            // A bound property can't be set, so its entry is passed over and the next one is
            // undone by a recursive call; the passed-over entry is still pushed onto the redo
            // stack afterwards.
            if (s.observable.isBound()) {
                undo();
            } else {
                // The listener is detached so setting the old value adds no new undo entry;
                // restoring is set so changes this causes in other registered properties are
                // recorded but keep the redo stack.
                s.observable.removeListener(listener);
                restoring = true;
                s.undo();
                restoring = false;
                s.observable.addListener(listener);
            }

            addToRedoStack(s);
        } catch (EmptyStackException e) {
        }

    }

    public void redo() {
        try {
            StackElement<?> s = redoStack.pop();
            redoStackSize.set(redoStackSize.get() - 1);
            ChangeListener<Object> listener = (ChangeListener<Object>) listenerMap.get(s.observable);
            // Same as undo, but a bound property's entry is skipped toward the next redo and the
            // new value is set.
            if(s.observable.isBound()){
                redo();
            }else {
                s.observable.removeListener(listener);
                restoring = true;
                s.redo();
                restoring = false;
                s.observable.addListener(listener);
            }
            addToUndoStack(s);
        } catch (EmptyStackException e) {
        }
    }


    private void addToUndoStack(StackElement<?> element) {
        undoStack.push(element);
        undoStackSize.set(undoStackSize.get() + 1);

    }

    private void addToRedoStack(StackElement<?> element) {
        redoStack.push(element);
        redoStackSize.set(redoStackSize.get() + 1);
    }


    /**
     * Example: a property changed 1 to 2 and then 2 to 5 records (1,2) then (2,5); undo sets 2 and
     * moves (2,5) to the redo stack, and redo sets 5 and moves it back.
     */
    private class StackElement<T> {

        private Property<T> observable;
        private T oldValue;
        private T newValue;


        public StackElement(Property<T> ob, T ol, T ne) {
            this.oldValue = ol;
            this.newValue = ne;
            this.observable = ob;
        }

        public void undo() {
            observable.setValue(oldValue);
        }

        public void redo() {
            observable.setValue(newValue);
        }
    }

    public interface Linkable {

        void linkToStack(ActionStack s);

    }


    public static class ActionStackManager {
        private ActionStack actionStack = new ActionStack();
        private BooleanProperty allowRedo = new SimpleBooleanProperty(false);
        private BooleanProperty allowUndo = new SimpleBooleanProperty(false);

        /**
         * Builds a fresh stack and makes allowUndo and allowRedo true when the matching stack is
         * empty; the public constructors use them as the disable state of their controls.
         */
        private ActionStackManager() {
            actionStack = new ActionStack();
            allowRedo.bind(actionStack.redoStackSize.isEqualTo(0));
            allowUndo.bind(actionStack.undoStackSize.isEqualTo(0));
        }


        public ActionStackManager(Button undoButton, Button redoButton) {
            this();
            undoButton.setOnAction(e -> actionStack.undo());
            redoButton.setOnAction(e -> actionStack.redo());
            undoButton.disableProperty().bind(allowUndo);
            redoButton.disableProperty().bind(allowRedo);

        }


        public ActionStackManager(MenuItem undoItem, MenuItem redoItem) {
            this();
            undoItem.setOnAction(e -> actionStack.undo());
            redoItem.setOnAction(e -> actionStack.redo());
            undoItem.disableProperty().bind(allowUndo);
            redoItem.disableProperty().bind(allowRedo);
        }

        /**
         * Uses the given stack, so several managers can drive one history.
         */
        public ActionStackManager(ActionStack actionStack, MenuItem undoItem, MenuItem redoItem) {
            this.actionStack = actionStack;
            allowRedo.bind(this.actionStack.redoStackSize.isEqualTo(0));
            allowUndo.bind(this.actionStack.undoStackSize.isEqualTo(0));
            undoItem.setOnAction(e -> this.actionStack.undo());
            redoItem.setOnAction(e -> this.actionStack.redo());
            undoItem.disableProperty().bind(allowUndo);
            redoItem.disableProperty().bind(allowRedo);
        }

        public <V> void addObservable(Property<V> obs) {
            actionStack.addObservable(obs);
        }

        public ActionStack getActionStack() {
            return actionStack;
        }
    }
}
