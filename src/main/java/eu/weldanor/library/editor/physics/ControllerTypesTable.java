package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.library.editor.physics.CommentPhysics.CommentsIds;
import eu.weldanor.library.editor.utils.Utils;

import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

/**
 * Master-detail editor of one of the memory's type lists: a table of names with add, remove and
 * copy, and a detail pane for the selected type, locked while that type is protected.
 */
public abstract class ControllerTypesTable<T extends Item<MemoryPhysics> & ControllerShellProperties.Named>
        extends MasterDetailController.TableViewController<T, VBox, T, MemoryPhysics> {

    @FXML
    protected TableView<T> table;
    @FXML
    protected TableColumn<T, String> nameColumn;
    @FXML
    protected Button addButton;
    @FXML
    protected Button removeButton;
    @FXML
    protected Button copyButton;
    @FXML
    protected Region details;
    @FXML
    protected TextField nameTF;

    private PropertyEditorTextFieldString name;

    public ControllerTypesTable(MemoryPhysics m) {
        super(m);
    }

    /**
     * The memory list the table shows and changes.
     */
    protected abstract ObservableList<T> types();

    /**
     * Creates the editors of the detail fields.
     */
    protected abstract void initDetails();

    /**
     * Links the detail fields to the selected type.
     */
    protected abstract void link(T type);

    @Override
    protected void initialize() {
        initButtons(addButton, removeButton, copyButton);
        table.setItems(types());
        nameColumn.setCellValueFactory(d -> d.getValue().nameProperty());
        name = new PropertyEditorTextFieldString(nameTF);
        details.setDisable(true);
        removeButton.setDisable(true);
        copyButton.setDisable(true);
        table.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) -> {
            if (ne == null) {
                removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
            } else {
                // A protected type cannot be removed, but it can be copied.
                removeButton.disableProperty().bind(ne.protectionProperty());
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
                observed.set(ne);
            }
        });
        // A type added to the list gets selected, with its name ready to be typed over.
        Utils.simpleListListener(types(), c -> {
            if (c.wasAdded() && !c.wasPermutated()) {
                table.getSelectionModel().select(c.getAddedSubList().get(c.getAddedSubList().size() - 1));
                nameTF.requestFocus();
                nameTF.selectAll();
            }
        });
        initDetails();
    }

    @Override
    protected void update(T type) {
        name.linkTo(type.nameProperty());
        details.disableProperty().bind(type.protectionProperty().or(table.getSelectionModel().selectedItemProperty().isNull()));
        link(type);
    }

    /**
     * A number field with its tooltip.
     */
    protected PropertyEditorTextFieldNumber numberField(TextField tf, int decimals, CommentsIds comment) {
        MainGuiControllerPhysics.COMMENTS.assignComment(tf, comment);
        return new PropertyEditorTextFieldNumber(tf, decimals);
    }

    @Override
    protected TableView<T> getTable() {
        return table;
    }

    @Override
    protected void remove(T t) {
        types().remove(t);
    }

    /**
     * The copy goes right after its original; the memory gives it a name of its own.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void copy(T t) {
        types().add(types().indexOf(t) + 1, (T) t.copy());
    }
}
