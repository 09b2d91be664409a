package eu.weldanor.table;

import eu.weldanor.utils.TextFormatters;

/**
 * A table cell that edits a string in a text field.
 *
 * @param <S> the row type
 */
public class TableCellEditString<S> extends TableCellEditTextField<String, S> {

    public TableCellEditString() {
        super(TextFormatters.stringFormatter());
    }
}
