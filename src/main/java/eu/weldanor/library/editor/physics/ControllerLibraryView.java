/*
 * Edits one library in the middle box. update links the name, source and description fields and
 * the protection box to the library shown, and locks them with its protection. The table lists the
 * library's variant ids, with editable id and description cells. Add, remove and copy act on that
 * list through newItem, remove and copy. Removing an id first undeclares every variant of the
 * library that refers to it.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorCheckBox;
import eu.weldanor.controls.PropertyEditorTextArea;
import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.table.TableCellEditString;
import eu.weldanor.utils.Namer;

import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

/**
 * View of a library (the middle box of the GUI): its name, source, description and protection,
 * and the table of its variant ids.
 */
public class ControllerLibraryView extends MasterDetailController.TableViewController<ItemBuildingPhysicsVariantId, VBox, ItemPhysicsLibrary, MemoryPhysics> {

    @FXML
    private TextField tf1;
    @FXML
    private TextField tf2;
    @FXML
    private TextArea description;
    @FXML
    private CheckBox protectedCB;
    @FXML
    private TableView<ItemBuildingPhysicsVariantId> variantTable;
    @FXML
    private TableColumn<ItemBuildingPhysicsVariantId, String> columnID;
    @FXML
    private TableColumn<ItemBuildingPhysicsVariantId, String> columnDescription;
    @FXML
    private Button addButton;
    @FXML
    private Button removeButton;
    @FXML
    private Button copyButton;

    private PropertyEditorTextFieldString stf1;
    private PropertyEditorTextFieldString stf2;
    private PropertyEditorTextArea area;
    private PropertyEditorCheckBox cbc;

    public ControllerLibraryView(MemoryPhysics m) {
        super(m);
    }

    @Override
    protected void initialize() {
        initButtons(addButton, removeButton, copyButton);
        stf1 = new PropertyEditorTextFieldString(tf1);
        stf2 = new PropertyEditorTextFieldString(tf2);
        area = new PropertyEditorTextArea(description);
        cbc = new PropertyEditorCheckBox(protectedCB);
        tf1.setId("parameterTF");
        tf2.setId("parameterTF");
        description.setWrapText(true);

        columnID.setEditable(true);
        columnDescription.setEditable(true);
        columnID.setCellValueFactory(d -> d.getValue().idProperty());
        columnID.setCellFactory(c -> new TableCellEditString<>());
        columnDescription.setCellValueFactory(d -> d.getValue().descriptionProperty());
        columnDescription.setCellFactory(c -> new TableCellEditString<>());
        // This label is shown in place of rows while the library has no variant ids.
        variantTable.setPlaceholder(new Label("No variant declared in this library"));

        // With no selection, remove and copy stay disabled; otherwise they follow the protection.
        removeButton.setDisable(true);
        copyButton.setDisable(true);
        variantTable.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) -> {
            // Rebinding on each selection change makes remove follow the protection of the
            // selected id. A constant true wrapper is bound when nothing is selected, because
            // setDisable cannot be called on a bound property.
            removeButton.disableProperty().bind(ne == null ? new ReadOnlyBooleanWrapper(true) : ne.protectionProperty());
            // Copy follows remove, so it is also disabled for a protected id.
            copyButton.disableProperty().bind(removeButton.disableProperty());
        });
    }

    @Override
    protected void update(ItemPhysicsLibrary ne) {
        // Relinking detaches the editors from the previous library, so switching libraries never
        // writes text into the old one.
        stf1.linkTo(ne.nameProperty());
        stf2.linkTo(ne.sourceProperty());
        area.linkTo(ne.descriptionProperty());
        cbc.linkTo(ne.protectionProperty());

        // While protected, only the admin unlock can release the library again.
        tf1.disableProperty().bind(ne.protectionProperty());
        tf2.disableProperty().bind(ne.protectionProperty());
        description.editableProperty().bind(ne.protectionProperty().not());
        // Because the box edits the very property that disables it, ticking it greys it out at
        // once.
        protectedCB.disableProperty().bind(ne.protectionProperty());

        // The table shows the library's own list, so adds and removes made through it change the
        // library directly.
        variantTable.setItems(ne.getListOfVariants());
        // Cell edits are blocked while the library is protected, and add follows the same
        // protection.
        variantTable.editableProperty().bind(ne.protectionProperty().not());
        addButton.disableProperty().bind(ne.protectionProperty());
    }

    @Override
    protected TableView<ItemBuildingPhysicsVariantId> getTable() {
        return variantTable;
    }

    @Override
    protected ItemBuildingPhysicsVariantId newItem() {
        // observed holds the library currently shown.
        ItemPhysicsLibrary lib = observed.get();
        // nameBracket is given the base name and every existing id, so the new variant id is
        // chosen against the ids already in use.
        return new ItemBuildingPhysicsVariantId(Namer.nameBracket("New variant",
                Utils.listString(lib.getListOfVariants(), v -> v.idProperty().get())), lib, memory);
    }

    /**
     * The variants declared under this id are undeclared first, so none stays in the tree with an
     * id the library no longer lists.
     */
    @Override
    protected void remove(ItemBuildingPhysicsVariantId id) {
        // The comparison is by identity: only variants among the library's subcategories whose
        // related id is this very object get undeclared.
        observed.get().getSubCategories().stream()
                .filter(c -> c instanceof ItemBuildingPhysicsVariant)
                .map(c -> (ItemBuildingPhysicsVariant) c)
                .filter(v -> v.relatedVariantIdProperty().get() == id)
                .forEach(v -> v.setDeclared(false));
        observed.get().getListOfVariants().remove(id);
    }

    @Override
    protected void copy(ItemBuildingPhysicsVariantId id) {
        // The copy is appended at the end of the list, not placed next to the original.
        observed.get().getListOfVariants().add(id.copy());
    }

    @Override
    public String fxmlString() {
        return "MiddleLibrary.fxml";
    }
}
