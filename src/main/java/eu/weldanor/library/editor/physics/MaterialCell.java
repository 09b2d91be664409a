/*
 * A table cell for the construction-type materials tree that edits one value through the inherited
 * text field `tf`. `update` runs first and sets the row-wide behaviour: rows holding an
 * `ItemMaterial` can be dragged and are editable while unprotected, and every other row is locked.
 * It then hands the value to the subclass hook `updateContent`. `AMaterialCellValues` shows a
 * number, and `AMaterialCellName` shows the name with a warning icon.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.table.TreeTableCellEditTextField;
import eu.weldanor.utils.TextFormatters;

import javafx.geometry.Pos;
import javafx.scene.control.TextFormatter;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.util.Pair;

/**
 * TreeTableCell for construction type materials
 */
public abstract class MaterialCell<T> extends TreeTableCellEditTextField<T, ItemConstructionType.MaterialDisplayable> {

    public MaterialCell(TextFormatter<T> textFormatter) {
        super(textFormatter);
    }

    /**
     * The key for the dragboard when dragging a material row
     */
    public static final DataFormat KEY_MAT = new DataFormat("Mat");

    protected void update(T item) {

        // The cell keys its behaviour off the row's item, not off `item`, so the same column can
        // lock category rows and unlock material rows.
        final ItemConstructionType.MaterialDisplayable rowItem = getTreeTableRow().getItem();
        tf.setId("parameterTF");

        if (rowItem != null && rowItem instanceof ItemConstructionType.ItemMaterial) {
            // A material row is assumed to sit directly under its category node; the parent's
            // value is cast to `ItemMaterialCategory` so the drag can carry the category type.
            final ItemConstructionType.ItemMaterialCategory type = (ItemConstructionType.ItemMaterialCategory) getTreeTableRow().getTreeItem().getParent().getValue();
            setOnDragDetected(e -> {
                Dragboard db = startDragAndDrop(TransferMode.ANY);
                ClipboardContent content = new ClipboardContent();
                // A drag carries a pair of material name and category type under `KEY_MAT`, which
                // drop targets read back from the dragboard.
                content.put(KEY_MAT, new Pair<>(((ItemConstructionType.ItemMaterial) rowItem).nameProperty().get(), type.getType()));
                db.setContent(content);
                e.consume();
            });
            tf.disableProperty().bind(((ItemConstructionType.ItemMaterial) rowItem).protectionProperty());

        } else {
            setOnDragDetected(null);
            // The binding must be removed before `setDisable`, because JavaFX throws when setting
            // a bound property; cells are reused, so a binding from an earlier material row may
            // still be present.
            tf.disableProperty().unbind();
            tf.setDisable(true);
        }

        updateContent(item);
    }

    public abstract void updateContent(T item);

    public static class AMaterialCellValues extends MaterialCell<Number> {

        public AMaterialCellValues(int dec) {
            // `dec` is passed to the number formatter, which fixes how many decimals the cell
            // shows.
            super(TextFormatters.numberFormatter(dec));
        }

        @Override
        public void updateContent(Number item) {
            // The formatter's converter turns the number into text, so displayed values match what
            // the formatter accepts when editing.
            tf.setText(formatter.getValueConverter().toString(item));
            setGraphic(tf);
        }
    }

    public static class AMaterialCellName extends MaterialCell<String> {

        private ImageView iv = Utils.warning();
        private final HBox hb = new HBox(tf, iv);

        public AMaterialCellName() {
            super(TextFormatters.stringFormatter());
            hb.setAlignment(Pos.CENTER_LEFT);
            hb.setSpacing(5);
        }

        @Override
        public void updateContent(String item) {
            tf.setText(item);
            setGraphic(hb);

            if (getTreeTableRow() != null && getTreeTableRow().getTreeItem() != null) {
                ItemConstructionType.MaterialDisplayable it = getTreeTableRow().getTreeItem().getValue();

                // For materials only
                if (it instanceof ItemConstructionType.ItemMaterial) {
                    setTooltip(((ItemConstructionType.ItemMaterial) it).getRapport().getTooltip());
                    // The warning icon stays visible exactly while the material's valid flag is
                    // false, and it updates live through the binding.
                    iv.visibleProperty().bind(((ItemConstructionType.ItemMaterial) it).validProperty().not());
                } else {
                    setTooltip(null);
                    // As above, the icon is unbound before `setVisible`, since a reused cell may
                    // still hold a binding from a material row.
                    iv.visibleProperty().unbind();
                    iv.setVisible(false);
                }
            }
        }
    }
}
