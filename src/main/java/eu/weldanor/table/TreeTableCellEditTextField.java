package eu.weldanor.table;

import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.control.TreeTableView;

/**
 * A tree table cell that always shows its value in a text field. Focusing the field selects the
 * row; Enter or focus loss commits the text read by the formatter's converter through the column's
 * edit commit handler, while the tree table and the column are editable. Text that cannot be read,
 * reads as null, or is the text of the value shown is not committed. The field is editable only
 * while the tree table is.
 *
 * @param <T> the value type
 * @param <S> the row type
 */
public abstract class TreeTableCellEditTextField<T, S> extends TreeTableCell<S, T> {

    protected TextField tf = new TextField();
    protected TextFormatter<T> formatter;

    public TreeTableCellEditTextField(TextFormatter<T> formatter) {
        this.formatter = formatter;
        tf.setTextFormatter(formatter);
        TableUtils.editOnFocus(tf, this::select, this::commitField);
        treeTableViewProperty().addListener((ob, ol, ne) -> {
            tf.editableProperty().unbind();
            if (ne != null) {
                tf.editableProperty().bind(ne.editableProperty());
            }
        });
    }

    private boolean hasRow() {
        return getTreeTableView() != null && getTreeTableRow() != null && getTreeTableRow().getItem() != null;
    }

    private void select() {
        if (hasRow()) {
            getTreeTableView().getSelectionModel().select(getIndex());
        }
    }

    /**
     * Fires the column's edit commit for a changed value, then shows the cell's value again, which
     * undoes text that was not taken.
     */
    private void commitField() {
        TreeTableView<S> table = getTreeTableView();
        TreeTableColumn<S, T> column = getTableColumn();
        if (column == null || !hasRow()) {
            return;
        }
        if (table.isEditable() && column.isEditable()) {
            TableUtils.edited(tf, formatter, current(column)).ifPresent(value -> Event.fireEvent(column,
                    new TreeTableColumn.CellEditEvent<>(table, new TreeTablePosition<>(table, getIndex(), column),
                            TreeTableColumn.editCommitEvent(), value)));
        }
        tf.setText(formatter.getValueConverter().toString(current(column)));
    }

    /**
     * @return the row's value now; the cell's item follows it only at the next layout
     */
    private T current(TreeTableColumn<S, T> column) {
        ObservableValue<T> value = column.getCellObservableValue(getIndex());
        return value == null ? getItem() : value.getValue();
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        if (empty || !hasRow()) {
            setGraphic(null);
        } else {
            update(item);
        }
    }

    /**
     * Shows item in a row that holds an item.
     */
    protected abstract void update(T item);
}
