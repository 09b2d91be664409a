package eu.weldanor.utils;

import java.util.Objects;

import eu.weldanor.controls.PropertyEditorControl;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.TextField;
import javafx.util.StringConverter;
import javafx.util.converter.DefaultStringConverter;
import javafx.util.converter.IntegerStringConverter;
import javafx.util.converter.LongStringConverter;

/**
 * One named value that is either its own or inherited from the same property of a parent item.
 * Inheriting is the JavaFX bound state: {@link #bind()} binds the value to the parent, and a set on
 * an inherited value unbinds it first, so the set value becomes its own. Without a parent an
 * inherited value reads as null.
 *
 * @param <T> the value type
 */
public class InheritedProperties<T> extends SimpleObjectProperty<T> {

    /**
     * Follows the current parent's value; null when there is no parent.
     */
    private final ObjectProperty<T> parentProperty = new SimpleObjectProperty<>();
    private final ReadOnlyBooleanWrapper bound = new ReadOnlyBooleanWrapper(false);

    public InheritedProperties(String name) {
        super(null, name);
    }

    /**
     * Names the parent whose value this property inherits once bound. A property that already
     * inherits follows the new parent at once; an own value stays as it is.
     *
     * @param parent the parent value, or null for none
     */
    public void setParent(ObservableValue<? extends T> parent) {
        parentProperty.unbind();
        if (parent != null) {
            parentProperty.bind(parent);
        } else {
            parentProperty.set(null);
        }
    }

    /**
     * @return the parent's current value as an observable, never null; its value is null when there
     * is no parent
     */
    public ObjectProperty<T> getParentProperty() {
        return parentProperty;
    }

    /**
     * Inherits: the value becomes the parent's value, and its own value is dropped.
     */
    public void bind() {
        bind(parentProperty);
    }

    @Override
    public void bind(ObservableValue<? extends T> observable) {
        super.bind(observable);
        bound.set(true);
    }

    /**
     * Makes the value own, keeping the last inherited value.
     */
    @Override
    public void unbind() {
        super.unbind();
        bound.set(false);
    }

    /**
     * Sets an own value; an inherited value stops inheriting first.
     */
    @Override
    public void set(T newValue) {
        if (isBound()) {
            unbind();
        }
        super.set(newValue);
    }

    /**
     * @return the own value, or null while the value is inherited
     */
    public T getAbsoluteValue() {
        return isBound() ? null : get();
    }

    /**
     * @return true while the value is inherited; always the same instance
     */
    public ReadOnlyBooleanProperty boundProperty() {
        return bound.getReadOnlyProperty();
    }

    static final String REGULAR = "-fx-font-weight: normal;";
    static final String BOLD = "-fx-font-weight: bold;";

    /**
     * Links a control to one inherited property at a time. The control shows the value and
     * follows its changes, in regular weight while the value is inherited and in bold while it is
     * own. Linking detaches the control from the previous property.
     */
    public abstract static class InheritedEditor<C extends Control, T> extends PropertyEditorControl<C, InheritedProperties<T>> {
        private final ChangeListener<T> valueListener = (ob, ol, ne) -> show(ne);
        private final ChangeListener<Boolean> styleListener = (ob, ol, ne) -> control.setStyle(ne ? REGULAR : BOLD);

        protected InheritedEditor(C control) {
            super(control);
        }

        @Override
        public void linkTo(InheritedProperties<T> property) {
            InheritedProperties<T> old = linkedProperty.get();
            if (old != null) {
                old.removeListener(valueListener);
                old.boundProperty().removeListener(styleListener);
            }
            linkedProperty.set(property);
            property.addListener(valueListener);
            property.boundProperty().addListener(styleListener);
            control.setStyle(property.isBound() ? REGULAR : BOLD);
            show(property.get());
        }

        /**
         * Shows value in the control.
         */
        protected abstract void show(T value);
    }

    /**
     * Links a text field to one inherited property at a time. Enter or focus loss commits changed
     * text: empty text inherits again, other text is parsed and set as the own value, and text that
     * does not parse is replaced by the current value.
     */
    public abstract static class InheritedTextField<T> extends InheritedEditor<TextField, T> {
        private final StringConverter<T> converter;

        protected InheritedTextField(TextField textField, StringConverter<T> converter) {
            super(textField);
            this.converter = converter;
            control.setOnAction(e -> commit());
            control.focusedProperty().addListener((ob, ol, ne) -> {
                if (!ne) {
                    commit();
                }
            });
        }

        @Override
        protected void show(T value) {
            control.setText(converter.toString(value));
        }

        private void commit() {
            InheritedProperties<T> p = linkedProperty.get();
            String text = control.getText() == null ? "" : control.getText();
            if (p == null || text.equals(converter.toString(p.get()))) {
                return;
            }
            if (text.isBlank()) {
                p.bind();
            } else {
                try {
                    p.set(converter.fromString(text));
                } catch (RuntimeException e) {
                    // Not a value of this type: the field shows the current value again below.
                }
            }
            show(p.get());
        }
    }

    public static class InheritedDoubleTextField extends InheritedTextField<Double> {
        public InheritedDoubleTextField(TextField textField) {
            this(textField, 2);
        }

        public InheritedDoubleTextField(TextField textField, int decimals) {
            super(textField, TextFormatters.doubleConverter(decimals));
        }
    }

    public static class InheritedIntegerTextField extends InheritedTextField<Integer> {
        public InheritedIntegerTextField(TextField textField) {
            super(textField, new IntegerStringConverter());
        }
    }

    public static class InheritedLongTextField extends InheritedTextField<Long> {
        public InheritedLongTextField(TextField textField) {
            super(textField, new LongStringConverter());
        }
    }

    public static class InheritedStringTextField extends InheritedTextField<String> {
        public InheritedStringTextField(TextField textField) {
            super(textField, new DefaultStringConverter());
        }
    }

    /**
     * Links a check box to one inherited boolean property at a time. The box shows the value (null
     * as unselected); selecting or deselecting it sets the own value.
     */
    public static class InheritedEditorCheckBox extends InheritedEditor<CheckBox, Boolean> {
        private boolean showing;

        public InheritedEditorCheckBox(CheckBox checkBox) {
            super(checkBox);
            control.selectedProperty().addListener((ob, ol, ne) -> {
                InheritedProperties<Boolean> p = linkedProperty.get();
                if (!showing && p != null && !Objects.equals(p.get(), ne)) {
                    p.set(ne);
                }
            });
        }

        @Override
        protected void show(Boolean value) {
            showing = true;
            try {
                control.setSelected(Boolean.TRUE.equals(value));
            } finally {
                showing = false;
            }
        }
    }
}
