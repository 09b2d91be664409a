package eu.weldanor.table;

import java.util.Objects;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.text.Text;
import javafx.util.StringConverter;

/**
 * Helpers for table cells that edit their value in a text field.
 */
public final class TableUtils {

    private static final String WRAPPED = TableUtils.class.getName() + ".wrapped";

    private TableUtils() {
    }

    /**
     * Sizes the field to its text: whenever the text, font or padding changes, the preferred width
     * becomes the width of the text plus the padding (capped by any maximum width). A second call
     * on the same field does nothing.
     */
    public static void wrapListener(TextField tf) {
        if (tf.getProperties().containsKey(WRAPPED)) {
            return;
        }
        tf.getProperties().put(WRAPPED, Boolean.TRUE);
        Text measure = new Text();
        InvalidationListener resize = o -> {
            measure.setFont(tf.getFont());
            measure.setText(tf.getText() == null ? "" : tf.getText());
            Insets padding = tf.getPadding();
            // 2 more pixels leave room for the caret after the last character.
            tf.setPrefWidth(Math.ceil(measure.getLayoutBounds().getWidth()) + padding.getLeft() + padding.getRight() + 2);
        };
        tf.textProperty().addListener(resize);
        tf.fontProperty().addListener(resize);
        tf.paddingProperty().addListener(resize);
        resize.invalidated(null);
    }

    /**
     * Makes the field run select when it gets the focus, and commit when Enter is pressed or the
     * focus leaves.
     */
    static void editOnFocus(TextField tf, Runnable select, Runnable commit) {
        tf.setOnAction(e -> commit.run());
        tf.focusedProperty().addListener((ob, ol, ne) -> {
            if (ne) {
                select.run();
            } else {
                commit.run();
            }
        });
    }

    /**
     * @return the value the formatter's converter reads from the field's text; empty when the text
     * cannot be read, reads as null, or is the text of the value shown
     */
    static <T> Optional<T> edited(TextField tf, TextFormatter<T> formatter, T shown) {
        StringConverter<T> converter = formatter.getValueConverter();
        if (Objects.equals(tf.getText(), converter.toString(shown))) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(converter.fromString(tf.getText()));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }
}
