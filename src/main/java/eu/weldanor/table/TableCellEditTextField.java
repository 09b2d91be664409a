package eu.weldanor.table;

import java.util.Optional;

import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * A table cell that always shows its value in a text field. Focusing the field selects the row;
 * Enter or focus loss commits the text read by the formatter's converter through the column's edit
 * commit handler, while the table and the column are editable. Text that cannot be read, reads as
 * null, or is the text of the value shown is not committed. The field is editable only while the
 * table is.
 *
 * @param <T> the value type
 * @param <S> the row type
 */
public abstract class TableCellEditTextField<T, S> extends TableCellEditSimple<S, T> {

    protected TextField tf = new TextField();
    protected TextFormatter<T> formatter;

    public TableCellEditTextField(TextFormatter<T> formatter) {
        this.formatter = formatter;
        tf.setTextFormatter(formatter);
        TableUtils.editOnFocus(tf, this::select, this::commitField);
        tableViewProperty().addListener((ob, ol, ne) -> {
            tf.editableProperty().unbind();
            if (ne != null) {
                tf.editableProperty().bind(ne.editableProperty());
            }
        });
    }

    private void select() {
        if (getTableView() != null && getRowItem().isPresent()) {
            getTableView().getSelectionModel().select(getIndex());
        }
    }

    /**
     * Fires the column's edit commit for a changed value, then shows the cell's value again, which
     * undoes text that was not taken.
     */
    private void commitField() {
        TableView<S> table = getTableView();
        TableColumn<S, T> column = getTableColumn();
        if (table == null || column == null || !getRowItem().isPresent()) {
            return;
        }
        if (table.isEditable() && column.isEditable()) {
            TableUtils.edited(tf, formatter, current(column)).ifPresent(value -> Event.fireEvent(column,
                    new TableColumn.CellEditEvent<>(table, new TablePosition<>(table, getIndex(), column),
                            TableColumn.editCommitEvent(), value)));
        }
        tf.setText(formatter.getValueConverter().toString(current(column)));
    }

    /**
     * @return the row's value now; the cell's item follows it only at the next layout
     */
    private T current(TableColumn<S, T> column) {
        ObservableValue<T> value = column.getCellObservableValue(getIndex());
        return value == null ? getItem() : value.getValue();
    }

    /**
     * @return the item of the row, empty when there is no row or no item
     */
    protected Optional<S> getRowItem() {
        TableRow<S> row = getTableRow();
        return row == null ? Optional.empty() : Optional.ofNullable(row.getItem());
    }

    /**
     * Shows item in the field and the field as the graphic.
     */
    @Override
    protected void update(T item) {
        tf.setText(formatter.getValueConverter().toString(item));
        // the start of a long text shows, not its end
        tf.home();
        setGraphic(tf);
    }
}
