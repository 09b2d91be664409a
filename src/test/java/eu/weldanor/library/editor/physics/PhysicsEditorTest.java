/*
 * Drives the building physics library editor through its real starter, controllers and views in a
 * shown Stage. Before each test the starter builds the window on the JavaFX thread and keeps its
 * main controller and in-memory model; after each test every open window is closed. Tests reach
 * private nodes and controllers with Fx.field, run UI code through Fx.run and Fx.call, and start
 * code that opens a modal dialog with Fx.start, then answer that dialog from the test thread with
 * Fx.answer. Library files come from classpath resources copied into a temporary directory, so
 * saving writes only the copies.
 */
package eu.weldanor.library.editor.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.weldanor.library.BuildingPhysics;
import eu.weldanor.library.editor.Fx;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The features of the building physics library editor, run through the real MainGui.fxml, its
 * controllers and the views they load, in a shown window.
 */
class PhysicsEditorTest {

    /**
     * A temporary directory per test, into which library files are copied and written.
     */
    @TempDir
    Path dir;
    /**
     * stage, gui and mem are set on the JavaFX thread in start and read from the test thread only
     * after Fx.run has returned.
     */
    private Stage stage;
    private MainGuiControllerPhysics gui;
    private MemoryPhysics mem;

    @BeforeEach
    void start() throws Exception {
        // The window and its controllers are built on the JavaFX thread, which JavaFX needs for
        // creating a Stage.
        Fx.run(() -> {
            PhysicsLibraryEditorStarter starter = new PhysicsLibraryEditorStarter();
            stage = new Stage();
            starter.start(stage);
            gui = starter.physicsController;
            // The model the controller keeps; tests check its lists of libraries and types
            // directly.
            mem = gui.memory;
        });
    }

    @AfterEach
    void stop() throws Exception {
        // The window list is copied first, because closing a window removes it from the live list
        // that forEach would otherwise be walking.
        Fx.run(() -> new ArrayList<>(Window.getWindows()).forEach(w -> ((Stage) w).close()));
    }

    // ---------------------------------------------------------------- helpers

    private MenuItem menu(String... path) {
        // Collects the top menus of the menu bar, which is the first child of the scene root.
        List<MenuItem> items = new ArrayList<>();
        ((MenuBar) stage.getScene().getRoot().getChildrenUnmodifiable().get(0)).getMenus().forEach(items::add);
        MenuItem found = null;
        for (String text : path) {
            // A missing menu text fails the test with NoSuchElementException.
            found = items.stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
            // A plain item has no sub-items, so any path step after it fails.
            items = found instanceof Menu ? ((Menu) found).getItems() : List.of();
        }
        return found;
    }

    private void waitFor(BooleanSupplier condition) throws Exception {
        // The condition is checked on the JavaFX thread every 50 ms, and the test fails after 20
        // seconds.
        long end = System.currentTimeMillis() + 20_000;
        while (!Fx.call(condition::getAsBoolean)) {
            assertTrue(System.currentTimeMillis() < end, "condition not reached");
            Thread.sleep(50);
        }
    }

    private TreeView<ItemBuildingPhysics<?, ?>> tree() {
        // The tree view is kept in a static holder of PhysicsTreeController, not in a field of the
        // main controller.
        return PhysicsTreeController.TREE.get();
    }

    private TreeItem<ItemBuildingPhysics<?, ?>> treeItem(TreeItem<ItemBuildingPhysics<?, ?>> from, Object value) {
        // A depth-first search by identity that returns null when no tree item holds the value.
        if (from.getValue() == value) return from;
        for (TreeItem<ItemBuildingPhysics<?, ?>> c : from.getChildren()) {
            TreeItem<ItemBuildingPhysics<?, ?>> t = treeItem(c, value);
            if (t != null) return t;
        }
        return null;
    }

    /** Selects the item in the tree and returns the view then shown in the middle part. */
    private Parent select(Object item) throws Exception {
        return Fx.call(() -> {
            eu.weldanor.library.editor.utils.Utils.expand(tree().getRoot());
            tree().getSelectionModel().select(treeItem(tree().getRoot(), item));
            // The view for the current selection is the first child of the middle part.
            return (Parent) ((VBox) Fx.field(gui, "middlePart")).getChildren().get(0);
        });
    }

    /** The tree cell showing the item. */
    private TreeCell<?> cell(Object item) {
        // CSS and layout are applied first so that cells exist for items that have only just been
        // expanded; without this lookupAll can miss them.
        tree().applyCss();
        tree().layout();
        // The match is by identity of the shown item, and a missing cell fails the test.
        return tree().lookupAll(".tree-cell").stream().map(c -> (TreeCell<?>) c)
                .filter(c -> c.getItem() == item).findFirst().orElseThrow();
    }

    private TableCell<?, ?> cellAt(TableView<?> table, int row, int column) {
        // As in cell, the table is laid out first so that its cells exist.
        table.applyCss();
        table.layout();
        return (TableCell<?, ?>) table.lookupAll(".table-cell").stream()
                .filter(c -> ((TableCell<?, ?>) c).getIndex() == row && ((TableCell<?, ?>) c).getTableColumn() == table.getColumns().get(column))
                .findFirst().orElseThrow();
    }

    /** The number of change listeners on a property, read from its listener helper. */
    private static int changeListeners(Object property) throws Exception {
        // A property with no listeners has a null helper; a Generic helper keeps a count in
        // changeSize, and any other helper kind is counted as one.
        Object helper = Fx.field(property, "helper");
        return helper == null ? 0 : helper.getClass().getSimpleName().equals("Generic") ? Fx.field(helper, "changeSize") : 1;
    }

    private static void press(Object controller, String button) throws Exception {
        ((Button) Fx.field(controller, button)).fire();
    }

    /** Types the text in the field and presses Enter. */
    private static void type(TextField tf, String text) {
        tf.setText(text);
        // commitValue stores the text as the field's value before the ActionEvent, which stands
        // for Enter, reaches the field's action handler.
        tf.commitValue();
        tf.fireEvent(new ActionEvent());
    }

    private Path copy(String name) throws Exception {
        Path file = dir.resolve(name);
        // Files.copy fails if the target already exists, so each name is copied at most once per
        // test.
        try (InputStream in = getClass().getResourceAsStream("/defaultDataAndMappings/" + name)) {
            Files.copy(in, file);
        }
        return file;
    }

    private ItemPhysicsLibrary importCopy(String name) throws Exception {
        Path file = copy(name);
        return Fx.call(() -> {
            // the code behind Ctrl+O once the file is chosen
            new FileStorePhysics(new Menu(), gui).importLibFromPath(file.toString(), false);
            // The imported library is appended, so it is the last one in the list.
            return mem.libraries.get(mem.libraries.size() - 1);
        });
    }

    // ---------------------------------------------------------------- features

    @Test
    void startShowsTheEditorAndClosingAsks() throws Exception {
        // Runs the starter's static setup on a fresh copy of the class, as a launch through main
        // would; the test only checks that this does not fail.
        Fx.initialiseAfresh(PhysicsLibraryEditorStarter.class);
        Fx.run(() -> {
            assertTrue(stage.isShowing());
            assertNotNull(tree());
            // Each of the three type tabs must have its view loaded.
            for (String tab : new String[]{"ctTab", "wtTab", "stTab"})
                assertNotNull(((javafx.scene.control.Tab) Fx.field(gui, tab)).getContent());
            ControllerMaterials materials = Fx.field(gui, "materialsController");
            assertTrue(((VBox) Fx.field(gui, "lowerRightPart")).getChildren().contains(materials.getOutput()));
            // The materials tree has one root child for each material category.
            assertEquals(ItemConstructionType.MaterialCategoryType.values().length,
                    ((TreeTableView<?>) Fx.field(materials, "materialsTree")).getRoot().getChildren().size());
        });
        // The close request opens a modal dialog, which would block Fx.run, so it is only started,
        // and the dialog is answered from this thread.
        Fx.start(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        // Cancel keeps the window open, and the dialog text must mention saving.
        assertTrue(Fx.answer(ButtonType.CANCEL).contains("saved"));
        assertTrue(Fx.call(stage::isShowing));
        Fx.start(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        Fx.answer(ButtonType.CLOSE);
        // The stage closes only after the dialog has returned, so the test waits for it.
        waitFor(() -> !stage.isShowing());

        // The first window is closed, so a new one is built to test File › Quit and its Ctrl+Q
        // accelerator.
        start();
        Fx.run(() -> {
            MenuItem quit = menu("File", "Quit");
            assertEquals(new KeyCodeCombination(KeyCode.Q, KeyCombination.CONTROL_DOWN), quit.getAccelerator());
            quit.fire();
            assertFalse(stage.isShowing());
        });
    }

    @Test
    void newLibraryAndTreePlus() throws Exception {
        Fx.run(() -> {
            // File › New library adds an empty library named "My library".
            menu("File", "New library").fire();
            assertEquals(1, mem.libraries.size());
            assertEquals("My library", mem.libraries.get(0).getName());
            assertTrue(mem.libraries.get(0).getChildren().isEmpty());

            // The tree's add button creates a second library holding one building type with one
            // period named "Global".
            press(Fx.field(gui, "librariesTreeController"), "addButton");
            ItemPhysicsLibrary lib = mem.libraries.get(1);
            assertEquals(1, lib.getChildren().size());
            ItemBuildingType bt = lib.getChildren().get(0);
            assertEquals(1, bt.getChildren().size());
            assertEquals("Global", bt.getChildren().get(0).getName());
            TreeItem<ItemBuildingPhysics<?, ?>> libItem = tree().getRoot().getChildren().get(1);
            // The new library is shown expanded.
            assertTrue(libItem.isExpanded());
            assertSame(bt.getChildren().get(0), libItem.getChildren().get(0).getChildren().get(0).getValue());
            // a tree root assigned once there are libraries shows them too
            TreeItem<ItemBuildingPhysics<?, ?>> root = new TreeItem<>();
            mem.assignToTreeRoot(root);
            // The second library is the root's second child, with its building type and period
            // below it.
            assertSame(bt.getChildren().get(0), root.getChildren().get(1).getChildren().get(0).getChildren().get(0).getValue());
        });
    }

    @Test
    void importsStandardLibrariesFilesAndParts() throws Exception {
        // The Dutch library is parsed apart from the editor, so its parts can be imported one by
        // one.
        File dutch = copy("Dutch_BP_Library_TABULA_plus_commercial.xml").toFile();
        BuildingPhysicsLibrary part = new BuildingPhysics(new StreamSource(dutch)).getLibrary();
        // A new property, false at first, passed to each partial import.
        javafx.beans.property.BooleanProperty open = new javafx.beans.property.SimpleBooleanProperty();
        // a name the editor shows in another form, "Single glazing"
        part.getWindowLib().getWindowType().get(0).setName("singleGlazing");
        part.getShadingLib().getShadingType().get(0).setName("outerBlinds");
        Fx.run(() -> {
            // the code behind the four partial imports once the file is chosen
            mem.importMaterials(part.getConstructionLib().getMaterialCategory(), open);
            // At least one material must have been imported into the categories.
            assertTrue(mem.materialCategories.values().stream().mapToInt(c -> c.getMaterials().size()).sum() > 0);
            mem.importConstructionLib(part.getConstructionLib(), open);
            mem.importWindowLib(part.getWindowLib(), open);
            mem.importShadingLib(part.getShadingLib(), open);
            // Every window and shading type from the file is taken.
            assertEquals(part.getWindowLib().getWindowType().size(), mem.windowTypes.size());
            assertEquals(part.getShadingLib().getShadingType().size(), mem.shadingTypes.size());
            // the same window and shading types again are not taken twice
            mem.importWindowLib(part.getWindowLib(), open);
            assertEquals(part.getWindowLib().getWindowType().size(), mem.windowTypes.size());
            mem.importShadingLib(part.getShadingLib(), open);
            assertEquals(part.getShadingLib().getShadingType().size(), mem.shadingTypes.size());
            // The window table and the construction tree show what the model holds; the tree's two
            // levels are summed to count the construction types.
            TableView<?> windows = Fx.field(Fx.field(gui, "wtController"), "table");
            assertEquals(mem.windowTypes.size(), windows.getItems().size());
            TreeTableView<?> cts = Fx.field(Fx.field(gui, "ctController"), "ctTree");
            assertEquals(mem.constructionTypes.size(), cts.getRoot().getChildren().stream().mapToInt(c -> c.getChildren().size()).sum());

            // Each standard library item disables itself once fired, so a library cannot be
            // imported twice.
            for (MenuItem item : ((Menu) menu("File", "Import standard library")).getItems()) {
                item.fire();
                assertTrue(item.isDisable());
            }
            // The partial imports above add no library, so the three come from the standard
            // library menu.
            assertEquals(3, mem.libraries.size());
            mem.libraries.forEach(l -> assertTrue(l.isProtected() && !l.getChildren().isEmpty(), l.getName()));
        });
        // A library imported from a file is the fourth one, stays editable and remembers its file.
        ItemPhysicsLibrary lib = importCopy("NYCTypologyLibrary.xml");
        Fx.run(() -> {
            assertEquals(4, mem.libraries.size());
            assertFalse(lib.isProtected());
            assertTrue(lib.initialFile().isPresent());
        });
    }

    @Test
    void saveAndSaveAsWriteFilesThatLoadAgain() throws Exception {
        ItemPhysicsLibrary lib = importCopy("GermanBuildingTypologyLibrary_IWU.xml");
        // The file the library was imported from, which Save overwrites.
        File saved = lib.initialFile().get();
        Fx.run(() -> {
            lib.setName("Edited");
            MenuItem save = menu("File", "Save");
            assertEquals(new KeyCodeCombination(KeyCode.S, KeyCombination.CONTROL_DOWN), save.getAccelerator());
            // Save is fired on the JavaFX thread, and the file is read back only after Fx.run has
            // returned.
            save.fire();
        });
        BuildingPhysicsLibrary again = new BuildingPhysics(new StreamSource(saved)).getLibrary();
        assertEquals("Edited", again.getName());
        assertEquals(lib.getChildren().size(), again.getBuildingType().size());
        // The saved file keeps the building types and variant ids of the edited library.
        assertEquals(lib.getListOfVariants().size(), again.getBuildingPhysicsVariantId().size());

        // Save as: the list of the save box and the code behind its chooser
        File as = dir.resolve("as.xml").toFile();
        File twice = dir.resolve("twice.xml").toFile();
        Fx.run(() -> {
            // Save as opens a second window; the exporter is then driven directly instead of
            // through the file chooser.
            menu("File", "Save as ...").fire();
            assertTrue(Window.getWindows().stream().anyMatch(w -> w != stage && w.isShowing()));
            LibraryExporterPhysics exporter = new LibraryExporterPhysics(mem);
            exporter.setSavedLibrary(lib);
            exporter.export(as);
            // a file that cannot be written runs the failure callback, not the success one
            List<String> outcome = new ArrayList<>();
            exporter.setOnSucceeded(() -> outcome.add("saved"));
            exporter.setOnFailed(() -> outcome.add("failed"));
            // The parent directory does not exist, so the write cannot succeed.
            exporter.export(dir.resolve("missing").resolve("lib.xml").toFile());
            assertEquals(List.of("failed"), outcome);
        });
        // loaded in a new editor and saved again, the file stays the same
        stop();
        start();
        Fx.run(() -> {
            new FileStorePhysics(new Menu(), gui).importLibFromPath(as.getPath(), false);
            LibraryExporterPhysics exporter = new LibraryExporterPhysics(mem);
            exporter.setSavedLibrary(mem.libraries.get(0));
            exporter.export(twice);
        });
        // the U-values follow from the layers, whose thickness the file keeps to the mm
        String valid = "<valid>\\w+</valid>|<uValue>.*</uValue>";
        // The <valid> and <uValue> elements are removed from both texts before comparing, so only
        // the rest of the file must match.
        assertEquals(Files.readString(as.toPath()).replaceAll(valid, ""), Files.readString(twice.toPath()).replaceAll(valid, ""));
    }

    @Test
    void undoRedoAndUnlock() throws Exception {
        Fx.run(() -> menu("File", "New library").fire());
        // The library is read after Fx.run has returned, so the menu action has run.
        ItemPhysicsLibrary lib = mem.libraries.get(0);
        // Selecting the library shows the library view, whose tf1 field edits the name.
        select(lib);
        Fx.run(() -> {
            type(Fx.field(Fx.field(gui, "libraryController"), "tf1"), "Renamed");
            assertEquals("Renamed", lib.getName());
            menu("Edit", "Undo").fire();
            assertEquals("My library", lib.getName());
            menu("Edit", "Redo").fire();
            assertEquals("Renamed", lib.getName());
            // a new edit after an undo ends the redo history
            menu("Edit", "Undo").fire();
            type(Fx.field(Fx.field(gui, "libraryController"), "tf1"), "Other");
            // Redo is disabled, and firing it anyway leaves the name "Other".
            assertTrue(menu("Edit", "Redo").isDisable());
            menu("Edit", "Redo").fire();
            assertEquals("Other", lib.getName());
            for (MenuItem mi : ((Menu) menu("File", "Import standard library")).getItems()) {
                // Only the German standard library is imported, which becomes library 1.
                if (mi.getText().startsWith("German")) mi.fire();
            }
        });
        ItemPhysicsLibrary german = mem.libraries.get(1);
        assertTrue(german.isProtected());
        Parent locked = select(german.getChildren().get(0));
        // A protected library shows a view other than the tab pane for its building types.
        assertFalse(locked instanceof TabPane);
        Fx.run(() -> {
            // The Unlock item holds a password field as its graphic, and Enter submits the typed
            // text.
            PasswordField pf = (PasswordField) menu("Admin", "Unlock").getGraphic();
            pf.setText("unlock");
            pf.fireEvent(new ActionEvent());
            assertFalse(german.isProtected());
        });
        // Selecting the library first makes the next select a real change of selection, so the
        // building type's view is built again after unlocking.
        select(german);
        Parent unlocked = select(german.getChildren().get(0));
        TabPane tabs = (TabPane) unlocked;
        // Unlocked, the building type shows an admin tab holding the properties view.
        assertEquals("Building type properties (admin)", tabs.getTabs().get(1).getText());
        assertSame(((ControllerCategoryView) Fx.field(gui, "propertiesController")).getOutput(),
                ((VBox) tabs.getTabs().get(1).getContent()).getChildren().get(0));
    }

    @Test
    void treeSelectsRenamesAddsCopiesRemovesAndMarksInvalid() throws Exception {
        Fx.run(() -> press(Fx.field(gui, "librariesTreeController"), "addButton"));
        ItemPhysicsLibrary lib = mem.libraries.get(0);
        ItemBuildingType bt = lib.getChildren().get(0);
        ItemBuildingYearRange global = bt.getChildren().get(0);
        // Each level of the tree shows the view of its own controller.
        assertSame(((ControllerLibraryView) Fx.field(gui, "libraryController")).getOutput(), select(lib));
        assertSame(((ControllerBuildingTypeView) Fx.field(gui, "buildingController")).getOutput(), select(bt));
        assertSame(((ControllerCategoryView) Fx.field(gui, "propertiesController")).getOutput(), select(global));

        Fx.run(() -> {
            // The building type's cell holds a name field, a menu button and, at index 2, a marker
            // shown when the item is invalid.
            HBox hb = (HBox) cell(bt).getGraphic();
            type((TextField) hb.getChildren().get(0), "Villa");
            assertEquals("Villa", bt.getName());
            ((MenuButton) hb.getChildren().get(1)).getItems().stream()
                    .filter(i -> i.getText().equals("Add building period")).findFirst().orElseThrow().fire();
            assertEquals(2, bt.getChildren().size());

            // Copying the selected Global period gives the building type its third period.
            tree().getSelectionModel().select(treeItem(tree().getRoot(), global));
            press(Fx.field(gui, "librariesTreeController"), "copyButton");
            assertEquals(3, bt.getChildren().size());
            Button remove = Fx.field(Fx.field(gui, "librariesTreeController"), "removeButton");
            // The children are copied first, because each removal changes the live list.
            new ArrayList<>(bt.getChildren()).forEach(p -> {
                tree().getSelectionModel().select(treeItem(tree().getRoot(), p));
                remove.fire();
            });
            assertTrue(bt.getChildren().isEmpty());
        });
        // Waits until the building type, now without periods, is marked invalid.
        waitFor(() -> !bt.validProperty().get());
        Fx.run(() -> {
            TreeCell<?> btCell = cell(bt);
            assertTrue(((HBox) btCell.getGraphic()).getChildren().get(2).isVisible());
            assertTrue(btCell.getTooltip().getText().contains("No period defined for building type Villa"));
            // a cell shown again after the tree folds keeps one focus listener of its own
            TextField tf = (TextField) ((HBox) btCell.getGraphic()).getChildren().get(0);
            // The count is taken before the tree is folded and unfolded three times; the same cell
            // must come back with the same number of focus listeners.
            int listeners = changeListeners(tf.focusedProperty());
            for (int i = 0; i < 3; i++) {
                treeItem(tree().getRoot(), lib).setExpanded(false);
                tree().layout();
                treeItem(tree().getRoot(), lib).setExpanded(true);
                assertSame(btCell, cell(bt));
            }
            assertEquals(listeners, changeListeners(tf.focusedProperty()));
        });
    }

    @Test
    void libraryViewEditsHeaderAndVariantIds() throws Exception {
        Fx.run(() -> press(Fx.field(gui, "librariesTreeController"), "addButton"));
        ItemPhysicsLibrary lib = mem.libraries.get(0);
        ItemBuildingYearRange period = lib.getChildren().get(0).getChildren().get(0);
        select(lib);
        Object view = Fx.field(gui, "libraryController");
        Fx.run(() -> {
            // In the library view tf1 edits the name and tf2 the source.
            type(Fx.field(view, "tf1"), "Lib");
            type(Fx.field(view, "tf2"), "Source");
            TextArea description = Fx.field(view, "description");
            // The description is stored when its field loses focus, so focus moves to tf1 after
            // the text is set.
            description.requestFocus();
            description.setText("About");
            ((TextField) Fx.field(view, "tf1")).requestFocus();
            assertEquals("Lib", lib.getName());
            assertEquals("Source", lib.sourceProperty().get());
            assertEquals("About", lib.descriptionProperty().get());

            TableView<ItemBuildingPhysicsVariantId> table = Fx.field(view, "variantTable");
            press(view, "addButton");
            ItemBuildingPhysicsVariantId id = lib.getListOfVariants().get(0);
            assertEquals("New variant", id.getName());
            // Column 0 of the variant table edits the name and column 1 the description.
            type((TextField) cellAt(table, 0, 0).getGraphic(), "Insulated");
            assertEquals("Insulated", id.getName());
            type((TextField) cellAt(table, 0, 1).getGraphic(), "Better walls");
            assertEquals("Better walls", id.descriptionProperty().get());

            table.getSelectionModel().select(id);
            press(view, "copyButton");
            assertEquals(2, lib.getListOfVariants().size());
            // The copy gets a name other than that of the original.
            assertFalse(lib.getListOfVariants().get(1).getName().equals("Insulated"));

            // a declared variant goes with its id
            period.createChild().setDeclared(true);
            assertEquals(1, period.getChildren().size());
            table.getSelectionModel().select(id);
            // Removing the variant id also removes the declared variant made for it in the period.
            press(view, "removeButton");
            assertEquals(1, lib.getListOfVariants().size());
            assertTrue(period.getChildren().isEmpty());

            ((CheckBox) Fx.field(view, "protectedCB")).fire();
            assertTrue(lib.isProtected());
            assertTrue(((TextField) Fx.field(view, "tf1")).isDisabled());
            assertTrue(((Button) Fx.field(view, "addButton")).isDisabled());
        });
    }

    @Test
    void buildingTypeViewEditsNameIdAndPeriods() throws Exception {
        Fx.run(() -> press(Fx.field(gui, "librariesTreeController"), "addButton"));
        ItemBuildingType bt = mem.libraries.get(0).getChildren().get(0);
        select(bt);
        Object view = Fx.field(gui, "buildingController");
        Fx.run(() -> {
            type(Fx.field(view, "tf1"), "Terraced house");
            // In the building type view tf1 edits the name and tf2 the id.
            type(Fx.field(view, "tf2"), "TH");
            assertEquals("Terraced house", bt.getName());
            assertEquals("TH", bt.idProperty().get());

            TableView<ItemBuildingYearRange> table = Fx.field(view, "periodsTable");
            ItemBuildingYearRange global = bt.getChildren().get(0);
            // Column 1 holds the start year and column 2 the end year; with 1950 and 1970 the
            // automatic name is "1950 - 1970".
            type((TextField) cellAt(table, 0, 1).getGraphic(), "1950");
            type((TextField) cellAt(table, 0, 2).getGraphic(), "1970");
            assertEquals("1950 - 1970", global.getName());
            // A typed name replaces the automatic one and switches automatic naming off.
            type((TextField) cellAt(table, 0, 0).getGraphic(), "Post-war");
            assertEquals("Post-war", global.getName());
            assertFalse(global.isAuto());
            ((TextField) cellAt(table, 0, 0).getGraphic()).getContextMenu().getItems().get(0).fire();
            assertEquals("1950 - 1970", global.getName());

            table.getSelectionModel().select(global);
            press(view, "copyButton");
            assertEquals(2, bt.getChildren().size());
            // The copy of a period ending in 1970 is checked to end in 1970 as well.
            assertEquals(1970, bt.getChildren().get(1).toProperty().get());
            press(view, "addButton");
            assertEquals(3, bt.getChildren().size());
            table.getSelectionModel().select(global);
            press(view, "removeButton");
            assertEquals(2, bt.getChildren().size());
            // Removing the selected period leaves the copy and the added one.
            assertFalse(bt.getChildren().contains(global));
        });
    }


    @Test
    void copyingALibraryKeepsItsDescriptionPeriodNamesAndShadingTypes() throws Exception {
        ItemPhysicsLibrary lib = importCopy("GermanBuildingTypologyLibrary_IWU.xml");
        select(lib);
        Fx.run(() -> {
            ItemBuildingYearRange named = lib.getChildren().get(0).getChildren().get(0);
            // The period name comes from the file and is not the automatic one.
            assertEquals("until 1948", named.getName());
            assertFalse(named.isAuto());
            press(Fx.field(gui, "librariesTreeController"), "copyButton");
            // The copy of a library is inserted just after the original.
            ItemPhysicsLibrary copy = mem.libraries.get(mem.libraries.indexOf(lib) + 1);
            assertFalse(lib.descriptionProperty().get().isEmpty());
            assertEquals(lib.descriptionProperty().get(), copy.descriptionProperty().get());
            assertEquals("until 1948", copy.getChildren().get(0).getChildren().get(0).getName());
            ItemShell walls = lib.getChildren().get(0).getChildren().get(2).getOutWalls();
            assertNotNull(walls.shadingTypeProperty().get());
            // The copied third period's outer walls refer to the same shading type object as the
            // original's.
            assertSame(walls.shadingTypeProperty().get(), copy.getChildren().get(0).getChildren().get(2).getOutWalls().shadingTypeProperty().get());
        });
    }

    @Test
    void categoryViewEditsValuesAndShells() throws Exception {
        ItemPhysicsLibrary lib = importCopy("GermanBuildingTypologyLibrary_IWU.xml");
        ItemBuildingType bt = lib.getChildren().get(0);
        ItemBuildingYearRange period = bt.getChildren().get(0);
        select(period);
        Object view = Fx.field(gui, "propertiesController");
        List<ControllerShellProperties> shellViews = Fx.field(view, "shellControllers");
        Fx.run(() -> {
            // The category view shows an image for the period.
            assertNotNull(((ImageView) Fx.field(view, "image")).getImage());
            TextField height = Fx.field(view, "storeyHeightTF");
            CheckBox inherit = Fx.field(view, "storeyHeightInherit");
            bt.averageStoreyHeightProperty().set(2.5);
            // bind() makes the period inherit from the building type, so the inherit box is ticked
            // and 2.5 is shown with two decimals.
            period.averageStoreyHeightProperty().bind();
            assertTrue(inherit.isSelected());
            assertEquals("2.50", height.getText());
            type(height, "3");
            // Typing a value stores it and ends the inheritance.
            assertEquals(3.0, period.averageStoreyHeightProperty().get());
            assertFalse(period.averageStoreyHeightProperty().isBound());
            assertFalse(inherit.isSelected());
            // Ticking inherit again binds the period and brings back the building type's 2.5.
            inherit.fire();
            assertTrue(period.averageStoreyHeightProperty().isBound());
            assertEquals(2.5, period.averageStoreyHeightProperty().get());

            VBox shells = Fx.field(view, "shellsBox");
            // Seven shells are shown, the outer walls first.
            assertEquals(7, shells.getChildren().size());
            TitledPane walls = (TitledPane) shells.getChildren().get(0);
            Object wallsView = shellViews.get(0);
            ItemShell shell = period.getOutWalls();
            assertEquals(shell.toString(), walls.getText());
            // an inherited shading type comes from the building type's shell
            shell.shadingTypeProperty().bind();
            assertNotNull(shell.shadingTypeProperty().get());
            assertSame(bt.getOutWalls().shadingTypeProperty().get(), shell.shadingTypeProperty().get());
            @SuppressWarnings("unchecked")
            ComboBox<ItemConstructionType> ct = (ComboBox<ItemConstructionType>) Fx.field(wallsView, "constructionTypeCB");
            // The combo box is opened before its items are read and closed again after the choice.
            ct.show();
            // Outer walls offer only wall construction types.
            assertTrue(ct.getItems().stream().allMatch(c -> c.getConstructionCategory() == ItemConstructionType.ConstructionCategoryType.WALL));
            ItemConstructionType chosen = ct.getItems().stream().filter(c -> c != ct.getValue()).findFirst().orElseThrow();
            ct.getSelectionModel().select(chosen);
            ct.hide();
            assertSame(chosen, shell.constructionTypeProperty().get());
            assertFalse(shell.constructionTypeProperty().isBound());
            // The U-value label shows the chosen type's U-value with two decimals.
            assertEquals(String.format("%.2f", chosen.uValueProperty().get()), ((Label) Fx.field(wallsView, "uValueLabel")).getText());
            type(Fx.field(wallsView, "windowRatioTF"), "0.3");
            assertEquals(0.3, shell.windowRatioProperty().get());
            ((CheckBox) Fx.field(wallsView, "declaredCB")).fire();
            assertTrue(shell.isUndeclared());
            assertTrue(((Node) Fx.field(wallsView, "valuesBox")).isDisabled());

            // The window part is visible for the outer walls but not for the second shell.
            assertFalse(((Node) Fx.field(shellViews.get(1), "windowBox")).isVisible());
            assertTrue(((Node) Fx.field(wallsView, "windowBox")).isVisible());
        });
        // a protected category can not be edited
        Fx.run(() -> lib.protectionProperty().set(true));
        Fx.run(() -> {
            assertTrue(((Node) Fx.field(view, "storeyHeightTF")).isDisabled());
            assertTrue(((TitledPane) ((VBox) Fx.field(view, "shellsBox")).getChildren().get(0)).getContent().isDisabled());
        });
    }

    @Test
    void maximizeAndRestoreTheTypesArea() throws Exception {
        // A round trip to the JavaFX thread, so tasks queued earlier on it have run before the
        // split pane is used.
        waitFor(() -> true);
        Fx.run(() -> {
            AnchorPane upper = Fx.field(gui, "upperRightPart");
            SplitPane split = Fx.field(gui, "rightSplitPane");
            ((Button) Fx.field(gui, "maximizeButton")).fire();
            assertFalse(split.getItems().contains(upper));
            Window max = upper.getScene().getWindow();
            assertFalse(max == stage);
            assertFalse(((Button) Fx.field(gui, "maximizeButton")).isVisible());
            ((Stage) max).close();
            assertSame(upper, split.getItems().get(0));
            assertTrue(((Button) Fx.field(gui, "maximizeButton")).isVisible());
            assertEquals(0.5, split.getDividers().get(0).getPosition(), 0.01);
        });
    }
}
