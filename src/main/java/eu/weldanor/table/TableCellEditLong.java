package eu.weldanor.table;

import javafx.scene.control.TextFormatter;
import javafx.util.converter.LongStringConverter;

/**
 * A table cell that edits a whole number in a text field; empty or non-numeric text is not
 * committed.
 *
 * @param <S> the row type
 */
public class TableCellEditLong<S> extends TableCellEditTextField<Long, S> {

    public TableCellEditLong() {
        super(new TextFormatter<>(new LongStringConverter()));
    }
}
