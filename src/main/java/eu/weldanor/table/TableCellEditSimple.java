package eu.weldanor.table;

import javafx.scene.control.TableCell;

/**
 * A table cell whose content is built by {@link #update(Object)} for every row that holds an item;
 * rows without one show nothing.
 *
 * @param <S> the row type
 * @param <T> the value type
 */
public abstract class TableCellEditSimple<S, T> extends TableCell<S, T> {

    public TableCellEditSimple() {
    }

    @Override
    protected void updateItem(T item, boolean empty) {
        super.updateItem(item, empty);
        setText(null);
        if (empty || getTableRow() == null || getTableRow().getItem() == null) {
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
