/*
 * Edits one usage library: assignTo stores it in observed, and each change of that property runs
 * update. update links the name, source, description and protection editors to the library and
 * hands it to two nested table controllers, one for mappings and one for variant ids. The mapping
 * and variants buttons swap which controller's output fills tableBox. The library's protection
 * property drives the editability and disabling of the fields, tables and buttons. validate walks
 * the library tree, collects verify reports and shows either a success alert or a report list
 * window.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.controls.PropertyEditorCheckBox;
import eu.weldanor.controls.PropertyEditorTextArea;
import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.Controller;
import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.LimitedTextField;
import eu.weldanor.table.TableCellEditLong;
import eu.weldanor.table.TableCellEditSimple;
import eu.weldanor.table.TableCellEditString;
import eu.weldanor.table.TableUtils;
import eu.weldanor.utils.Namer;
import eu.weldanor.utils.TextFormatters;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class LibraryViewController extends Controller<VBox, MemoryUsage> {

	@FXML
	private TextField tf1;
	@FXML
	private TextField tf2;
	@FXML
	private Button validateButton;
	@FXML
	private TextArea description;
	@FXML
	private CheckBox protectedCB;
	@FXML
	private VBox tableBox;
	@FXML
	private Button variants;
	@FXML
	private Button mapping;
	/**
	 * Holds the library being edited; both nested table controllers read it through this outer
	 * field when they add, copy or remove rows.
	 */
	private ObjectProperty<ItemUsageLibrary> observed = new SimpleObjectProperty<>();

	private MappingTableController mappingTableController = new MappingTableController(memory);
	private VariantTableController variantTableController = new VariantTableController(memory);

	private PropertyEditorTextFieldString stf1;
	private PropertyEditorTextFieldString stf2;
	private PropertyEditorTextArea area;
	PropertyEditorCheckBox cbc;

	public LibraryViewController(MemoryUsage mem) {
		super(mem);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
	 */
	public void initialize(URL location, ResourceBundle resources) {
		// Registered before the editors are created in init, but it only fires on a later
		// assignTo, by which time init has run.
		this.observed.addListener((ob, ol, ne) -> update(ne));
		this.init();
		// The three-argument form applies to these two fields only; the description area and check
		// box get their protection bindings in update.
		this.formatTextField(tf1, tf2);

		validateButton.setOnAction(e -> this.validate());

		// The mapping table is shown first; each button handler below clears tableBox before
		// adding, so only one table is ever a child.
		tableBox.getChildren().add(mappingTableController.getOutput());
		variantTableController.getOutput();

		mapping.setOnAction(e -> {
			tableBox.getChildren().clear();
			tableBox.getChildren().add(mappingTableController.getOutput());
		});
		variants.setOnAction(e -> {
			tableBox.getChildren().clear();
			tableBox.getChildren().add(variantTableController.getOutput());
		});

	}

	private void formatTextField(TextInputControl... tfs) {
		// Rebinding on each new library is enough because JavaFX bind drops a property's previous
		// binding, so the fields follow only the current library's protection.
		this.observed.addListener((ob, ol, ne) ->
		{
			for (TextInputControl tf : tfs) {
				tf.disableProperty().bind(ne.protectionProperty());
			}
		});
		for (TextInputControl tf : tfs) {
			// The same id goes on every field passed in, so a stylesheet selector for it styles
			// all of them alike.
			tf.setId("parameterTF");

		}
	}

	private void validate() {

		ItemUsageLibrary library = observed.get();
		// Collects the reports from every level of the tree into one list, so a single window can
		// show them all.
		List<Report.ReportUnit<?>> reports = new ArrayList<>();

		// On each node validate runs before verify, so verify sees the state validate leaves
		// behind.
		library.validate();
		reports.addAll(library.verify());

		// Walks exactly three levels, the library, its children and their children; anything
		// deeper is not checked here.
		library.getChildren().forEach(ut -> {
			ut.validate();
			reports.addAll(ut.verify());

			ut.getChildren().forEach(v -> {
				v.validate();
				reports.addAll(v.verify());
			});
		});

		// An empty list means no node reported anything, so a blocking information alert is
		// enough.
		if (reports.isEmpty()) {
			Alert alert = new Alert(Alert.AlertType.INFORMATION);
			alert.setTitle("Valid Library");
			alert.setHeaderText("This library is valid.");
			alert.setContentText("No conflict or missing parameters found.");

			alert.showAndWait();
		} else {
			// Reports open in a non-modal utility window, so the editor stays usable while the
			// list is open.
			Stage stage = new Stage(StageStyle.UTILITY);
			stage.setTitle("Invalid library");
			ListView<Report.ReportUnit<?>> listView = new ListView<>();
			listView.getItems().addAll(reports);

			stage.setScene(new Scene(listView, 700, 400));
			// Owning the window by the main stage keeps it tied to the main window.
			stage.initOwner(memory.mainGuiController.getStage());
			// The Escape handler sits on the scene, so it works whichever control has focus.
			stage.getScene().setOnKeyPressed(e -> {
				if (e.getCode() == KeyCode.ESCAPE) {
					stage.close();
				}
			});
			stage.show();
		}

	}

	private void init() {
		// Each wrapper is built once here and relinked to the current library's properties in
		// update.
		stf1 = new PropertyEditorTextFieldString(tf1);
		stf2 = new PropertyEditorTextFieldString(tf2);
		area = new PropertyEditorTextArea(description);
		cbc = new PropertyEditorCheckBox(protectedCB);

		this.validateButton.setOnAction(e -> this.observed.get().validate(this.validateButton.getScene().getWindow()));
		this.description.setWrapText(true);
		this.tf1.setPromptText("Library name");
		this.tf2.setPromptText("Source");
		this.description.setPromptText("Description");
	}

	/**
	 * Runs on each change of observed; the nested controllers get the library first, and then the
	 * four editors are relinked to its properties.
	 */
	protected void update(ItemUsageLibrary ne) {
		this.mappingTableController.assignTo(ne);
		this.variantTableController.assignTo(ne);

		this.stf1.linkTo(ne.nameProperty());
		this.stf2.linkTo(ne.sourceProperty());
		this.area.linkTo(ne.descriptionProperty());
		this.cbc.linkTo(ne.protectionProperty());

		// Protection makes the description read-only and locks the check box, so a protected
		// library cannot be unprotected from this view.
		this.description.editableProperty().bind(ne.protectionProperty().not());
		this.protectedCB.disableProperty().bind(ne.protectionProperty());
	}

	@Override
	public String fxmlString() {
		return ("UsageLibraryView.fxml");
	}

	@Override
	public void assignTo(Object ne) {

		// A value that is not an ItemUsageLibrary throws ClassCastException; it is printed and
		// observed keeps its old value. Assigning a library equal to the current one fires no
		// change listener, so update does not run again.
		try {
			this.observed.set((ItemUsageLibrary) ne);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Inner, not static, class: it reads the outer observed library when it creates, copies or
	 * removes variant ids.
	 */
	private class VariantTableController extends MasterDetailController.TableViewController<ItemBuildingUsageVariantId, VBox, ItemUsageLibrary, MemoryUsage> implements Initializable {
		@FXML
		private TableColumn<ItemBuildingUsageVariantId, String> columnID;

		@FXML
		private TableColumn<ItemBuildingUsageVariantId, String> columnDescription;

		@FXML
		private TableView<ItemBuildingUsageVariantId> variantTable;

		@FXML
		private Button copyButton;

		@FXML
		private Button addButton;

		@FXML
		private Button removeButton;

		public VariantTableController(MemoryUsage mem) {
			super(mem);
		}

		@Override
		public void initialize() {
			this.init();
			// Hands the three buttons to the base class, which wires them to newItem, remove and
			// copy.
			initButtons(addButton, removeButton, copyButton);
		}

		private void init() {

			columnDescription.setEditable(true);
			columnID.setEditable(true);

			columnID.setCellValueFactory(d -> d.getValue().idProperty());
			columnID.setCellFactory(t -> new TableCellEditString<ItemBuildingUsageVariantId>());

			columnDescription.setCellValueFactory(d -> d.getValue().descriptionProperty());
			columnDescription.setCellFactory(t -> new TableCellEditString<ItemBuildingUsageVariantId>());

			variantTable.setPlaceholder(new Label("No variant declared in this library"));

			// With no selection, remove is held disabled by a constant true. Otherwise it follows
			// the selected variant's own protection, and copy mirrors remove's disabled state.
			variantTable.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) ->
			{
				this.removeButton.disableProperty().bind(ne == null ? new ReadOnlyBooleanWrapper(true) : ne.protectionProperty());
				this.copyButton.disableProperty().bind(removeButton.disableProperty());
			});

		}

		@Override
		protected void update(ItemUsageLibrary ne) {

			this.variantTable.setItems(ne.getListOfVariants());
			// The table stays editable only while the library is not protected, and adding is
			// blocked by the same flag.
			this.variantTable.editableProperty().bind(ne.protectionProperty().not());
			this.addButton.disableProperty().bind(ne.protectionProperty());

		}// end update

		@Override
		protected ItemBuildingUsageVariantId newItem() {

			// Collects the ids already used in this library, so Namer.nameBracket can build a new
			// name from the "New variant" label and that list.
			List<String> givenNames = observed.get().getListOfVariants().stream().map(v -> v.idProperty().get()).collect(Collectors.toList());
			String newName = Namer.nameBracket("New variant", givenNames);

			return new ItemBuildingUsageVariantId(newName, observed.get(), memory);
		}

		@Override
		public void remove(ItemBuildingUsageVariantId item) {

			Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
			alert.setTitle("Remove variant confirmation");
			alert.setHeaderText("Some building categories may define this variant");
			alert.setContentText("If you delete it, all occurences will be removed" + "\n" + "Do you want to remove this variant ?");

			Optional<ButtonType> result = alert.showAndWait();
			// Only OK goes on; any other button leaves the variant and every category untouched.
			if (result.get() == ButtonType.OK) {
				// remove all matching entry in each building category in the list
				observed.get().getSubCategories().stream()
						.filter(c -> c instanceof ItemUsageType).map(c -> (ItemUsageType) c)
						.forEach(but ->
						{

							// findAny takes one child per category whose related variant id name
							// equals this id, so each category loses at most one entry.
							ItemUsageVariant present = but.getChildren().stream()
									.filter(var -> var.relatedVariantIdProperty().get().getName().equals(item.idProperty().get()))
									.findAny().orElse(null);

							if (present != null)
								but.getChildren().remove(present);
						});

				// The id is taken from the library's list only after the categories are cleaned,
				// so no category still refers to it.
				observed.get().getListOfVariants().remove(item);
			}

		}

		@Override
		public void copy(ItemBuildingUsageVariantId item) {
			// The copy is appended at the end of the list; no new name is generated for it here.
			observed.get().getListOfVariants().add(item.copy());
		}

		/*
		 * (non-Javadoc)
		 * @see eu.weldanor.library.editor.Controller#fxmlString()
		 */
		@Override
		public String fxmlString() {
			return "BuildingUsageVariantIDTable.fxml";
		}

		@Override
		protected TableView<ItemBuildingUsageVariantId> getTable() {

			return variantTable;
		}

	}// end private class

	/**
	 * Inner class that lists the library's mappings and also edits its mapping type through the
	 * buildingFunctionCode field.
	 */
	private class MappingTableController extends MasterDetailController.TableViewController<ItemMapping, VBox, ItemUsageLibrary, MemoryUsage> implements Initializable {

		@FXML
		private Button copyButton;
		@FXML
		private Button addButton;
		@FXML
		private Button removeButton;
		@FXML
		private TableView<ItemMapping> mappingTable;
		@FXML
		private TableColumn<ItemMapping, Number> columnMapping;
		@FXML
		private TableColumn<ItemMapping, String> columnPrimaryID;
		@FXML
		private TableColumn<ItemMapping, String> columnSecondaryID;
		@FXML
		private TextField buildingFunctionCode;

		private PropertyEditorTextFieldString stf;

		public MappingTableController(MemoryUsage mem) {
			super(mem);
		}

		@Override
		public void initialize() {

			init();
			initButtons(addButton, removeButton, copyButton);
			formatBuildingCodeTF(buildingFunctionCode);
		}

		/**
		 * Makes the field look like plain text: transparent at rest, grey on hover, white with a
		 * border once clicked, and transparent again when focus is lost.
		 */
		private void formatBuildingCodeTF(TextField tf) {
			String transparent = "-fx-background-color:transparent; -fx-border-color:transparent; -fx-display-caret:false;";
			String entered = "-fx-background-color:#eeeeee; -fx-border-color:#dddddd; -fx-display-caret:false;";
			String clicked = "-fx-background-color:#ffffff; -fx-border-color:#333333; -fx-display-caret:true";

			tf.setStyle(transparent);

			tf.setOnMouseEntered((e) ->
			{
				if (!tf.isFocused())
					tf.setStyle(entered);
			});

			tf.setOnMouseExited((e) ->
			{
				if (!tf.isFocused())
					tf.setStyle(transparent);
			});

			tf.setOnMouseClicked((e) ->
			{
				tf.setStyle(clicked);
				// The first click gives focus and selects all the text; later clicks inside the
				// focused field leave the caret where the user puts it.
				if (!tf.isFocused()) {
					tf.requestFocus();
					tf.selectAll();
				}
			});

			tf.focusedProperty().addListener((ob, ol, ne) ->
			{
				if (!ne) tf.setStyle(transparent);
			});

			// A protected library makes the field ignore the mouse, so it can be neither clicked
			// nor restyled by hover.
			observed.addListener((ob, ol, ne) -> tf.mouseTransparentProperty().bind(ne.protectionProperty()));
		}

		private void init() {
			stf = new PropertyEditorTextFieldString(buildingFunctionCode);

			columnMapping.setEditable(true);
			columnPrimaryID.setEditable(true);
			columnSecondaryID.setEditable(true);

			columnMapping.setCellValueFactory(d -> d.getValue().idProperty());
			// The raw TableCell cast lets the Long editing cell serve a column typed by Number.
			columnMapping.setCellFactory(t -> (TableCell) new TableCellEditLong<ItemMapping>());

			columnPrimaryID.setCellValueFactory(d -> d.getValue().primaryIdProperty());
			// These no-argument cells are replaced in update by cells built with the library's
			// children.
			columnPrimaryID.setCellFactory(t -> new TableCellEditStringLimited<>());

			columnSecondaryID.setCellValueFactory(d -> d.getValue().secondaryIdProperty());
			columnSecondaryID.setCellFactory(t -> new TableCellEditStringLimited<>());

			mappingTable.setPlaceholder(new Label("No mapping declared in this library"));

			// Same rule as the variant table: with no selection remove is off, otherwise it
			// follows the selected mapping's protection, and copy follows remove.
			mappingTable.getSelectionModel().selectedItemProperty().addListener((ob, ol, ne) ->
			{
				this.removeButton.disableProperty().bind(ne == null ? new ReadOnlyBooleanWrapper(true) : ne.protectionProperty());
				this.copyButton.disableProperty().bind(removeButton.disableProperty());
			});

		}

		@Override
		protected void update(ItemUsageLibrary ne) {

			// The code field edits the library's mapping type, not a field of any row.
			this.stf.linkTo(ne.mappingTypeProperty());

			this.buildingFunctionCode.editableProperty().bind(ne.protectionProperty().not());

			this.mappingTable.setItems(ne.getListOfMappings());
			this.mappingTable.editableProperty().bind(ne.protectionProperty().not());
			this.addButton.disableProperty().bind(ne.protectionProperty());

			// New cell factories are set on every library change, so each cell's limited field is
			// built from the current library's children, not those of an earlier one.
			columnPrimaryID.setCellFactory(t -> new TableCellEditStringLimited<ItemMapping>(ne.getChildren()));

			columnSecondaryID.setCellFactory(t -> new TableCellEditStringLimited<ItemMapping>(ne.getChildren()));
		}// end update

		@Override
		protected ItemMapping newItem() {
			// The new mapping gets the current library as its owner; the base class handles
			// putting it in the list.
			return new ItemMapping(memory, observed.get());
		}

		@Override
		public void remove(ItemMapping item) {
			// Removes with no confirmation, unlike variant ids, since no other item refers to a
			// mapping here.
			observed.get().getListOfMappings().remove(item);
		}

		@Override
		public void copy(ItemMapping item) {
			observed.get().getListOfMappings().add(item.copy());
		}

		/*
		 * (non-Javadoc)
		 * @see eu.weldanor.library.editor.Controller#fxmlString()
		 */
		@Override
		public String fxmlString() {
			return "MappingTable.fxml";
		}

		@Override
		protected TableView<ItemMapping> getTable() {
			return this.mappingTable;
		}

		/**
		 * Keeps a text field always shown as the cell graphic, instead of switching to it only
		 * while editing, and commits its parsed text when focus leaves.
		 */
		private class TableCellEditStringLimited<S> extends TableCellEditSimple<S, String> {
			protected TextField tf;
			protected TextFormatter<String> formatter;

			public TableCellEditStringLimited() {

			}

			public TableCellEditStringLimited(ObservableList<ItemUsageType> list) {
				// The limited field is given the library's children and a function that reads each
				// child's id property.
				tf = new LimitedTextField<ItemUsageType>(list, id -> id.idProperty());
				formatter = TextFormatters.stringFormatter();
				tf.setTextFormatter(formatter);
				tf.setFont(new Font(12));
				tf.setPadding(new Insets(-1, 0, -1, 0));
				this.setPadding(new Insets(0, 0, 0, 0));
				this.setAlignment(Pos.CENTER_LEFT);

				// The first column width is read here at construction, while the cell is still
				// empty and not laid out.
				tf.selectAll();
				TableUtils.wrapListener(tf);
				tf.setPrefWidth(this.getWidth() - this.getGraphicTextGap() * 2);
				tf.setMinHeight(24);

				String transparent = "-fx-background-color:transparent; -fx-border-color:transparent; -fx-display-caret:false;";
				String entered = "-fx-background-color:#eeeeee; -fx-border-color:#dddddd; -fx-display-caret:false;";
				String clicked = "-fx-background-color:#ffffff; -fx-border-color:#333333; -fx-display-caret:true";

				tf.setStyle(transparent);

				tf.setOnMouseEntered((e) ->
				{
					if (!tf.isFocused())
						tf.setStyle(entered);
				});

				tf.setOnMouseExited((e) ->
				{
					if (!tf.isFocused())
						tf.setStyle(transparent);
				});

				tf.setOnMouseClicked((e) ->
				{
					tf.setStyle(clicked);
					// Selects the row and starts the table's edit on this cell before focusing, so
					// commitEdit on focus loss has an active edit to finish.
					getTableView().getSelectionModel().select(getTableRow().getIndex());
					getTableView().edit(getTableRow().getIndex(), getTableColumn());
					if (!tf.isFocused()) {
						this.startEdit();
						tf.requestFocus();
						tf.selectAll();
					}
				});

				tf.focusedProperty().addListener((ob, ol, ne) ->
				{
					if (!ne) {
						tf.setStyle(transparent);
						// The text goes back through the formatter's converter, so the committed
						// value has the same form as the one update shows.
						commitEdit(formatter.getValueConverter().fromString(tf.getText()));
					}
				});

				// The table is not known during construction, so the binding waits until the cell
				// is attached; a non-editable table then makes the field ignore the mouse.
				this.tableViewProperty().addListener((ob, ol, ne) ->
				{
					if (ne != null) tf.mouseTransparentProperty().bind(this.getTableView().editableProperty().not());
				});
			}

			@Override
			protected void update(String item) {
				// Empty and filled cells alike take the text field as their graphic, with the item
				// run through the formatter's converter to give its text.
				tf.setText(formatter.getValueConverter().toString(item));
				this.setGraphic(tf);
			}
		}
	}// end private class

}// end class
