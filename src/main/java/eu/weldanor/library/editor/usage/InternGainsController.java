/*
 * Drives the table that edits the internal gains of the list given to `assignTo`. `update` fills
 * the table and binds column editability and the buttons to the list's protection. Four columns
 * use text-field cells that commit on focus loss and show bold when a value is not bound. The
 * loads column shows buttons that open one shared profile editor window, reused for every row.
 * While that modal window is open the main window is deactivated; it is reactivated when the
 * window hides.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.table.TableUtils;
import eu.weldanor.utils.InheritedProperties;
import eu.weldanor.utils.TextFormatters;

import java.util.Arrays;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class InternGainsController extends MasterDetailController.TableViewController<ItemInternGains, VBox, ItemInternGainsList, MemoryUsage> {

    @FXML
    private Button addButton, removeButton, copyButton;
    @FXML
    private TableColumn<ItemInternGains, String> description;
    @FXML
    private TableColumn<ItemInternGains, Boolean> loads;
    @FXML
    private TableColumn<ItemInternGains, Double> averageInternGain;
    @FXML
    private TableColumn<ItemInternGains, Number> convFrac, radiantFrac, latentFrac;
    @FXML
    private TableView<ItemInternGains> internGainsTable;
    @FXML
    private Label IGdescription;

    /**
     * A single profile controller serves every row; each edit click points it at that row's load
     * before the window is shown.
     */
    private ProfileController loadController = new ProfileController(memory, "Average gain (W/m²)", null, "Load", false);
    private Stage loadStage = new Stage(StageStyle.DECORATED);
    public static final String REGULAR = "-fx-font-weight: normal;";
    public static final String BOLD = "-fx-font-weight: bold;";


    public InternGainsController(MemoryUsage m) {
        super(m);
        loadStage.setTitle("Profile editor");
        loadStage.setScene(new Scene(loadController.getOutput()));
        loadStage.setHeight(360);
        loadStage.setWidth(850);
        loadStage.centerOnScreen();
        // Pairs with the `deactivate()` call in the edit action, so the main window comes back
        // whichever way the editor closes.
        loadStage.setOnHiding(h -> memory.mainGuiController.activate());
    }

    @Override
    public void initialize() {
        // The owner is set on a later pass of the FX thread rather than during FXML
        // initialization.
        Platform.runLater(() -> loadStage.initOwner(memory.mainGuiController.getStage()));
        initButtons(addButton, removeButton, copyButton);
        IGdescription.setText("Heat dissipated by people and devices inside the usage zone (>0 if heat, <0 if cool)");
        internGainsTable.setPlaceholder(new Label("Empty table. Click on the add button to add a new intern gain."));
        // Calling `bind` replaces any earlier binding, so whichever ran last decides these two
        // buttons: this listener or `update()`. With no selection they are bound to a constant
        // true. With a selection they follow that row's protection.
        internGainsTable.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) -> {
            if (ne == null) {
                removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
                copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
            } else {
                removeButton.disableProperty().bind(ne.protectionProperty());
                copyButton.disableProperty().bind(ne.protectionProperty());
            }
        });
        internGainsTable.setEditable(true);
        description.setCellFactory(c -> new InternGainCellName());
        averageInternGain.setCellFactory(c -> new InternGainCellDouble(CommentUsage.CommentsIds.AVERAGE_INTERN_GAIN));
        convFrac.setCellFactory(c -> new InternGainCellPercentage(CommentUsage.CommentsIds.CONVECTIVE_FRACTION));
        radiantFrac.setCellFactory(c -> new InternGainCellPercentage(CommentUsage.CommentsIds.RADIANT_FRACTION));
        latentFrac.setCellFactory(c -> new InternGainCellPercentage(CommentUsage.CommentsIds.LATENT_FRACTION));
        loads.setCellFactory(c -> new InternGainCellProfile());
        description.setCellValueFactory(d -> d.getValue().descriptionProperty());
        averageInternGain.setCellValueFactory(d -> d.getValue().averageGainPerSqrmProperty());
        convFrac.setCellValueFactory(d -> d.getValue().convectiveFractionProperty());
        radiantFrac.setCellValueFactory(d -> d.getValue().radiantFractionProperty());
        latentFrac.setCellValueFactory(d -> d.getValue().latentFractionProperty());
        // The loads column shows whether a load profile is declared, not the profile itself; the
        // cell turns that flag into button labels.
        loads.setCellValueFactory(d -> d.getValue().getLoad().declaredProperty());
    }

    @Override
    public void update(ItemInternGainsList iigl) {
        if (iigl != null) {
            internGainsTable.setItems(iigl.getInternGainsList());
            // The loads column is left out because its buttons are governed by the table's
            // editable state and the row's protection instead.
            for (TableColumn<?, ?> tc : Arrays.asList(description, averageInternGain, convFrac, radiantFrac, latentFrac))
                tc.editableProperty().bind(iigl.protectionProperty().not());
            for (Region r : Arrays.asList(addButton, removeButton, copyButton))
                r.disableProperty().bind(iigl.protectionProperty());
        } else throw new NullPointerException("Null occupancy to be displayed");
    }

    @Override
    protected TableView<ItemInternGains> getTable() {
        return internGainsTable;
    }

    @Override
    protected ItemInternGains newItem() {
        // New gains take the category of the list being edited and are linked to the main
        // controller's action stack before being added.
        ItemInternGains iig = new ItemInternGains(memory, observed.get().getRelatedCategory());
        iig.linkToStack(memory.mainGuiController.actionStack);
        return iig;
    }

    @Override
    protected void remove(ItemInternGains iig) {
        observed.get().getInternGainsList().remove(iig);
    }

    @Override
    protected void copy(ItemInternGains iig) {
        if (iig != null) {
            // A null argument is ignored; otherwise the clone is appended to the end of the
            // observed list.
            ItemInternGains copy = iig.clone();
            observed.get().getInternGainsList().add(copy);
        }
    }

    /**
     * Renders the two load buttons for one row. The label and enabled state depend on whether that
     * row's load is declared and whether the row is protected.
     */
    private class InternGainCellProfile extends TableCell<ItemInternGains, Boolean> {
        private Button editButton;
        private Button deleteButton;
        private HBox hb;

        public InternGainCellProfile() {
            editButton = new Button("Add New Load");
            deleteButton = new Button("Delete");
            hb = new HBox(editButton, deleteButton);
            this.setEditable(true);
            this.setPadding(new Insets(0, 0, 0, 0));
            setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            hb.setAlignment(Pos.CENTER_LEFT);
            hb.setSpacing(2);
            MainGuiControllerUsage.COMMENTS.assignComment(editButton, CommentUsage.CommentsIds.EDIT_BUTTON);
            MainGuiControllerUsage.COMMENTS.assignComment(deleteButton, CommentUsage.CommentsIds.DELETE_BUTTON);
        }

        @Override
        public void updateItem(Boolean bool, boolean empty) {
            super.updateItem(bool, empty);
            // Recycled cells on rows without an item show nothing, so no buttons act on a stale
            // gain.
            if (getTableRow().getItem() == null) {
                setGraphic(null);
            } else {
                this.update(bool);
            }
        }

        public void update(Boolean bool) {
            ItemInternGains observedIg = this.getTableRow().getItem();
            if (bool)
                editButton.setText("Modify Loads");
            else
                editButton.setText("Add New Loads");
            if (observedIg != null) {
                // A declared load can always be opened, even when protected. Adding a new load is
                // blocked while the row is protected.
                if (bool) editButton.disableProperty().bind(new SimpleBooleanProperty(false));
                else editButton.disableProperty().bind(observedIg.protectionProperty());
                deleteButton.disableProperty().bind(observedIg.protectionProperty());
                // The action captures the row item at the time of this update. It is rebound on
                // each update, so a recycled cell acts on its current row.
                editButton.setOnAction(
                        e -> {
                            loadController.assignTo(observedIg.getLoad());
                            // The load is marked declared before the window opens, so the button
                            // reads "Modify Loads" even if the editor is closed without changes.
                            observedIg.getLoad().declaredProperty().set(true);
                            editButton.setText("Modify Loads");

                            memory.mainGuiController.deactivate();
                            // `showAndWait` blocks until the profile window closes. Only then is
                            // Delete enabled, if the row is not protected.
                            loadStage.showAndWait();
                            if (!observedIg.isProtected()) deleteButton.disableProperty().bind(new SimpleBooleanProperty(false));
                        }
                );
                deleteButton.setOnAction(
                        e -> {
                            // Deleting replaces the load with a fresh profile named after the
                            // gain, rather than clearing it.
                            observedIg.setLoad(new ItemProfile(observedIg.getRelatedCategory(), memory, observedIg.getName(), null));
                            editButton.setText("Add New Loads");
                            if (!observedIg.isProtected()) deleteButton.disableProperty().bind(new SimpleBooleanProperty(true));
                        }
                );
            }
            // The buttons ignore the mouse while the table is not editable.
            hb.mouseTransparentProperty().bind(getTableView().editableProperty().not());
            setGraphic(hb);
        }

        protected final Optional<ItemInternGains> getRowItem() {
            try {
                // `Optional.of` throws on a null row item; the catch turns that into an empty
                // result.
                return Optional.of(this.getTableRow().getItem());
            } catch (Exception ex) {
                return Optional.empty();
            }
        }
    }

    /**
     * The percentage formatter converts between the shown text and the stored number. The comment
     * id attaches the field's help text.
     */
    private class InternGainCellPercentage extends InternGainCell<Number> {
        private CommentUsage.CommentsIds comment;

        public InternGainCellPercentage(CommentUsage.CommentsIds comment) {
            super(TextFormatters.percentageFormatter());
            this.comment = comment;
            MainGuiControllerUsage.COMMENTS.assignComment(tf, this.comment);
        }
    }

    private class InternGainCellDouble extends InternGainCell<Double> {
        private CommentUsage.CommentsIds comment;

        public InternGainCellDouble(CommentUsage.CommentsIds comment) {
            super(TextFormatters.doubleFormatter(2));
            this.comment = comment;
            MainGuiControllerUsage.COMMENTS.assignComment(tf, this.comment);
        }

    }

    private class InternGainCellName extends InternGainCell<String> {
        /**
         * The tooltip repeats the full name, since the field is at most 125 pixels wide and long
         * names are cut off.
         */
        private Tooltip tooltip = new Tooltip();

        public InternGainCellName() {
            super(TextFormatters.stringFormatter());
            tf.setTooltip(tooltip);
            TableUtils.wrapListener(tf);
        }

        @Override
        protected void update(String s) {
            // The tooltip is read after the superclass has written the field, so it always matches
            // the shown text.
            super.update(s);
            tooltip.setText(tf.getText());
        }
    }

    /**
     * An editable text field bound to one property of the row's gain. Each cell keeps one field
     * and one formatter, and re-targets them as the table recycles the cell across rows.
     */
    private abstract class InternGainCell<T> extends TableCell<ItemInternGains, T> {
        protected TextField tf = new TextField();
        protected TextFormatter<T> formatter;
        /**
         * Regular weight when the value is bound, bold when it is not.
         */
        private final ChangeListener<Boolean> styleListener = (ob, ol, ne) -> tf.setStyle(ne ? REGULAR : BOLD);
        private InheritedProperties<T> styled;

        public InternGainCell(TextFormatter<T> textFormatter) {
            formatter = textFormatter;
            tf.setTextFormatter(formatter);
            setEditable(true);
            tf.setMaxWidth(125);
            tf.mouseTransparentProperty().unbind();
            tf.mouseTransparentProperty().set(false);
            // A click selects the row and starts the table edit. If the field was not yet focused,
            // it takes focus and selects all its text, so typing replaces the value.
            tf.setOnMouseClicked(e -> {
                getTableView().getSelectionModel().select(getTableRow().getIndex());
                getTableView().edit(getTableRow().getIndex(), getTableColumn());
                if (!tf.isFocused()) {
                    startEdit();
                    tf.requestFocus();
                    tf.selectAll();
                }
            });
            // Enter moves focus to the row. The resulting focus loss on the field triggers the
            // commit listener below.
            tf.setOnAction(e -> {
                updateSelected(true);
                getTableRow().requestFocus();
            });
            tf.focusedProperty().addListener((ob, ol, ne) -> {
                // Text is committed only through the formatter's converter when focus leaves the
                // field; no commit happens while typing.
                if (!ne) commitEdit(formatter.getValueConverter().fromString(tf.getText()));
            });
        }

        @Override
        public void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);
            // An empty or null value clears the cell's own text. The field is still shown if the
            // row has an item.
            if (empty || item == null) {
                setText("");
            }
            if (getTableRow() == null || this.getTableRow().getItem() == null) {
                setGraphic(null);
                return;
            }
            update(item);
        }

        protected void update(T t) {
            ItemInternGains itemInternGains = this.getTableRow().getItem();
            if (itemInternGains != null) {
                // The column's cell value is cast to `InheritedProperties`, so every column using
                // these cells must supply that type.
                InheritedProperties<T> property = (InheritedProperties<T>) getTableColumn().getCellObservableValue(itemInternGains);
                // The style follows one property at a time: the one of the row shown now.
                if (styled != null) styled.boundProperty().removeListener(styleListener);
                styled = property;
                property.boundProperty().addListener(styleListener);
                tf.setStyle(property.isBound() ? REGULAR : BOLD);
            }
            tf.setText(formatter.getValueConverter().toString(t));
            setGraphic(tf);
            // Field editability follows the column, which `update(ItemInternGainsList)` ties to
            // the list's protection.
            tf.editableProperty().bind(this.getTableColumn().editableProperty());
        }

        protected final Optional<ItemInternGains> getRowItem() {
            try {
                return Optional.of(this.getTableRow().getItem());
            } catch (Exception ex) {
                return Optional.empty();
            }
        }
    }

    @Override
    public String fxmlString() {
        return "InternGains.fxml";
    }

    @Override
    public void assignTo(Object ne) {
        // Only an internal gains list can be observed. Any other object, null included, raises
        // `IllegalAccessError`.
        if (ne instanceof ItemInternGainsList)
            observed.set((ItemInternGainsList) ne);
        else throw new IllegalAccessError();
    }
}
