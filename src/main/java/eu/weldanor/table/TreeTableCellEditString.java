package eu.weldanor.table;

import eu.weldanor.utils.TextFormatters;

/**
 * A tree table cell that edits a string in a text field.
 *
 * @param <S> the row type
 */
public class TreeTableCellEditString<S> extends TreeTableCellEditTextField<String, S> {

    public TreeTableCellEditString() {
        super(TextFormatters.stringFormatter());
    }

    /**
     * Shows the text in the field and the field as the graphic.
     */
    @Override
    protected void update(String item) {
        tf.setText(formatter.getValueConverter().toString(item));
        // the start of a long text shows, not its end
        tf.home();
        setGraphic(tf);
    }
}
