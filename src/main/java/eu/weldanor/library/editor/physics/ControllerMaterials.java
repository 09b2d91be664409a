/*
 * Shows each material category as a top-level row of a tree table, with its materials as child
 * rows. ListFollowTree keeps those child rows in step with the category's material list, and each
 * material value is edited in its own cell. initMaterialCategories must be called to fill the
 * tree, since initialize only creates an empty hidden root. Add, remove and copy change a
 * category's material list and the tree follows; add and copy then expand the category and select
 * the new row by its index. Category rows show nothing in the value and description columns.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.library.editor.physics.ItemConstructionType.ItemMaterial;
import eu.weldanor.library.editor.physics.ItemConstructionType.ItemMaterialCategory;
import eu.weldanor.library.editor.physics.ItemConstructionType.MaterialDisplayable;
import eu.weldanor.library.editor.utils.ListFollow;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.utils.Namer;
import eu.weldanor.utils.TextFormatters;

import java.net.URL;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.function.Function;

import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.VBox;

/**
 * The materials: a tree of the material categories with their materials, each value edited in
 * its cell. Material rows are the drag source of the construction types' layers.
 */
public class ControllerMaterials extends MasterDetailController.TreeTableViewController<MaterialDisplayable, VBox, MemoryPhysics> {

    @FXML
    private TreeTableView<MaterialDisplayable> materialsTree;
    @FXML
    private TreeTableColumn<MaterialDisplayable, String> nameColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> conductivityColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> densityColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> heatCapacityColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> embodiedEnergyColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> embodiedCarbonColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> disposalEnergyColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, Number> disposalCarbonColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, String> constructionDescriptionColumn;
    @FXML
    private TreeTableColumn<MaterialDisplayable, String> disposalDescriptionColumn;
    @FXML
    private Button addButton;
    @FXML
    private Button removeButton;
    @FXML
    private Button copyButton;

    public ControllerMaterials(MemoryPhysics m) {
        super(m);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        initButtons(addButton, removeButton, copyButton);
        // The hidden root only holds the category rows, so the visible tree starts at the
        // categories.
        materialsTree.setRoot(new TreeItem<>());
        materialsTree.setShowRoot(false);
        materialsTree.setEditable(true);

        // Categories and materials both have a name, so this column needs no type check.
        nameColumn.setCellValueFactory(d -> d.getValue().getValue().nameProperty());
        nameColumn.setCellFactory(c -> new MaterialCell.AMaterialCellName());
        // The number is the decimal count each cell shows: 3 for conductivity, 0 for density and
        // heat capacity, and 2 for the embodied and disposal values.
        valueColumn(conductivityColumn, 3, ItemMaterial::conductivityProperty);
        valueColumn(densityColumn, 0, ItemMaterial::densityProperty);
        valueColumn(heatCapacityColumn, 0, ItemMaterial::heatCapacityProperty);
        valueColumn(embodiedEnergyColumn, 2, ItemMaterial::embodiedEnergyProperty);
        valueColumn(embodiedCarbonColumn, 2, ItemMaterial::embodiedCarbonProperty);
        valueColumn(disposalEnergyColumn, 2, ItemMaterial::disposalEnergyProperty);
        valueColumn(disposalCarbonColumn, 2, ItemMaterial::disposalCarbonProperty);
        descriptionColumn(constructionDescriptionColumn, ItemMaterial::constructionDescriptionProperty);
        descriptionColumn(disposalDescriptionColumn, ItemMaterial::disposalDescriptionProperty);

        // Add needs a selected row; remove and copy a material row, and remove an unprotected one.
        addButton.setDisable(true);
        removeButton.setDisable(true);
        copyButton.setDisable(true);
        materialsTree.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) -> {
            // Add works on either kind of row, because categoryOf finds the category of a material
            // row through its parent.
            addButton.setDisable(ne == null);
            if (ne != null && ne.getValue() instanceof ItemMaterial) {
                // bind is used instead of setDisable because the property may still be bound from
                // the previous selection. Remove then also follows later changes of the material's
                // protection.
                removeButton.disableProperty().bind(((ItemMaterial) ne.getValue()).protectionProperty());
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
            } else {
                removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
            }
        });
    }

    /**
     * A number column showing the value of materials; category rows show nothing.
     */
    private void valueColumn(TreeTableColumn<MaterialDisplayable, Number> column, int decimals,
                             Function<ItemMaterial, Property<Number>> value) {
        // Returning null for a category row leaves the cell without a value.
        column.setCellValueFactory(d -> d.getValue().getValue() instanceof ItemMaterial
                ? value.apply((ItemMaterial) d.getValue().getValue()) : null);
        column.setCellFactory(c -> new MaterialCell.AMaterialCellValues(decimals));
    }

    private void descriptionColumn(TreeTableColumn<MaterialDisplayable, String> column,
                                   Function<ItemMaterial, Property<String>> value) {
        column.setCellValueFactory(d -> d.getValue().getValue() instanceof ItemMaterial
                ? value.apply((ItemMaterial) d.getValue().getValue()) : null);
        // tf is the cell's text field, and it receives the description text exactly as it is.
        column.setCellFactory(c -> new MaterialCell<String>(TextFormatters.stringFormatter()) {
            @Override
            public void updateContent(String item) {
                tf.setText(item);
                setGraphic(tf);
            }
        });
    }

    /**
     * One row per category, in the given order, whose children follow the category's materials,
     * so materials imported later show up.
     */
    public void initMaterialCategories(Collection<ItemMaterialCategory> categories) {
        for (ItemMaterialCategory category : categories) {
            TreeItem<MaterialDisplayable> categoryItem = new TreeItem<>(category);
            materialsTree.getRoot().getChildren().add(categoryItem);
            // The category's material list drives categoryItem's children, and add relies on this
            // to find the new row.
            new ListFollow.ListFollowTree<ItemMaterial, MaterialDisplayable>(category.getMaterials(), categoryItem.getChildren())
                    .initTransmission();
        }
    }

    private ItemMaterialCategory categoryOf(TreeItem<MaterialDisplayable> item) {
        // A material row's category is its parent row's value, and a category row is its own
        // category. The cast holds only while the tree has just these two levels.
        return (ItemMaterialCategory) (item.getValue() instanceof ItemMaterial ? item.getParent() : item).getValue();
    }

    /**
     * Adds at the given index of the category, with a name no other material of the category has:
     * layers find their dropped material by category and name.
     */
    private void add(ItemMaterialCategory category, int index, ItemMaterial material) {
        // The renaming happens before the insert, so the material is never checked against its own
        // name.
        material.setName(Namer.nameBracket(material.getName(), Utils.listString(category.getMaterials(), ItemMaterial::getName)));
        // The index must lie between 0 and the list size. addNewItem passes the size, and copy
        // passes the original's index plus one.
        category.getMaterials().add(index, material);
        // The category's row got the material's row at the same index.
        TreeItem<MaterialDisplayable> categoryItem = materialsTree.getRoot().getChildren().stream()
                .filter(i -> i.getValue() == category).findAny().get();
        // The row search above fails with NoSuchElementException when the category has no row, so
        // the category must come from initMaterialCategories.
        categoryItem.setExpanded(true);
        // For example, copying the material at index 2 inserts it and selects the row at index 3.
        materialsTree.getSelectionModel().select(categoryItem.getChildren().get(index));
    }

    @Override
    protected void addNewItem() {
        // Add is disabled without a selection, so a row is selected here.
        ItemMaterialCategory category = categoryOf(materialsTree.getSelectionModel().getSelectedItem());
        ItemMaterial material = new ItemMaterial(memory);
        // The new material is linked to the main controller's action stack before it enters the
        // list.
        material.linkToStack(memory.mainGuiController.actionStack);
        add(category, category.getMaterials().size(), material);
    }

    @Override
    protected void remove(TreeItem<MaterialDisplayable> t) {
        // The material is removed from its category's list by equality, and the tree drops its
        // row.
        categoryOf(t).getMaterials().remove(t.getValue());
    }

    @Override
    protected void copy(TreeItem<MaterialDisplayable> t) {
        ItemMaterialCategory category = categoryOf(t);
        // The copy goes right after the original: an original at index 1 gives the copy index 2.
        add(category, category.getMaterials().indexOf(t.getValue()) + 1, ((ItemMaterial) t.getValue()).copy());
    }

    @Override
    protected TreeTableView<MaterialDisplayable> getTable() {
        return materialsTree;
    }

    @Override
    protected TreeItem<MaterialDisplayable> newItem() {
        // Returns null; adding goes through addNewItem, which builds and places the material
        // itself.
        return null;
    }

    @Override
    public String fxmlString() {
        return "Materials.fxml";
    }

    @Override
    public void assignTo(Object value) {
        // nothing is assigned: the materials are always shown
    }
}
