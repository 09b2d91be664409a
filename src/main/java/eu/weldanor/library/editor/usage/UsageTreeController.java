package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.LibrariesTreeController;
import eu.weldanor.library.editor.utils.Utils;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

public class UsageTreeController extends LibrariesTreeController<ItemBuildingUsage<?, ?>, MemoryUsage> {

	/**
	 * Static, so it holds the tree of the most recently initialized controller.
	 */
	public static final ObjectProperty<TreeView<ItemBuildingUsage<?, ?>>> TREE = new SimpleObjectProperty<>();

	public UsageTreeController(MemoryUsage mem) {
		super(mem);
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		super.initialize(location, resources);

		TREE.set(tree);

		add.setOnAction(event -> {
			// Create a new Usage Library and add it in the memory
			ItemUsageLibrary library = new ItemUsageLibrary(memory);
			memory.libraries.add(library);
			// A new Usage Library starts with one empty Usage Type
			ItemUsageType type = new ItemUsageType(library, memory);
			library.getChildren().add(type);
			// The last root child is the node for the library just appended.
			Utils.expand(tree.getRoot().getChildren().get(memory.libraries.size() - 1));
		});

		observed.addListener((observable, oldValue, newValue) -> {
			if (newValue == null) {
				// Nothing selected: bind to constant read-only properties that keep the buttons disabled
				removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
				copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(true));
			} else if (newValue.getValue() instanceof ItemUsageLibrary) {
				// Usage Library Object selected
				removeButton.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
				copyButton.disableProperty().bind(new ReadOnlyBooleanWrapper(false));
			} else {
				// Other items follow their protection flag. Bind replaces any earlier binding, so
				// each selection change simply rebinds.
				removeButton.disableProperty().bind(newValue.getValue().protectionProperty());
				copyButton.disableProperty().bind(newValue.getValue().protectionProperty());
			}

		});

	}

	@Override
	protected void remove(TreeItem<ItemBuildingUsage<?, ?>> t) {
		ItemBuildingUsage<?, ?> item = t.getValue();
		// Libraries leave memory and variants are only undeclared. Any other item is removed from
		// its parent item's children.
		if (item instanceof ItemUsageLibrary) {
			memory.libraries.remove(item);
		} else if (item instanceof ItemUsageVariant) {
			((ItemUsageVariant) item).setDeclared(false);
		} else {
			t.getParent().getValue().getChildren().remove(item);
		}
	}
	
	@Override
	protected void copy(TreeItem<ItemBuildingUsage<?,?>> treeItem) {
		if (treeItem.getValue() instanceof ItemUsageLibrary) {
			ItemUsageLibrary library = (ItemUsageLibrary) treeItem.getValue();
			// The copy is inserted right after the original.
			int index = memory.libraries.indexOf(library)+1;
			memory.libraries.add(index, library.copy());
		}
		else if (treeItem.getValue() instanceof ItemUsageType) {
			// Put a copy of the Usage Type in the tree, right after the original
			ItemUsageType type = (ItemUsageType) treeItem.getValue();
			int index = type.getParent().getChildren().indexOf(type) + 1;
			type.getParent().getChildren().add(index, (ItemUsageType) type.copy(type.getParent()));
		} 
		else if (treeItem.getValue() instanceof ItemUsageVariant) {
			// Put a copy of the Usage variant in the tree, right after the original
			ItemUsageVariant variant = (ItemUsageVariant) treeItem.getValue();
			int index = variant.getParent().getChildren().indexOf(variant) + 1;
			ItemUsageVariant clone = (ItemUsageVariant) variant.copy(variant.getParent());
			// The clone is marked declared with setDeclaredWithoutListening before it enters the
			// children list.
			clone.setDeclaredWithoutListening(true);
			variant.getParent().getChildren().add(index, clone);
		}

	}

	@Override
	public void addChild(TreeItem<ItemBuildingUsage<?, ?>> treeItem) {
		if (treeItem.getValue() instanceof ItemUsageLibrary) {
			// Create a new child "Usage type" for the "Usage library" and put it in the tree.
			ItemUsageLibrary library = (ItemUsageLibrary) treeItem.getValue();
			library.getChildren().add(library.createChild());
		} else if (treeItem.getValue() instanceof ItemUsageType) {
			// Create a new declared "Usage variant" for the Usage type
			ItemUsageType type = (ItemUsageType) treeItem.getValue();
			ItemUsageVariant child = type.createChild();
			child.setDeclared(true);
		}
		// The node is expanded in every case, so the new child is visible.
		treeItem.setExpanded(true);
	}

}
