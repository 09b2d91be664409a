package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.table.TableCellEditString;
import eu.weldanor.table.TableCellEditYear;

import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.VBox;

/**
 * Controller class for the view of the building type (the middleBox of the GUI).
 *
 *
 */
public class ControllerBuildingTypeView extends MasterDetailController.TableViewController<ItemBuildingYearRange, VBox, ItemBuildingType, MemoryPhysics> {

    // JavaFX related elements
    @FXML
    private TextField tf1;
    @FXML
    private TextField tf2;
    @FXML
    private TableColumn<ItemBuildingYearRange, Number> columnTo;
    @FXML
    private TableColumn<ItemBuildingYearRange, Number> columnFrom;
    @FXML
    private TableColumn<ItemBuildingYearRange, String> columnName;
    @FXML
    private TableView<ItemBuildingYearRange> periodsTable;
    // Buttons
    @FXML
    private Button addButton;
    @FXML
    private Button removeButton;
    @FXML
    private Button copyButton;
    private PropertyEditorTextFieldString stf1;
    private PropertyEditorTextFieldString stf2;


    public ControllerBuildingTypeView(MemoryPhysics m) {
        super(m);
    }



    /**
     * Handle all the cells of the table of periods
     */
    @Override
    public void initialize() {

        // FXML injection is complete when initialize() runs, so the injected buttons are non-null
        // here.
        initButtons(addButton, removeButton, copyButton);
        stf1 = new PropertyEditorTextFieldString(tf1);
        stf2 = new PropertyEditorTextFieldString(tf2);
        periodsTable.setPlaceholder(new Label("No periods for this building type"));
        // Rebinding replaces the previous binding, so the buttons always follow the row that is
        // currently selected.
        periodsTable.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue == null) {
                // With no selection the buttons are forced disabled, which keeps a null item away
                // from remove and copy.
                removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
            } else {
                // A protected period cannot be removed or copied.
                removeButton.disableProperty().bind(newValue.protectionProperty());
                copyButton.disableProperty().bind(newValue.protectionProperty());
            }
        });

        // Initialization of the editable table
        columnTo.setEditable(true);
        columnFrom.setEditable(true);
        columnName.setEditable(true);

        // Cells are backed directly by the period's properties, so edits write straight into the
        // item.
        columnTo.setCellValueFactory(d -> d.getValue().toProperty());
        columnTo.setCellFactory(c -> new TableCellEditYear());
        columnFrom.setCellValueFactory(d -> d.getValue().fromProperty());
        columnFrom.setCellFactory(c -> new TableCellEditYear());

        columnName.setCellValueFactory(d -> d.getValue().nameProperty());
        columnName.setCellFactory(c -> new YearNameCell());
        columnName.setOnEditCommit(e -> {
            try {
                // If setting the name throws, auto-naming is switched off and the same name is set
                // again. That second set is not caught.
                e.getRowValue().nameProperty().set(e.getNewValue());
            } catch (Exception ex) {
                // On failure, turn auto-naming off and set the name again
                e.getRowValue().setAuto(false);
                e.getRowValue().nameProperty().set(e.getNewValue());
            }
        });

        // Protection of the text fields
        formatTextField(tf1, tf2);

    }

    /**
     * Used to provide the table itself but without sacrifying the type of the table.
     *
     * @return The associated table
     */
    @Override
    protected TableView<ItemBuildingYearRange> getTable() {
        return periodsTable;
    }


    @Override
    protected void update(ItemBuildingType newItem) {
        // newItem must be non-null; each new building type replaces the table contents and relinks
        // both text fields.
        periodsTable.setItems(newItem.getChildren());
        stf1.linkTo(newItem.nameProperty());
        stf2.linkTo(newItem.idProperty());

        // Editing and adding are blocked while the building type is protected.
        periodsTable.editableProperty().bind(newItem.protectionProperty().not());
        addButton.disableProperty().bind(newItem.protectionProperty());

    }



    /**
     * Format the textField related to the observed element (protection)
     *
     * @param tfs Vararg of {@link TextField}
     */
    private void formatTextField(TextInputControl... tfs) {

        for (TextInputControl tf : tfs) {
            tf.setId("parameterTF");
        }

        // linkings of the observed and the bindings of the tf
        observed.addListener((observable, oldValue, newValue) -> {

            for (TextInputControl tf : tfs) {
                tf.disableProperty().bind(newValue.protectionProperty());
            }
        });
    }

    @Override
    protected ItemBuildingYearRange newItem() {
        // The new period gets the observed building type as its parent and is linked to the main
        // controller's action stack.
        ItemBuildingYearRange year = new ItemBuildingYearRange(observed.get(), memory);
        year.linkToStack(memory.mainGuiController.actionStack);
        return year;
    }

    @Override
    protected void remove(ItemBuildingYearRange t) {
        observed.get().getChildren().remove(t);
    }

    @Override
    protected void copy(ItemBuildingYearRange t) {
        // The copy is appended to the observed type's children.
        observed.get().getChildren().add((ItemBuildingYearRange) t.copy(t.getParent()));
    }





    /**
     * Auto-name editable cell of the year range. Right click the TextField to auto-name
     */
    private class YearNameCell extends TableCellEditString<ItemBuildingYearRange> {

        public YearNameCell() {

            MenuItem menuItem = new MenuItem("Auto name");


            // Re-enables auto-naming for the row's item. On an empty row getItem is null.
            menuItem.setOnAction(e -> getTableRow().getItem().setAuto(true));

            tf.setContextMenu(new ContextMenu(menuItem));

        }

    }

    @Override
    public String fxmlString() {
        return "MiddleBuildingType.fxml";
    }



}
