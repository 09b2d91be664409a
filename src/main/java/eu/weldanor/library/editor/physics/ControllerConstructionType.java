/*
 * Edits construction types, each a stack of material layers, in a master-detail tab: a tree groups
 * the types under one node per construction category, and the detail pane shows the selected
 * type's name, layers and U-value. The tree is never edited directly; link mirrors every add,
 * removal and re-sort of memory.constructionTypes into the category nodes. Selecting a type sets
 * observedCT, whose listener calls update to rebind the detail controls to that type and its
 * protection flag. Layers are added or changed by dropping materials, identified on the dragboard
 * by name and category, onto the table or its cells. initialize must fill categoriesMap before
 * calling link, because link looks up parent nodes there.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorTextFieldString;
import eu.weldanor.library.editor.MasterDetailController;
import eu.weldanor.library.editor.physics.CommentPhysics.CommentsIds;
import eu.weldanor.library.editor.physics.ItemConstructionType.ConstructionCategoryType;
import eu.weldanor.library.editor.physics.ItemConstructionType.ItemLayer;
import eu.weldanor.library.editor.physics.ItemConstructionType.ItemMaterial;
import eu.weldanor.library.editor.physics.ItemConstructionType.MaterialCategoryType;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.table.TableCellEditTextField;
import eu.weldanor.table.TreeTableCellEditString;
import eu.weldanor.utils.TextFormatters;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.util.Pair;

public class ControllerConstructionType extends
		MasterDetailController.TreeTableViewController<ControllerConstructionType.ConstructionItem, VBox, MemoryPhysics> {
	@FXML
	private TextField tf1;

	@FXML
	private TreeTableView<ConstructionItem> ctTree;
	@FXML
	private TreeTableColumn<ConstructionItem, String> treeColumn;
	// table view layer
	@FXML
	private TableView<ItemLayer> layersTable;
	@FXML
	private TableColumn<ItemLayer, String> materialColumn;
	@FXML
	private TableColumn<ItemLayer, Number> thicknessColumn;

	@FXML
	private Label uValueLabel;

	@FXML
	private Button addCButton;
	@FXML
	private Button removeCButton;
	@FXML
	private Button copyCButton;
	@FXML
	private Button removeLayerButton;
	@FXML
	private Button copyLayerButton;

	/**
	 * One top-level tree node per ConstructionCategoryType, filled in initialize; link uses it to
	 * find the parent for each added type.
	 */
	private Map<ConstructionCategoryType, TreeItem<ConstructionItem>> categoriesMap = new HashMap<>();

	private PropertyEditorTextFieldString dtf1;

	/**
	 * The type shown in the detail pane. It is set only when a type row is selected, so selecting
	 * a category row keeps the previous type on show.
	 */
	private ObjectProperty<ItemConstructionType> observedCT = new SimpleObjectProperty<>();

	public ControllerConstructionType(MemoryPhysics m) {
		super(m);
	}

	/**
	 * The add, remove and copy buttons start disabled because nothing is selected yet.
	 */
	public void initialize(URL url, ResourceBundle rb) {
		initButtons(addCButton, removeCButton, copyCButton);
		addCButton.setDisable(true);
		removeCButton.setDisable(true);
		copyCButton.setDisable(true);

		Label placeHolder = new Label("Drag a material and drop it here to add layers");
		placeHolder.setWrapText(true);
		placeHolder.setAlignment(Pos.CENTER);
		placeHolder.setContentDisplay(ContentDisplay.CENTER);
		layersTable.setPlaceholder(placeHolder);

		MainGuiControllerPhysics.COMMENTS.assignComment(layersTable, CommentsIds.HELP_LAYERS);

		materialColumn.setEditable(true);
		thicknessColumn.setEditable(true);
		ctTree.setEditable(true);

		materialColumn.setCellValueFactory(d -> d.getValue().nameProperty());
		thicknessColumn.setCellValueFactory(d -> d.getValue().thicknessProperty());

		materialColumn.setCellFactory(c -> new LayerCellName());
		thicknessColumn.setCellFactory(c -> new LayerCellThickness());

		// Construction types
		ctTree.setRoot(new TreeItem<>());
		// The root is hidden, so the category nodes appear as the top level.
		ctTree.setShowRoot(false);
		treeColumn.setCellFactory(d -> new ConstructionTypeTTC());
		treeColumn.setCellValueFactory(d -> d.getValue().getValue().getANameProperty());
		treeColumn.setEditable(true);
		ctTree.setEditable(true);

		for (ConstructionCategoryType type : ConstructionCategoryType.values()) {
			TreeItem<ConstructionItem> item = new TreeItem<>(type);
			ctTree.getRoot().getChildren().add(item);
			categoriesMap.put(type, item);
		}

		// Name panel
		dtf1 = new PropertyEditorTextFieldString(tf1);

		// bind add button to selected item
		ReadOnlyObjectProperty<TreeItem<ConstructionItem>> selected = ctTree.getSelectionModel().selectedItemProperty();

		// Each branch rebinds the disable properties, since a new bind replaces the old one. With
		// no selection, all three buttons are disabled. On a category row only add is enabled. On
		// a type row, remove follows the type's protection and copy is enabled.
		selected.addListener((observable, oldItem, newItem) -> {
			if (newItem == null) {
				add.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
				remove.disableProperty().bind(add.disableProperty());
				copy.disableProperty().bind(add.disableProperty());
			} else {
				add.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
				if (newItem.getValue() instanceof ItemConstructionType) {
					ItemConstructionType castN = (ItemConstructionType) newItem.getValue();
					remove.disableProperty().bind(castN.protectionProperty());
					copy.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
					observedCT.set(castN);
				} else {
					remove.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
					copy.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
				}
			}
		});

		// The shown code only ever sets observedCT to a selected type, so update receives that
		// type.
		observedCT.addListener((observable, oldCT, newCT) -> update(newCT));

		// Called after categoriesMap is filled, because the listeners link installs need every
		// category node.
		link(memory.constructionTypes);

		layersTable.setOnDragOver(e -> {
			// Accepts only a material drag, and only while an unprotected type is shown; the drop
			// shadow marks the table as a target until the drag exits.
			if (observedCT.get() != null && !observedCT.get().isProtected() && e.getDragboard().hasContent(MaterialCell.KEY_MAT)) {
				e.acceptTransferModes(TransferMode.ANY);
				DropShadow dropShadow = new DropShadow();
				dropShadow.setRadius(5.0);
				dropShadow.setColor(Color.color(0.4, 0.5, 0.5));
				layersTable.setEffect(dropShadow);
			}
		});
		layersTable.setOnDragExited(e -> {
			layersTable.setEffect(null);
			e.consume();
		});

		layersTable.setOnDragDropped(e -> {
			// A drop on the table itself adds a layer only when the type has no layers yet. Once
			// rows exist, drops are handled by the cells and their zones.
			if (observedCT.get() != null && !observedCT.get().isProtected() && observedCT.get().getLayers().isEmpty())
				getMatAnd(mat -> layersTable.getItems().add(new ItemLayer(mat, memory)),
						e.getDragboard());
			e.setDropCompleted(true);
		});

		removeLayerButton.setOnAction(e -> {
			layersTable.getItems().remove(layersTable.getSelectionModel().getSelectedItem());
		});

		copyLayerButton.setOnAction(e -> {
			// The copy goes just below the original: copying the layer at index 2 inserts the copy
			// at index 3.
			if (layersTable.getSelectionModel().getSelectedItem() != null)
				layersTable.getItems().add(layersTable.getItems().indexOf(layersTable.getSelectionModel().getSelectedItem())
						+ 1, layersTable.getSelectionModel().getSelectedItem().copy());
		});

		layersTable.setOnKeyPressed(e -> {
			// The table shows the type's own layer list (set in update), so removing from
			// getLayers also removes the row.
			if (observedCT.get() != null && !observedCT.get().isProtected() && e.getCode() == KeyCode.DELETE)
				Optional.ofNullable(layersTable.getSelectionModel().getSelectedItem())
						.ifPresent(l -> observedCT.get().getLayers().remove(l));
		});
	}

	/**
	 * Every detail control is rebound, so the previous type stops driving it. When the type is
	 * protected, the layers table, name field, layer buttons and tree editing are all blocked. The
	 * U-value is shown with two decimals, so 0.3456 displays as 0.35.
	 */
	private void update(ItemConstructionType ne) {
		// title
		dtf1.linkTo(ne.nameProperty());

		// Layers
		layersTable.setItems(ne.getLayers());
		uValueLabel.textProperty().bind(ne.uValueProperty().asString("%.2f"));

		layersTable.editableProperty().bind(ne.protectionProperty().not());
		layersTable.disableProperty().bind(ne.protectionProperty());
		ctTree.editableProperty().bind(ne.protectionProperty().not());
		tf1.disableProperty().bind(ne.protectionProperty());
		removeLayerButton.disableProperty().bind(ne.protectionProperty());
		copyLayerButton.disableProperty().bind(ne.protectionProperty());
	}

	@Override
	protected TreeTableView<ConstructionItem> getTable() {
		return ctTree;
	}

	@Override
	protected TreeItem<ConstructionItem> newItem() {
		return null;
	}

	@Override
	protected void addNewItem() {
		// The new type goes into the selected row's category: the category itself, or the category
		// of the selected type.
		ConstructionItem item = ctTree.getSelectionModel().getSelectedItem().getValue();
		ConstructionCategoryType type = (item instanceof ConstructionCategoryType) ? (ConstructionCategoryType) item
				: ((ItemConstructionType) item).getConstructionCategory();
		ItemConstructionType newCt = new ItemConstructionType(type, memory);
		// Adding to the list makes link's listener create the tree node; the following sort fires
		// a permutation, which re-sorts each category's children by name.
		memory.constructionTypes.add(newCt);
		memory.constructionTypes.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
		ctTree.getSelectionModel().getSelectedItem().setExpanded(true);

	}

	@Override
	protected void remove(TreeItem<ConstructionItem> t) {
		// Removing from the list makes link's listener drop the tree node. When no type is left,
		// the name field and layers table are unbound and disabled, since there is nothing to bind
		// them to.
		memory.constructionTypes.remove(t.getValue());
		if (memory.constructionTypes.isEmpty()) {
			layersTable.disableProperty().unbind();
			layersTable.disableProperty().set(true);
			tf1.disableProperty().unbind();
			tf1.disableProperty().set(true);
		}
	}

	@Override
	protected void copy(TreeItem<ConstructionItem> t) {
		// The copy button is enabled only for type rows, so the selected value here is an
		// ItemConstructionType.
		ItemConstructionType ct = (ItemConstructionType) t.getValue();
		ItemConstructionType clone = ct.copy();
		memory.constructionTypes.add(clone);

		memory.constructionTypes.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
		ctTree.getSelectionModel().getSelectedItem().setExpanded(true);

	}

	@Override
	public String fxmlString() {
		return "TabConstructionType.fxml";
	}

	@Override
	public void assignTo(Object ne) {
		// empty
	}

	/**
	 * Common type for tree values, implemented by categories and construction types alike; the
	 * tree column shows its name property.
	 */
	public interface ConstructionItem {
		StringProperty getANameProperty();
	}

	/**
	 * A permutation re-sorts the children of every category by name. An update is ignored. Any
	 * other change adds nodes for the added types, then removes nodes whose value was removed, so
	 * a replace is handled by both steps.
	 */
	public void link(ObservableList<ItemConstructionType> temptcts) {
		temptcts.addListener((ListChangeListener<? super ItemConstructionType>) c -> {
			while (c.next()) {
				if (c.wasPermutated()) {
					categoriesMap.values().forEach(it -> it.getChildren()
							.sort((o1, o2) -> o1.getValue().getANameProperty().get()
									.compareTo(o2.getValue().getANameProperty().get())));
				} else if (c.wasUpdated()) {
					// updates do not change the tree
				} else {
					c.getAddedSubList()
							.forEach(ct -> categoriesMap.get(ct.getConstructionCategory()).getChildren().add(new TreeItem<>(ct)));

					// Nodes to remove are collected per category first, so no children list is
					// changed while it is being streamed.
					Map<TreeItem<ConstructionItem>, List<TreeItem<ConstructionItem>>> toBeRemoved = new HashMap<>();
					categoriesMap.values().forEach(e -> {
						toBeRemoved.put(e,
								e.getChildren().stream().filter(it -> c.getRemoved().contains(it.getValue())).collect(Collectors.toList()));
					});
					toBeRemoved.entrySet().forEach(e -> e.getKey().getChildren().removeAll(e.getValue()));
				}
			}
		});
		// When nodes are added to a category, the last one is selected, its category is expanded,
		// and the name field gets focus with its text selected, ready for a new name.
		categoriesMap.values().forEach(it -> it.getChildren().addListener((ListChangeListener<TreeItem<ConstructionItem>>) c -> {
			while (c.next()) {
				if (c.wasAdded()) {
					TreeItem<ConstructionItem> lastAdded = c.getAddedSubList().get(c.getAddedSubList().size() - 1);
					lastAdded.getParent().setExpanded(true);
					treeColumn.getTreeTableView().getSelectionModel().select(lastAdded);
					tf1.requestFocus();
					tf1.selectAll();
				}
			}
		}));
	}

	/**
	 * The dragboard holds a Pair of material name and material category. The first material in
	 * that category with an equal name is passed to the consumer; if none matches, the consumer is
	 * not called.
	 */
	private void getMatAnd(Consumer<ItemMaterial> consumer, Dragboard db) {
		Pair<String, MaterialCategoryType> content = (Pair<String, MaterialCategoryType>) db.getContent(MaterialCell.KEY_MAT);
		Optional<ItemMaterial> material = memory.materialCategories.get(content.getValue()).getMaterials().stream()
				.filter(mat -> mat.nameProperty().get().equals(content.getKey())).findAny();
		material.ifPresent(consumer);
	}

	/**
	 * Category rows get a disabled text field, while type rows follow the type's protection. The
	 * binding is removed before setDisable, because a bound property cannot be set.
	 */
	private class ConstructionTypeTTC extends TreeTableCellEditString<ConstructionItem> {
		@Override
		public void update(String s) {
			super.update(s);
			if (getTreeTableRow().getTreeItem() != null) {
				ConstructionItem item = getTreeTableRow().getTreeItem().getValue();
				tf.setId("parameterTF");
				if (item instanceof ConstructionCategoryType) {
					tf.disableProperty().unbind();
					tf.setDisable(true);
				} else
					tf.disableProperty().bind(((ItemConstructionType) item).protectionProperty());
			}
		}
	}

	/**
	 * Each layer cell stacks its text field over three invisible rectangles, 4, 16 and 4 pixels
	 * high. A drop on the top zone inserts a layer above the row, the middle zone replaces the
	 * row's material, and the bottom zone inserts a layer below.
	 */
	private abstract class LayerCell<T> extends TableCellEditTextField<T, ItemLayer> {

		private VBox zones = new VBox();
		protected StackPane stackPane = new StackPane();

		/**
		 * Row ids applied by styles to highlight where a drop will land.
		 */
		public static final String D = "borderDown";
		public static final String U = "borderUp";
		public static final String C = "center";

		// menu items
		private final MenuItem menuItem = new MenuItem("");
		private final ContextMenu menu = new ContextMenu(menuItem);
		private final TextField uvalueTF = new TextField();
		private final HBox hb = new HBox(new Label("Calculate thickness from U-value : "), uvalueTF, new Label("W/K.m²"));

		private final Rectangle z1 = new Rectangle();
		private final Rectangle z2 = new Rectangle();
		private final Rectangle z3 = new Rectangle();

		/**
		 * The U-value context menu is offered only while this is true; updateItem binds it to the
		 * observed type being unprotected.
		 */
		private final BooleanProperty allowEdit = new SimpleBooleanProperty();

		public LayerCell(TextFormatter<T> formatter) {
			super(formatter);

			initDragAndDrop();

			uvalueTF.setTextFormatter(TextFormatters.doubleFormatter(3));
			hb.setAlignment(Pos.CENTER_LEFT);
			hb.setSpacing(5);
			Utils.bindDimensions(uvalueTF, 50, 20);
			menuItem.setGraphic(hb);
			// set preferred value
			menu.setOnShowing(e -> {
				((TextFormatter<Double>) uvalueTF.getTextFormatter()).setValue(observedCT.get().uValueProperty().get());
			});
			// calculate thickness
			uvalueTF.setOnAction(e -> {
				ItemMaterial mat = getRowItem().get().materialProperty().get();
				double goalUValue = (double) uvalueTF.getTextFormatter().getValue();
				// The thickness is computed by the observed type for the row's material to reach
				// the typed U-value, then written to the row's layer.
				double thickness = observedCT.get().calculateThicknessForUValue(goalUValue, mat);
				getRowItem().ifPresent(l -> l.thicknessProperty().set(thickness));
			});

			// The text field carries the menu only when editing is allowed, and the cell mirrors
			// that menu.
			tf.contextMenuProperty().bind(Bindings.createObjectBinding(() -> (allowEdit.get() == true) ? menu : null, allowEdit));
			contextMenuProperty().bind(tf.contextMenuProperty());
		}

		private void zones(Consumer<Rectangle> consumer) {
			for (Rectangle z : new Rectangle[] { z1, z2, z3 })
				consumer.accept(z);
		}

		/**
		 * The zones are invisible and mouse-transparent by default, so clicks reach the text
		 * field; initDrags makes them receive events during a drag. The padding of -4 lets the
		 * outer zones reach over the row borders.
		 */
		private void initDragAndDrop() {
			stackPane.getChildren().addAll(tf, zones);
			zones(z -> z.widthProperty().bind(widthProperty()));
			zones(z -> z.setOnDragExited(e -> styles(null, null, null)));
			z1.heightProperty().set(4);
			z2.heightProperty().set(16);
			z3.heightProperty().set(4);

			zones.setOpacity(0);

			z1.setOnDragOver(e -> styles(D, U, null));
			z2.setOnDragOver(e -> styles(null, C, null));
			z3.setOnDragOver(e -> styles(null, D, U));

			z1.setOnDragDropped(e -> {
				// Inserting at the cell's own index puts the new layer above it: dropping on row 1
				// puts the new layer at index 1 and shifts the old one to 2.
				getMatAnd(mat -> getTableView().getItems().add(getIndex(), new ItemLayer(mat, memory)), e.getDragboard());
				getTableRow().setId(null);
				styles(null, null, null);
				e.setDropCompleted(true);
			});

			z3.setOnDragDropped(e -> {
				getMatAnd(mat -> getTableView().getItems().add(getIndex() + 1, new ItemLayer(mat, memory)), e.getDragboard());
				styles(null, null, null);
				e.setDropCompleted(true);
			});

			z2.setOnDragDropped(e -> {
				// Only the material changes; the layer keeps its thickness.
				ItemLayer layer = getTableRow().getItem();
				getMatAnd(mat -> layer.materialProperty().set(mat), e.getDragboard());
				styles(null, null, null);
				e.setDropCompleted(true);
			});
			zones.getChildren().addAll(z1, z2, z3);
			zones.setAlignment(Pos.CENTER_LEFT);
			stackPane.setAlignment(Pos.CENTER_LEFT);
			stackPane.setPadding(new Insets(-4, 0, -4, 0));
			zones.setMouseTransparent(true);
		}

		/**
		 * Cells are reused across rows, so the drag handlers and the edit permission are set again
		 * on every update.
		 */
		@Override
		public void updateItem(T item, boolean empty) {
			super.updateItem(item, empty);
			initDrags(empty);
			allowEdit.bind(observedCT.get().protectionProperty().not());
		}

		/**
		 * Shows the value through the formatter's converter, puts the stacked zones in place as
		 * the graphic and clears any highlight on the row.
		 */
		protected void update(T item) {
			tf.setText(formatter.getValueConverter().toString(item));
			setGraphic(stackPane);
			getTableRow().setId(null);
		}

		/**
		 * Empty rows append the dropped material as a new last layer; filled rows pass the drag to
		 * the zones. The handlers check the protection when the drag comes, as a type can be
		 * unlocked after its cells were updated.
		 */
		private void initDrags(boolean empty) {
			if (empty) {
				setOnDragDropped(e -> {
					if (observedCT.get() != null && !observedCT.get().isProtected())
						getMatAnd(mat -> layersTable.getItems().add(new ItemLayer(mat, memory)),
								e.getDragboard());
					e.setDropCompleted(true);
				});
			} else {
				setOnDragOver(e -> {
					if (observedCT.get() != null && !observedCT.get().isProtected()) {
						zones.setMouseTransparent(false);
					}
				});
				setOnDragExited(e -> zones.setMouseTransparent(true));
				setOnDragDropped(null);
			}
		}

		/**
		 * Finds the rendered TableRow with the given index. If there is none, for example index -1
		 * or a row that is not drawn, get throws and the consumer is skipped.
		 */
		private void getRowAnd(int index, Consumer<TableRow<ItemLayer>> consumer) {
			try {
				consumer.accept(getTableView().lookupAll("TableRow").stream().map(r -> (TableRow<ItemLayer>) r)
						.filter(r -> r.getIndex() == index).findFirst().get());
			} catch (Exception e) {
				// no row at this index
			}
		}

		/**
		 * Sets the ids of the row above, this row and the row below; passing all nulls clears the
		 * highlight. Over the top zone of row 3, row 2 gets borderDown and row 3 gets borderUp.
		 */
		protected void styles(String upId, String id, String downId) {
			getRowAnd(getIndex() - 1, r -> r.setId(upId));
			getTableRow().setId(id);
			getRowAnd(getIndex() + 1, r -> {
				r.setId(downId);
			});
		}
	}

	/**
	 * Cell for the layer's material name, edited as plain text.
	 */
	private class LayerCellName extends LayerCell<String> {
		public LayerCellName() {
			super(TextFormatters.stringFormatter());
		}
	}

	/**
	 * Cell for the layer thickness, edited through a number formatter.
	 */
	private class LayerCellThickness extends LayerCell<Number> {
		public LayerCellThickness() {
			super(TextFormatters.numberFormatter(1));
		}
	}

}
