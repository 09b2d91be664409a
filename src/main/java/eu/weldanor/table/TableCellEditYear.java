package eu.weldanor.table;

import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

/**
 * A table cell that edits a year in a text field. Integer.MIN_VALUE and Integer.MAX_VALUE stand for
 * an open bound: they show as empty text, and empty text commits Integer.MAX_VALUE. Text that is
 * no whole number is not committed.
 *
 * @param <S> the row type
 */
public class TableCellEditYear<S> extends TableCellEditTextField<Number, S> {

    public TableCellEditYear() {
        super(new TextFormatter<>(new StringConverter<Number>() {
            @Override
            public String toString(Number year) {
                if (year == null || year.intValue() == Integer.MIN_VALUE || year.intValue() == Integer.MAX_VALUE) {
                    return "";
                }
                return Integer.toString(year.intValue());
            }

            @Override
            public Number fromString(String text) {
                if (text == null || text.isBlank()) {
                    return Integer.MAX_VALUE;
                }
                return Integer.valueOf(text.trim());
            }
        }));
    }
}
