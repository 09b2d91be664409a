/*
 * Drives the usage library editor end to end in a shown window. Each test starts a fresh stage
 * from UsageLibraryEditorStarter, then fires the buttons, menu items, tree cells and typed text of
 * its controllers as a user would. The helpers walk menus and tree items breadth first, commit
 * text the way Enter does, and poll until a condition holds for steps whose effect comes later.
 * The checks read the MemoryUsage model, the view shown on the right, or the XML and CSV files
 * written into a per-test temporary folder. Steps that open a dialog needing an answer are passed
 * to Fx.start, and the button to press is passed to Fx.answer, whose returned text is checked.
 */
package eu.weldanor.library.editor.usage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.weldanor.library.BuildingUsages;
import eu.weldanor.library.editor.Controller;
import eu.weldanor.library.editor.Fx;
import eu.weldanor.library.editor.LibraryExporter;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.utils.CSVExport;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.chart.LineChart;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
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
 * What a user does with the usage library editor, run through the real MainGui.fxml, its controllers and
 * the views they load, in a shown window.
 */
class UsageEditorTest {

    /**
     * A new JUnit folder for each test; it takes the copied standard library, saved copies and the
     * CSV export.
     */
    @TempDir
    Path dir;
    /**
     * Window built by start for the current test; item() searches its menu bar and the closing
     * test checks whether it is still showing.
     */
    private Stage stage;
    /**
     * Main usage controller from the starter; most tests reach its private sub-controllers and
     * widgets through Fx.field with a field name.
     */
    private MainGuiControllerUsage gui;
    /**
     * Model behind the editor; tests read its libraries list by index, with the newest library
     * last.
     */
    private MemoryUsage mem;

    /**
     * The starter's stage, controller and memory are captured together in one Fx.run block, so
     * every helper below works on this test's window.
     */
    @BeforeEach
    void start() throws Exception {
        Fx.run(() -> {
            UsageLibraryEditorStarter starter = new UsageLibraryEditorStarter();
            stage = new Stage();
            starter.start(stage);
            gui = starter.usageController;
            mem = gui.memory;
        });
    }

    @AfterEach
    void stop() throws Exception {
        // Every window, leftover dialogs and profile editors included, is hidden after each test.
        // The list is copied first because hiding a window removes it from Window.getWindows(),
        // which would change the list while it is being walked.
        Fx.run(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
    }

    // ---------------------------------------------------------------- helpers

    private MenuItem item(String text) {
        // The scene root is a VBox whose first child is the menu bar; item() depends on that
        // layout.
        MenuBar bar = (MenuBar) ((VBox) stage.getScene().getRoot()).getChildren().get(0);
        List<MenuItem> all = new ArrayList<>();
        bar.getMenus().forEach(m -> all.add(m));
        // A Menu is itself a MenuItem, so each submenu's items are appended and walked in turn.
        // The index loop is needed because the list grows while it is walked, which a for-each
        // loop over an ArrayList would reject.
        for (int i = 0; i < all.size(); i++)
            if (all.get(i) instanceof Menu) all.addAll(((Menu) all.get(i)).getItems());
        // The first match in breadth-first order wins, and a missing text throws
        // NoSuchElementException and fails the test. A Menu can be returned too, as with the
        // Import standard library submenu.
        return all.stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
    }

    /** Types the text and presses Enter. */
    private static void type(TextField tf, String text) {
        // Fails the test when the field is disabled, so a step cannot silently type into a locked
        // or read-only field.
        assertFalse(tf.isDisabled());
        tf.setText(text);
        // The ActionEvent plays the part of the Enter key that commits the typed text.
        tf.fireEvent(new ActionEvent());
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls up to 200 times with a 25 ms sleep between checks, about five seconds in all,
        // reading the condition through Fx.call each time.
        for (int i = 0; i < 200 && !Fx.call(condition::getAsBoolean); i++) Thread.sleep(25);
        // Checked once more after the loop, so a condition that is still false after the wait
        // fails the test.
        assertTrue(Fx.call(condition::getAsBoolean));
    }

    private TreeView<ItemBuildingUsage<?, ?>> tree() {
        // The tree comes from the static TREE holder of UsageTreeController, not from a field of
        // gui.
        return UsageTreeController.TREE.get();
    }

    private void select(ItemBuildingUsage<?, ?> item) {
        // Breadth-first walk over every tree item from the root, again by index because children
        // are appended during the walk.
        List<TreeItem<ItemBuildingUsage<?, ?>>> all = new ArrayList<>(List.of(tree().getRoot()));
        for (int i = 0; i < all.size(); i++) all.addAll(all.get(i).getChildren());
        // Items are matched by identity, so two libraries or types with equal content are never
        // confused. An item not in the tree throws NoSuchElementException.
        tree().getSelectionModel().select(all.stream().filter(t -> t.getValue() == item).findFirst().orElseThrow());
    }

    private Node shown() throws Exception {
        // The right part holds the current view as its first child; tests compare that node with a
        // controller's getOutput() to tell which view is shown.
        return ((VBox) Fx.field(gui, "rightPart")).getChildren().get(0);
    }

    /** The tree's "+": a new library with one usage type, selected. */
    private ItemUsageLibrary plus() throws Exception {
        ((Button) Fx.field(Fx.field(gui, "librariesTreeController"), "addButton")).fire();
        // The new library is taken as the last in mem.libraries, which newLibraryAndTreePlus bears
        // out by counting two after New library and +.
        ItemUsageLibrary lib = mem.libraries.get(mem.libraries.size() - 1);
        select(lib);
        return lib;
    }

    private ItemUsageType plusType() throws Exception {
        // The library made by plus() comes with one usage type, which is selected next so the
        // usage type view is shown.
        ItemUsageType ut = plus().getChildren().get(0);
        select(ut);
        return ut;
    }

    private File standardFile() throws Exception {
        // The bundled library is copied to a real path, so tests can import it, rewrite its text
        // or overwrite it by saving without touching the classpath resource.
        File f = dir.resolve("standard.xml").toFile();
        try (InputStream in = getClass().getResourceAsStream("/defaultDataAndMappings/BuildingUsageLibrary.xml")) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    private Stage window(String title) {
        // Matches only showing stages with exactly this title, and returns null when none is open,
        // so callers can assert presence as well as absence.
        return (Stage) Window.getWindows().stream().filter(w -> w instanceof Stage && w.isShowing() && title.equals(((Stage) w).getTitle()))
                .findFirst().orElse(null);
    }

    private Controller<?, ?> endUse(int i) throws Exception {
        // controllerEndUse holds one controller per end use, in the order the tests use them: 0
        // space heating, 1 space cooling, 2 domestic hot water, 3 electrical appliances, 4
        // ventilation.
        return ((Controller<?, ?>[]) Fx.field(Fx.field(gui, "usageTypeViewController"), "controllerEndUse"))[i];
    }

    // ---------------------------------------------------------------- features

    @Test
    void startClosingAsksForConfirmationAndQuit() throws Exception {
        Fx.initialiseAfresh(UsageLibraryEditorStarter.class);
        // The started window shows the editor's title and exactly one icon.
        assertTrue(Fx.call(stage::isShowing));
        assertEquals("UsageLibraryEditor", stage.getTitle());
        assertEquals(1, stage.getIcons().size());
        // The close request is fired as the window system would send it; the editor answers with a
        // confirmation dialog instead of closing.
        Fx.start(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        // Cancelling the warning about unsaved changes keeps the stage showing.
        assertTrue(Fx.answer(ButtonType.CANCEL).contains("Some changes may not have been saved"));
        assertTrue(Fx.call(stage::isShowing));
        // Quit from the menu, by contrast, leaves the stage hidden.
        Fx.run(() -> item("Quit").fire());
        assertFalse(Fx.call(stage::isShowing));
    }

    @Test
    void newLibraryAndTreePlus() throws Exception {
        Fx.run(() -> {
            // New library adds a library with no usage types.
            item("New library").fire();
            assertEquals(1, mem.libraries.size());
            assertTrue(mem.libraries.get(0).getChildren().isEmpty());
            // The tree's + adds a second library that comes with one type, shows expanded, and has
            // that type as its first tree child.
            ItemUsageLibrary lib = plus();
            assertEquals(2, tree().getRoot().getChildren().size());
            assertEquals(1, lib.getChildren().size());
            assertTrue(tree().getRoot().getChildren().get(1).isExpanded());
            assertEquals(lib.getChildren().get(0), tree().getRoot().getChildren().get(1).getChildren().get(0).getValue());
        });
    }

    @Test
    void importStandardLibraryAndFile() throws Exception {
        File file = standardFile();
        Fx.run(() -> {
            // Import standard library is a submenu; its first entry loads the bundled library.
            MenuItem standard = ((Menu) item("Import standard library")).getItems().get(0);
            standard.fire();
            // The entry is disabled after use, so the same standard library cannot be imported
            // twice from the menu.
            assertTrue(standard.isDisable());
            ItemUsageLibrary lib = mem.libraries.get(0);
            assertEquals("Standard usage library Germany", lib.getName());
            assertEquals(4, lib.getChildren().size());
            // The bundled library arrives protected and without an initial file, unlike the one
            // imported from a path below.
            assertTrue(lib.isProtected());
            assertFalse(lib.initialFile().isPresent());
            // Importing selects the new library, so the library view is the one shown.
            assertSame(((Controller<?, ?>) Fx.field(gui, "libraryViewController")).getOutput(), shown());
            FileStoreUsage store = new FileStoreUsage(new Menu(), gui);
            // A path that does not exist adds nothing; the count stays at one.
            store.importLibFromPath(dir.resolve("missing.xml").toString(), false);
            assertEquals(1, mem.libraries.size());
            // The copied file becomes the second library and remembers its file, which Save later
            // writes to.
            store.importLibFromPath(file.getPath(), false);
            assertEquals(2, mem.libraries.size());
            assertEquals(file, mem.libraries.get(1).initialFile().get());
            // Types keep the file's order; the second, OFFICE, has one variant.
            assertEquals(List.of("RESIDENTIAL", "OFFICE", "RETAIL", "SCHOOL"),
                    mem.libraries.get(1).getChildren().stream().map(ItemUsageType::getName).collect(Collectors.toList()));
            assertEquals(1, mem.libraries.get(1).getChildren().get(1).getChildren().size());
        });
    }
    @Test
    void saveAndSaveAsWriteWhatLoadsAgainAndUnmappedTypeStopsTheSave() throws Exception {
        // file is overwritten by Save, copy is written by the Save as exporter directly, and
        // refused must not appear at all.
        File file = standardFile(), copy = dir.resolve("copy.xml").toFile(), refused = dir.resolve("refused.xml").toFile();
        Fx.run(() -> {
            new FileStoreUsage(new Menu(), gui).importLibFromPath(file.getPath(), false);
            // The file marks its library protected, so it is unlocked before its name field is
            // typed into; type() would fail on a disabled field.
            mem.unlock();
            type(Fx.field(Fx.field(gui, "libraryViewController"), "tf1"), "Saved library");
            // Save writes the renamed library back to the file it was imported from, checked after
            // this block.
            item("Save").fire();
            // Save as opens a box found by its shape: a window whose root is an HBox, with the
            // list of libraries as its first child.
            item("Save as ...").fire();
            Window box = Window.getWindows().stream().filter(w -> w.getScene().getRoot() instanceof HBox).findFirst().orElseThrow();
            assertTrue(box.isShowing());
            assertEquals(mem.libraries, ((ListView<?>) ((HBox) box.getScene().getRoot()).getChildren().get(0)).getItems());
            // The exporter behind Save as is taken from a fresh FileStoreUsage and pointed at the
            // first library, writing the copy without going through the box's buttons.
            LibraryExporter<ItemUsageLibrary, ?, ?, ?, ?> exporter = ((eu.weldanor.library.editor.SaveBoxController<ItemUsageLibrary, MemoryUsage>) Fx.field(new FileStoreUsage(new Menu(), gui), "controller")).getExporter();
            exporter.setSavedLibrary(mem.libraries.get(0));
            exporter.export(copy);
        });
        // Both written files must read back through BuildingUsages and match the bundled standard
        // library in every checked field except the name.
        for (File f : new File[]{file, copy}) {
            BuildingUsageLibrary saved = new BuildingUsages(new StreamSource(f)).getLibrary();
            BuildingUsageLibrary standard = BuildingUsages.Library.STANDARD_USAGE_GERMANY.get().getLibrary();
            assertEquals("Saved library", saved.getName());
            assertEquals(standard.getSource(), saved.getSource());
            assertEquals(standard.getZoneUsageType().stream().map(ZoneUsageType::getId).collect(Collectors.toList()),
                    saved.getZoneUsageType().stream().map(ZoneUsageType::getId).collect(Collectors.toList()));
            // Only the count of ALKIS mappings is compared; density and the first variant id are
            // sampled from the second zone usage type.
            assertEquals(standard.getAlkisMapping().size(), saved.getAlkisMapping().size());
            assertEquals(standard.getZoneUsageType().get(1).getOccupancy().getOccupancyDensity(),
                    saved.getZoneUsageType().get(1).getOccupancy().getOccupancyDensity());
            assertEquals(standard.getZoneUsageType().get(1).getZoneUsageVariant().get(0).getId(),
                    saved.getZoneUsageType().get(1).getZoneUsageVariant().get(0).getId());
        }
        // plus() adds a library whose new type has no mapping, which the exporter refuses to
        // write.
        Fx.run(() -> plus());
        LibraryExporterUsage exporter = new LibraryExporterUsage(mem);
        // Index 1 is the library from plus(); index 0 is the imported file.
        exporter.setSavedLibrary(mem.libraries.get(1));
        // The refusal comes as a dialog answered with OK, and the target file is never created.
        Fx.start(() -> exporter.export(refused));
        assertTrue(Fx.answer(ButtonType.OK).contains("not mapped"));
        assertFalse(refused.exists());
    }

    @Test
    void undoRedoAndUnlock() throws Exception {
        Fx.run(() -> {
            ItemUsageLibrary lib = plus();
            // Nothing has been undone yet, so Redo starts disabled.
            assertTrue(item("Redo").isDisable());
            type(Fx.field(Fx.field(gui, "libraryViewController"), "tf1"), "Renamed");
            // Undo brings back My library, the name plus() gives, and Redo reapplies the typed
            // name.
            item("Undo").fire();
            assertEquals("My library", lib.getName());
            item("Redo").fire();
            assertEquals("Renamed", lib.getName());
            ((Menu) item("Import standard library")).getItems().get(0).fire();
            // The standard library lands at index 1, after the one plus() made, and comes in
            // protected.
            ItemUsageLibrary standard = mem.libraries.get(1);
            // The unlock field is the graphic of the root menu item, committed with Enter like the
            // other text fields.
            PasswordField pf = (PasswordField) ((MenuItem) Fx.field(gui, "rootMenuItem")).getGraphic();
            // A differently capitalised word leaves the library protected and clears the field, so
            // the comparison is case-sensitive.
            type(pf, "Unlock");
            assertTrue(standard.isProtected());
            assertEquals("", pf.getText());
            // The lowercase word lifts the protection.
            type(pf, "unlock");
            assertFalse(standard.isProtected());
        });
    }

    @Test
    void treeRootAssignedAfterALibraryShowsIt() throws Exception {
        Fx.run(() -> {
            ItemUsageLibrary lib = plus();
            TreeItem<ItemBuildingUsage<?, ?>> root = new TreeItem<>();
            // assignToTreeRoot fills a fresh root from memory: one child per library, each holding
            // its types, as the same objects.
            mem.assignToTreeRoot(root);
            assertEquals(1, root.getChildren().size());
            assertSame(lib, root.getChildren().get(0).getValue());
            assertSame(lib.getChildren().get(0), root.getChildren().get(0).getChildren().get(0).getValue());
        });
    }

    @Test
    void saveIntoAFolderThatIsMissingFails() throws Exception {
        // One flag per callback, kept in an array so the lambdas can set them.
        boolean[] succeededFailed = new boolean[2];
        LibraryExporterUsage exporter = new LibraryExporterUsage(mem);
        // Both callbacks are set before export, so neither outcome can be missed.
        exporter.setOnSucceeded(() -> succeededFailed[0] = true);
        exporter.setOnFailed(() -> succeededFailed[1] = true);
        Fx.run(() -> {
            ((Menu) item("Import standard library")).getItems().get(0).fire();
            exporter.setSavedLibrary(mem.libraries.get(0));
            // The parent folder does not exist and is not created, so the export reports failure
            // and never success.
            exporter.export(dir.resolve("missing").resolve("lib.xml").toFile());
        });
        assertFalse(succeededFailed[0]);
        assertTrue(succeededFailed[1]);
    }

    @Test
    void copyOfAProtectedLibraryUnlocksWithItsMappings() throws Exception {
        Fx.run(() -> {
            ((Menu) item("Import standard library")).getItems().get(0).fire();
            // copyButton copies the selected library, hence the selection first.
            select(mem.libraries.get(0));
            ((Button) Fx.field(Fx.field(gui, "librariesTreeController"), "copyButton")).fire();
            ItemUsageLibrary copy = mem.libraries.get(1);
            // Lifting the copy's protection reaches its own mappings but not the source's, so the
            // two libraries do not share mapping objects.
            copy.protectionProperty().set(false);
            assertTrue(mem.libraries.get(0).getListOfMappings().get(0).isProtected());
            assertFalse(copy.getListOfMappings().get(0).isProtected());
        });
    }

    @Test
    void variantAddedToALoadedTypeInheritsItsInternGains() throws Exception {
        File file = standardFile();
        Fx.run(() -> {
            new FileStoreUsage(new Menu(), gui).importLibFromPath(file.getPath(), false);
            ItemUsageType residential = mem.libraries.get(0).getChildren().get(0);
            // addChild on the selected type's tree item adds a variant under it.
            select(residential);
            ((UsageTreeController) Fx.field(gui, "librariesTreeController")).addChild(tree().getSelectionModel().getSelectedItem());
            // Only the first two intern gains rows are checked.
            for (int i = 0; i < 2; i++) {
                ItemInternGains own = residential.getOccupancy().getInternGainsList().getInternGainsList().get(i);
                ItemInternGains inherited = residential.getChildren().get(0).getOccupancy().getInternGainsList().getInternGainsList().get(i);
                // Every accessor in the row's functions list must return a bound property, and the
                // convective fraction must equal the parent row's.
                inherited.functions.forEach(f -> assertTrue(f.apply(inherited).isBound()));
                assertEquals(own.convectiveFractionProperty().get(), inherited.convectiveFractionProperty().get());
            }
        });
    }

    @Test
    void variantProfileLoadedFromAFileInheritsAClearedSource() throws Exception {
        File file = standardFile();
        // The copied file is rewritten as unprotected, so its profiles can be edited without
        // unlocking.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("<protected>true", "<protected>false"));
        Fx.run(() -> {
            new FileStoreUsage(new Menu(), gui).importLibFromPath(file.getPath(), false);
            ItemUsageType office = mem.libraries.get(0).getChildren().get(1);
            // The parent's week-day profile source is changed after loading.
            office.getOccupancy().getProfile().getWeekDayProfile().sourceProperty().set("Measured");
            select(office.getChildren().get(0));
            TextField source = Fx.field(Fx.field(Fx.field(Fx.field(gui, "usageTypeViewController"), "occupancyController"), "scheduleController"), "tf2");
            // The variant still shows its own source as loaded from the file.
            assertEquals("Standard day profile", source.getText());
            // Clearing the variant's value makes it fall back to the parent's current source
            // rather than the one loaded with the file.
            type(source, "");
            assertEquals("Measured", source.getText());
        });
    }

    @Test
    void unitSetWhileItsValueCannotBeConvertedStays() throws Exception {
        // The type is made through Fx.call so the returned item can be used in the next block.
        ItemUsageType ut = Fx.call(this::plusType);
        Fx.run(() -> {
            ItemEndUses.ItemVentilation ventilation = ut.getEndUses().getVentilation();
            ventilation.airChangeRateProperty().set(0.5);
            // no occupancy density to convert per person with
            ventilation.healthyAirUnitProperty().set(Unit.CBMpHOURpPERS);
            // Without an occupancy density the conversion cannot run, so the per-hour unit stays
            // and 0.5 is kept as it was.
            assertEquals(Unit.pHOUR, ventilation.healthyAirUnitProperty().get());
            assertEquals(0.5, ventilation.airChangeRateProperty().get());
        });
    }

    @Test
    void treeSelectRenameAddCopyRemoveAndInvalidMarker() throws Exception {
        Fx.run(() -> {
            ItemUsageType ut = plusType();
            ItemUsageLibrary lib = ut.getLibItem();
            // Selecting a type shows the usage type view; selecting its library switches to the
            // library view.
            assertSame(((Controller<?, ?>) Fx.field(gui, "usageTypeViewController")).getOutput(), shown());
            select(lib);
            assertSame(((Controller<?, ?>) Fx.field(gui, "libraryViewController")).getOutput(), shown());
            // Cells are made at layout, so the tree is laid out before the next block looks them
            // up.
            tree().layout();
        });
        Fx.run(() -> {
            ItemUsageLibrary lib = mem.libraries.get(0);
            ItemUsageType ut = lib.getChildren().get(0);
            // The cell is found by the item it holds; its graphic is an HBox of name field, menu
            // button and, at index 2, a marker image.
            TreeCell<?> cell = (TreeCell<?>) tree().lookupAll(".tree-cell").stream()
                    .filter(c -> ((TreeCell<?>) c).getItem() == ut).findFirst().orElseThrow();
            HBox hb = (HBox) cell.getGraphic();
            // Typing in the cell's name field renames the type.
            type((TextField) hb.getChildren().get(0), "OFFICE");
            assertEquals("OFFICE", ut.getName());
            MenuButton micro = (MenuButton) hb.getChildren().get(1);
            assertEquals(List.of("Add variant", "Copy", "Remove"), micro.getItems().stream().map(MenuItem::getText).collect(Collectors.toList()));
            // Add variant adds one child to the type and one variant id to the library.
            micro.getItems().get(0).fire();
            assertEquals(1, ut.getChildren().size());
            assertEquals(1, lib.getListOfVariants().size());
            UsageTreeController treeController = Fx.field(gui, "librariesTreeController");
            // addChild on the library's tree item adds a second type.
            treeController.addChild(tree().getRoot().getChildren().get(0));
            assertEquals(2, lib.getChildren().size());
            select(ut);
            // The copy shows the values in the units its source shows them in.
            OccupancyController occ = Fx.field(Fx.field(gui, "usageTypeViewController"), "occupancyController");
            // 0.05 in the starting unit reads 20.00 once SQMpPERS is chosen, since 1 / 0.05 = 20.
            type(Fx.field(occ, "tf1"), "0.05");
            ((ChoiceBox<Unit>) Fx.field(occ, "unit")).getSelectionModel().select(Unit.SQMpPERS);
            ((MenuItem) Fx.field(Fx.field(gui, "usageTypeViewController"), "mi5")).fire();
            // 0.7 per hour read in CBMpHOURpPERS shows 42.00: 0.7 × 20 m² per person × a 3 m
            // ceiling = 42 m³ per hour and person.
            type(Fx.field(endUse(4), "tf"), "0.7");
            ((ChoiceBox<Unit>) Fx.field(endUse(4), "unit")).getSelectionModel().select(Unit.CBMpHOURpPERS);
            assertEquals("42.00", ((TextField) Fx.field(endUse(4), "tf")).getText());
            ((Button) Fx.field(treeController, "copyButton")).fire();
            // The copy is inserted right after its source, at index 1, under the same name.
            assertEquals(3, lib.getChildren().size());
            assertEquals("OFFICE", lib.getChildren().get(1).getName());
            select(lib.getChildren().get(1));
            assertEquals("20.00", ((TextField) Fx.field(occ, "tf1")).getText());
            assertEquals(Unit.SQMpPERS, ((ChoiceBox<Unit>) Fx.field(occ, "unit")).getValue());
            assertEquals("42.00", ((TextField) Fx.field(endUse(4), "tf")).getText());
            assertEquals(Unit.CBMpHOURpPERS, ((ChoiceBox<Unit>) Fx.field(endUse(4), "unit")).getValue());
            ((Button) Fx.field(treeController, "removeButton")).fire();
            // removeButton removes the selected copy, leaving two types.
            assertEquals(2, lib.getChildren().size());
            // Removing the selected variant leaves the type with no children.
            select(ut.getChildren().get(0));
            ((Button) Fx.field(treeController, "removeButton")).fire();
            assertTrue(ut.getChildren().isEmpty());
            item("New library").fire();
        });
        // The empty library from New library is index 1; its validity turns false later, so the
        // test waits for it.
        ItemUsageLibrary empty = mem.libraries.get(1);
        waitFor(() -> !empty.validProperty().get());
        Fx.run(() -> {
            tree().layout();
            TreeCell<?> cell = (TreeCell<?>) tree().lookupAll(".tree-cell").stream()
                    .filter(c -> ((TreeCell<?>) c).getItem() == empty).findFirst().orElseThrow();
            // The marker image at index 2 shows, and the tooltip counts the one conflict.
            assertTrue(((ImageView) ((HBox) cell.getGraphic()).getChildren().get(2)).isVisible());
            assertTrue(cell.getTooltip().getText().contains("1 conflict for My library"));
        });
    }

    @Test
    void libraryViewValidateMappingAndVariantTables() throws Exception {
        ItemUsageType ut = Fx.call(this::plusType);
        ItemUsageLibrary lib = ut.getLibItem();
        LibraryViewController view = Fx.field(gui, "libraryViewController");
        // Both table controllers are held as Object, since only their fields are read.
        Object mappingController = Fx.field(view, "mappingTableController"), variantController = Fx.field(view, "variantTableController");
        Fx.run(() -> {
            select(lib);
            // With no row selected, copy and remove start disabled.
            assertTrue(((Button) Fx.field(mappingController, "copyButton")).isDisable());
            assertTrue(((Button) Fx.field(variantController, "removeButton")).isDisable());
            type(Fx.field(view, "tf1"), "Lib A");
            type(Fx.field(view, "tf2"), "Norm");
            TextArea description = Fx.field(view, "description");
            // A text area has no Enter to commit it, so focus is moved into the area and out
            // again, which stores its text.
            description.setText("About");
            ((TextField) Fx.field(view, "tf2")).requestFocus();
            description.requestFocus();
            ((TextField) Fx.field(view, "tf1")).requestFocus();
            assertEquals("Lib A", lib.getName());
            assertEquals("Norm", lib.sourceProperty().get());
            assertEquals("About", lib.descriptionProperty().get());
            ((Button) Fx.field(view, "validateButton")).fire();
            // A library whose only type has no mapping makes validation open an Invalid library
            // report listing a mapping problem.
            Stage report = window("Invalid library");
            assertNotNull(report);
            assertTrue(((ListView<?>) report.getScene().getRoot()).getItems().stream().anyMatch(r -> r.toString().contains("map")));
            report.close();

            ((Button) Fx.field(view, "mapping")).fire();
            // The mapping button puts the mapping table into the table box.
            VBox tableBox = Fx.field(view, "tableBox");
            assertSame(((Controller<?, ?>) mappingController).getOutput(), tableBox.getChildren().get(0));
            // buildingFunctionCode sets the library's mapping type.
            type(Fx.field(mappingController, "buildingFunctionCode"), "ALKIS");
            assertEquals("ALKIS", lib.mappingTypeProperty().get());
            // A row is added, selected, copied and removed, leaving one mapping.
            TableView<ItemMapping> mappings = Fx.field(mappingController, "mappingTable");
            ((Button) Fx.field(mappingController, "addButton")).fire();
            mappings.getSelectionModel().select(0);
            ((Button) Fx.field(mappingController, "copyButton")).fire();
            assertEquals(2, lib.getListOfMappings().size());
            ((Button) Fx.field(mappingController, "removeButton")).fire();
            assertEquals(1, lib.getListOfMappings().size());
            // Laid out so the rows' cells exist for the next block.
            mappings.layout();
        });
        Fx.run(() -> {
            TableView<ItemMapping> mappings = Fx.field(mappingController, "mappingTable");
            // Text fields of the first visible row, in column order: the id first, then the
            // primary id.
            List<TextField> fields = mappings.lookupAll(".table-cell").stream().map(c -> ((javafx.scene.control.TableCell<?, ?>) c))
                    .filter(c -> c.getIndex() == 0 && c.getTableRow().getParent().isVisible() && c.getGraphic() instanceof TextField).map(c -> (TextField) c.getGraphic())
                    .collect(Collectors.toList());
            type(fields.get(0), "1000");
            assertEquals(1000L, lib.getListOfMappings().get(0).idProperty().get());
            TextField primary = fields.get(1);
            // A synthetic single click with the primary button and no modifier keys focuses the
            // cell's field.
            primary.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
            assertTrue(primary.isFocused());
            // Once text is entered, the field's context menu offers the library's one type name.
            primary.setText("New");
            ContextMenu offered = primary.getContextMenu();
            assertEquals(List.of(ut.getName()), offered.getItems().stream().map(MenuItem::getText).collect(Collectors.toList()));
            ((TextField) Fx.field(view, "tf1")).requestFocus();
            // Leaving the field stores that type name, not the typed New, as the primary id.
            assertEquals(ut.getName(), lib.getListOfMappings().get(0).primaryIdProperty().get());
        });
        Fx.run(() -> {
            ((Button) Fx.field(view, "validateButton")).fire();
            // The report may not open at all; if it does, the mapping problem is gone.
            assertTrue(window("Invalid library") == null || ((ListView<?>) window("Invalid library").getScene().getRoot()).getItems()
                    .stream().noneMatch(r -> r.toString().contains("map")));
            ((Button) Fx.field(view, "variants")).fire();
            assertSame(((Controller<?, ?>) variantController).getOutput(), ((VBox) Fx.field(view, "tableBox")).getChildren().get(0));
            // The variants button swaps the variant table into the same box.
            TableView<ItemBuildingUsageVariantId> variants = Fx.field(variantController, "variantTable");
            ((Button) Fx.field(variantController, "addButton")).fire();
            // A variant is added with the default name New variant, then copied.
            assertEquals("New variant", lib.getListOfVariants().get(0).getName());
            variants.getSelectionModel().select(0);
            ((Button) Fx.field(variantController, "copyButton")).fire();
            assertEquals(2, lib.getListOfVariants().size());
            // Declaring the type's next existing variant adds it as the type's one child.
            ut.getNextExistingVariant().setDeclared(true);
            assertEquals(1, ut.getChildren().size());
            ((CheckBox) Fx.field(view, "protectedCB")).fire();
            assertTrue(lib.isProtected());
            // The protection box locks the library, which disables adding mappings.
            assertTrue(((Button) Fx.field(mappingController, "addButton")).isDisable());
            // Protection is lifted again before the removal below.
            lib.protectionProperty().set(false);
        });
        // Removing a variant asks for confirmation, answered with OK.
        Fx.start(() -> ((Button) Fx.field(variantController, "removeButton")).fire());
        assertTrue(Fx.answer(ButtonType.OK).contains("Do you want to remove this variant"));
        Fx.run(() -> {
            // One variant is left, and the type's declared variant has gone with the removed one.
            assertEquals(1, lib.getListOfVariants().size());
            assertTrue(ut.getChildren().isEmpty());
        });
    }

    @Test
    void usageTypeViewIdsAndEndUseTabs() throws Exception {
        ItemUsageType ut = Fx.call(this::plusType);
        UsageTypeViewController view = Fx.field(gui, "usageTypeViewController");
        Fx.run(() -> {
            // The first two fields set the type's id and description.
            type(Fx.field(view, "tf1"), "HALL");
            type(Fx.field(view, "tf2"), "A hall");
            assertEquals("HALL", ut.idProperty().get());
            assertEquals("A hall", ut.descriptionProperty().get());
            TextField tf3 = Fx.field(view, "tf3");
            // On a type, the variant field shows Standard and ignores the mouse; on a variant
            // below, it becomes editable.
            assertEquals("Standard", tf3.getText());
            assertTrue(tf3.isMouseTransparent());
            ContextMenu menu = ((Button) Fx.field(view, "addButton")).getContextMenu();
            assertSame(Fx.field(view, "addContextMenu"), menu);
            // The menu order matches the endUse indexes 0 to 4.
            assertEquals(List.of("Space heating", "Space cooling", "Domestic hot water", "Electrical appliances", "Ventilation"),
                    menu.getItems().stream().map(MenuItem::getText).collect(Collectors.toList()));
            TabPane tabs = Fx.field(view, "tabPane");
            Tab heating = Fx.field(view, "tab4");
            // Heating's tab is absent until declared; once declared, it is inserted second to last
            // and its menu entry is hidden.
            assertFalse(tabs.getTabs().contains(heating));
            menu.getItems().get(0).fire();
            assertTrue(ut.getEndUses().getSpaceHeating().isDeclared());
            assertEquals(heating, tabs.getTabs().get(tabs.getTabs().size() - 2));
            assertFalse(menu.getItems().get(0).isVisible());
            // The tab is removed and CLOSED_EVENT fired by hand, as its close button would do;
            // that undeclares heating and shows its menu entry again.
            tabs.getTabs().remove(heating);
            Event.fireEvent(heating, new Event(Tab.CLOSED_EVENT));
            assertFalse(ut.getEndUses().getSpaceHeating().isDeclared());
            assertTrue(menu.getItems().get(0).isVisible());
            UsageTreeController treeController = Fx.field(gui, "librariesTreeController");
            treeController.addChild(tree().getSelectionModel().getSelectedItem());
            // On the new variant, typing in the variant field renames the library's variant id,
            // while the id field still shows the parent's HALL.
            select(ut.getChildren().get(0));
            assertFalse(tf3.isMouseTransparent());
            type(tf3, "Night");
            assertEquals("Night", ut.getLibItem().getListOfVariants().get(0).getName());
            assertEquals("HALL", ((TextField) Fx.field(view, "tf1")).getText());
        });
    }
    /**
     * The same synthetic single primary click used in the mapping table, as a helper.
     */
    private static void click(Node n) {
        n.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    @Test
    void occupancyDensityUnitDaysHoursZeroDensityAlertAndProfile() throws Exception {
        ItemUsageType ut = Fx.call(this::plusType);
        OccupancyController occ = Fx.field(Fx.field(gui, "usageTypeViewController"), "occupancyController");
        ItemOccupancy io = ut.getOccupancy();
        Fx.run(() -> {
            // Density, usage days per year and usage hours per day, each committed with Enter.
            type(Fx.field(occ, "tf1"), "0.05");
            type(Fx.field(occ, "tf2"), "200");
            type(Fx.field(occ, "tf3"), "10");
            assertEquals(0.05, io.occupancyDensityProperty().get(), 1e-9);
            assertEquals(200L, io.usageDaysPerYearProperty().get());
            assertEquals(10L, io.usageHoursPerDayProperty().get());
            ChoiceBox<Unit> unit = Fx.field(occ, "unit");
            // The unit choice offers exactly Unit.occupancyUnits.
            assertEquals(Unit.occupancyUnits, unit.getItems());
            // Switching to SQMpPERS converts the stored value: 1 / 0.05 = 20.
            unit.getSelectionModel().select(Unit.SQMpPERS);
            assertEquals(Unit.SQMpPERS, io.occupancyDensityUnitProperty().get());
            assertEquals(20.0, io.occupancyDensityProperty().get(), 1e-9);
            // With a density present, a per-person ventilation unit is accepted, unlike in
            // unitSetWhileItsValueCannotBeConvertedStays.
            ut.getEndUses().getVentilation().healthyAirUnitProperty().set(Unit.CBMpHOURpPERS);
            assertEquals(Unit.CBMpHOURpPERS, ut.getEndUses().getVentilation().healthyAirUnitProperty().get());
            // A zero density opens the Non-valid occupancy density alert; the profile box stays
            // disabled until the profile checkbox declares the profile.
            type(Fx.field(occ, "tf1"), "0");
            assertNotNull(window("Non-valid occupancy density"));
            assertTrue(((VBox) Fx.field(occ, "profileBox")).isDisabled());
            ((CheckBox) Fx.field(occ, "profileCB")).fire();
            assertTrue(io.getProfile().declaredProperty().get());
            assertFalse(((VBox) Fx.field(occ, "profileBox")).isDisabled());
        });
        // The zero does not stay: the density returns to 20, and the test waits for that before
        // adding a variant.
        waitFor(() -> io.occupancyDensityProperty().get() != null && io.occupancyDensityProperty().get() == 20.0);
        Fx.run(() -> {
            // A new variant inherits the density with its unit, unconverted, and saves it as its parent's.
            ((UsageTreeController) Fx.field(gui, "librariesTreeController")).addChild(tree().getSelectionModel().getSelectedItem());
            ItemOccupancy vo = ut.getChildren().get(0).getOccupancy();
            assertTrue(vo.occupancyDensityProperty().isBound());
            assertEquals(20.0, vo.occupancyDensityProperty().get(), 1e-9);
            // generateOccupancy writes 0.05, the reciprocal of the 20 shown.
            assertEquals(0.05, vo.generateOccupancy().getOccupancyDensity(), 1e-9);
            // The parent's unit change keeps it inheriting, and converts an own value of the variant.
            ChoiceBox<Unit> unit = Fx.field(occ, "unit");
            // Switched to PERSpSQM on the parent, the variant reads 0.05 through its binding.
            unit.getSelectionModel().select(Unit.PERSpSQM);
            assertTrue(vo.occupancyDensityProperty().isBound());
            assertEquals(0.05, vo.occupancyDensityProperty().get(), 1e-9);
            // An own value of 0.04 persons per m², switched to SQMpPERS, becomes 1 / 0.04 = 25.
            vo.occupancyDensityProperty().set(0.04);
            unit.getSelectionModel().select(Unit.SQMpPERS);
            assertEquals(25.0, vo.occupancyDensityProperty().get(), 1e-9);
        });
    }

    @Test
    void internGainsRowsFractionsAndLoadEditor() throws Exception {
        ItemUsageType ut = Fx.call(this::plusType);
        InternGainsController igc = Fx.field(Fx.field(gui, "usageTypeViewController"), "internGainsController");
        TableView<ItemInternGains> table = Fx.field(igc, "internGainsTable");
        Fx.run(() -> {
            ((Button) Fx.field(igc, "addButton")).fire();
            // Copying the selected row gives two rows; removing the second leaves one.
            table.getSelectionModel().select(0);
            ((Button) Fx.field(igc, "copyButton")).fire();
            assertEquals(2, ut.getOccupancy().getInternGainsList().getInternGainsList().size());
            table.getSelectionModel().select(1);
            ((Button) Fx.field(igc, "removeButton")).fire();
            assertEquals(1, table.getItems().size());
            TabPane tabs = Fx.field(Fx.field(gui, "usageTypeViewController"), "tabPane");
            // The tab at index 1 is selected and laid out, so the table's cells exist for the
            // lookups below.
            tabs.getSelectionModel().select(1);
            tabs.layout();
        });
        ItemInternGains ig = table.getItems().get(0);
        // Each pair is a column index and the text to type. Columns 2 and 4 take percentages, so
        // 50 and 20 become the fractions 0.5 and 0.2 checked below.
        for (String[] edit : new String[][]{{"0", "People"}, {"1", "5"}, {"2", "50"}, {"4", "20"}}) {
            Fx.run(() -> {
                // The text field of row 0 in the chosen column.
                TextField tf = (TextField) table.lookupAll(".table-cell").stream().map(c -> (javafx.scene.control.TableCell<?, ?>) c)
                        .filter(c -> c.getIndex() == 0 && c.getTableRow().getParent().isVisible() && table.getColumns().indexOf(c.getTableColumn()) == Integer.parseInt(edit[0]))
                        .findFirst().orElseThrow().getGraphic();
                // Focus and a click come before the typing, as a user's would.
                tf.requestFocus();
                click(tf);
                type(tf, edit[1]);
            });
        }
        Fx.run(() -> {
            assertEquals("People", ig.descriptionProperty().get());
            assertEquals(5.0, ig.averageGainPerSqrmProperty().get(), 1e-9);
            // convective 1 -> 0.5 gives radiant 0.5; latent 0 -> 0.2 takes 0.2 from convective
            assertEquals(0.3, ig.convectiveFractionProperty().get().doubleValue(), 1e-9);
            assertEquals(0.5, ig.radiantFractionProperty().get().doubleValue(), 1e-9);
            assertEquals(0.2, ig.latentFractionProperty().get().doubleValue(), 1e-9);
        });
        // The load cell's HBox holds a button whose label tells whether a load exists.
        Button edit = Fx.call(() -> (Button) ((HBox) table.lookupAll(".table-cell").stream().map(c -> (javafx.scene.control.TableCell<?, ?>) c)
                .filter(c -> c.getIndex() == 0 && c.getTableRow().getParent().isVisible() && c.getGraphic() instanceof HBox).findFirst().orElseThrow().getGraphic()).getChildren().get(0));
        assertEquals("Add New Loads", edit.getText());
        // Add New Loads opens the Profile editor, declares the load and relabels the button; the
        // main window ignores the mouse while the editor is open.
        Fx.start(edit::fire);
        waitFor(() -> window("Profile editor") != null);
        Fx.run(() -> {
            assertTrue(stage.getScene().getRoot().isMouseTransparent());
            assertTrue(ig.getLoad().declaredProperty().get());
            assertEquals("Modify Loads", edit.getText());
            // Closing the editor gives the main window its mouse back.
            window("Profile editor").close();
            assertFalse(stage.getScene().getRoot().isMouseTransparent());
        });
    }

    @Test
    void panelsReactOnlyToTheItemShown() throws Exception {
        ItemUsageType[] types = new ItemUsageType[2];
        InternGainsController igc = Fx.field(Fx.field(gui, "usageTypeViewController"), "internGainsController");
        // Two types are made in turn, each with every end use declared and one intern gains row;
        // the second stays shown.
        for (int t = 0; t < 2; t++) {
            // A copy of the loop index for the lambda.
            int i = t;
            Fx.run(() -> {
                types[i] = plusType();
                new ArrayList<>(((Button) Fx.field(Fx.field(gui, "usageTypeViewController"), "addButton")).getContextMenu().getItems()).forEach(MenuItem::fire);
                ((Button) Fx.field(igc, "addButton")).fire();
                TabPane tabs = Fx.field(Fx.field(gui, "usageTypeViewController"), "tabPane");
                tabs.getSelectionModel().select(1);
                tabs.layout();
            });
        }
        Fx.run(() -> {
            // The first type, no longer shown, gets values its checks would reject and an inherited description.
            ItemEndUses e = types[0].getEndUses();
            // These fields belong to panels that now show the second type, so the typing goes to
            // it.
            TextField dhw = Fx.field(endUse(2), "tf"), ventilation = Fx.field(endUse(4), "tf");
            type(dhw, "40");
            type(ventilation, "0.5");
            e.getDomesticHotWater().averageVolumeUnitProperty().set(Unit.KWHpM2pYEAR);
            e.getVentilation().healthyAirUnitProperty().set(Unit.CBMpHOURpPERS);
            e.getDomesticHotWater().averageVolumePerPersAndDaysProperty().set(5.0);
            e.getVentilation().airChangeRateProperty().set(2.0);
            types[0].getOccupancy().getInternGainsList().getInternGainsList().get(0).descriptionProperty().bind();
            // Model changes on the hidden first type leave the shown fields as typed.
            assertFalse(dhw.getText().isEmpty());
            assertFalse(ventilation.getText().isEmpty());
            // No density alert is raised for the hidden type, though it has no density and
            // per-person units.
            assertTrue(window("Occupancy density missing") == null);
            TableView<ItemInternGains> table = Fx.field(igc, "internGainsTable");
            // First-column graphics of the visible rows, all of the second type, must keep the
            // BOLD style whatever the first type's binding.
            List<String> styles = table.lookupAll(".table-cell").stream().map(c -> (javafx.scene.control.TableCell<?, ?>) c)
                    .filter(c -> c.getTableRow().getItem() != null && c.getTableColumn() == table.getColumns().get(0))
                    .map(c -> c.getGraphic().getStyle()).collect(Collectors.toList());
            assertFalse(styles.isEmpty());
            assertTrue(styles.stream().allMatch(InternGainsController.BOLD::equals), styles.toString());
        });
    }

    @Test
    void profilesDailyChoiceTextsCumulatedChartExportDelete() throws Exception {
        File csv = dir.resolve("load.csv").toFile(), file = standardFile();
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("<protected>true", "<protected>false"));
        Fx.run(() -> {
            new FileStoreUsage(new Menu(), gui).importLibFromPath(file.getPath(), false);
            ItemUsageType ut = mem.libraries.get(0).getChildren().get(0);
            select(ut);
            // endUse(3), the appliances controller, holds the profile controller under test.
            ProfileController pc = Fx.field(endUse(3), "scheduleController");
            ItemProfile load = ut.getEndUses().getAllElectricalAppliances().getTotalElectricAppliancesLoad();
            MenuButton menu = Fx.field(pc, "menu");
            // The menu lists the five daily profiles in this order; choosing one makes it the
            // observed profile and the menu's text.
            assertEquals(List.of("Week Day Profile", "Week-End Profile", "Holiday Profile", "Summer Design Day Profile",
                    "Winter Design Day Profile"), menu.getItems().stream().map(MenuItem::getText).collect(Collectors.toList()));
            menu.getItems().get(1).fire();
            assertEquals("Week-End Profile", menu.getText());
            // The axis label names the daily consumption per m².
            assertEquals("Daily Consumption (Wh/m²)", ((javafx.scene.chart.Axis<?>) Fx.field(pc, "yAxis")).getLabel());
            ItemDailyProfile weekEnd = load.getWeekEndProfile();
            assertSame(weekEnd, ((javafx.beans.property.ObjectProperty<?>) Fx.field(pc, "observedDailyProfile")).get());
            type(Fx.field(pc, "tf1"), "Appliances");
            type(Fx.field(pc, "tf2"), "Measured");
            assertEquals("Appliances", load.descriptionProperty().get());
            assertEquals("Measured", weekEnd.sourceProperty().get());
            LineChart<?, ?> chart = Fx.field(pc, "graph");
            // 24 hourly points give a time step of 1.0.
            assertEquals(24, chart.getData().get(0).getData().size());
            assertEquals("1.0", ((javafx.scene.control.Label) Fx.field(pc, "timeStep")).getText());
            // Toggling cumulated rewrites the same list in place: the first hour reads the same
            // either way, and the last is expected to grow when values are summed and to shrink
            // when summing is undone.
            boolean cumulated = weekEnd.isCumulated();
            List<Double> values = weekEnd.valuesProperty().get(), before = new ArrayList<>(values);
            ((CheckBox) Fx.field(pc, "cumulatedCB")).fire();
            assertEquals(!cumulated, weekEnd.isCumulated());
            assertEquals(before.get(0) * (cumulated ? 1 : 1), values.get(0), 1e-9);
            assertTrue(cumulated ? values.get(23) < before.get(23) : values.get(23) > before.get(23));
            ((CheckBox) Fx.field(pc, "cumulatedCB")).fire();
            // Toggling back restores every one of the 24 values.
            assertEquals(cumulated, weekEnd.isCumulated());
            for (int i = 0; i < 24; i++) assertEquals(before.get(i), values.get(i), 1e-9);
            ((CSVExport<Double>) Fx.field(pc, "exporter")).write(stage, Optional.of(csv), values, 3);
            ((Button) Fx.field(pc, "deleteButton")).fire();
            // Delete clears the values and the chart and resets the time step to 0.0.
            assertTrue(weekEnd.valuesProperty().get().isEmpty());
            assertTrue(chart.getData().isEmpty());
            assertEquals("0.0", ((javafx.scene.control.Label) Fx.field(pc, "timeStep")).getText());
        });
        // The exporter's CSV starts with a line naming the axis and holds at least 24 lines.
        List<String> lines = Files.readAllLines(csv.toPath());
        assertTrue(lines.size() >= 24);
        assertTrue(lines.get(0).contains("Daily Consumption"));
    }

    @Test
    void heatingCoolingHotWaterAppliancesVentilation() throws Exception {
        ItemUsageType ut = Fx.call(this::plusType);
        ItemEndUses e = ut.getEndUses();
        Fx.run(() -> {
            // A density comes first, so per-person units can convert.
            type(Fx.field(Fx.field(Fx.field(gui, "usageTypeViewController"), "occupancyController"), "tf1"), "0.05");
            ContextMenu menu = ((Button) Fx.field(Fx.field(gui, "usageTypeViewController"), "addButton")).getContextMenu();
            new ArrayList<>(menu.getItems()).forEach(MenuItem::fire);
            // Heating gets set point 20 and set back 16, cooling 26 and 30, and each declares its
            // schedule.
            for (int i = 0; i < 2; i++) {
                type(Fx.field(endUse(i), "tf1"), i == 0 ? "20" : "26");
                type(Fx.field(endUse(i), "tf2"), i == 0 ? "16" : "30");
                ((CheckBox) Fx.field(endUse(i), "profileCB")).fire();
            }
            assertEquals(20.0, e.getSpaceHeating().heatingSetPointTemperatureProperty().get());
            assertEquals(16.0, e.getSpaceHeating().heatingSetBackTemperatureProperty().get());
            assertTrue(e.getSpaceHeating().getHeatingSchedule().declaredProperty().get());
            assertEquals(26.0, e.getSpaceCooling().coolingSetPointTemperatureProperty().get());
            assertEquals(30.0, e.getSpaceCooling().coolingSetBackTemperatureProperty().get());
            assertTrue(e.getSpaceCooling().getCoolingSchedule().declaredProperty().get());

            Controller<?, ?> dhw = endUse(2);
            type(Fx.field(dhw, "tf"), "40");
            type(Fx.field(dhw, "tf2"), "60");
            assertEquals(40.0, e.getDomesticHotWater().averageVolumePerPersAndDaysProperty().get());
            assertEquals(60, e.getDomesticHotWater().preparationTemperatureProperty().get());
            VBox properties = Fx.field(dhw, "propertiesBox");
            // The cold water row is hidden for litres per person per day and shown for every other
            // hot water unit.
            assertFalse(properties.getChildren().contains(Fx.field(dhw, "coldTempHbox")));
            for (Unit u : Unit.domesticHotWaterUnits) {
                ((ChoiceBox<Unit>) Fx.field(dhw, "unit")).getSelectionModel().select(u);
                assertEquals(u, e.getDomesticHotWater().averageVolumeUnitProperty().get());
                assertEquals(u != Unit.LpPERSpDAY, properties.getChildren().contains(Fx.field(dhw, "coldTempHbox")));
            }
            type(Fx.field(dhw, "tf3"), "10");
            assertEquals(10, e.getDomesticHotWater().coldWaterTemperatureProperty().get());
            ((ChoiceBox<Unit>) Fx.field(dhw, "unit")).getSelectionModel().select(Unit.LpPERSpDAY);
            // Back on LpPERSpDAY after the other units, the volume reads 40 again within 1e-6, so
            // the conversions undo each other.
            assertEquals(40.0, e.getDomesticHotWater().averageVolumePerPersAndDaysProperty().get(), 1e-6);
            ((CheckBox) Fx.field(dhw, "profileCB")).fire();
            assertTrue(e.getDomesticHotWater().getDomesticHotWaterLoad().declaredProperty().get());

            Controller<?, ?> appliances = endUse(3);
            type(Fx.field(appliances, "tf"), "25");
            assertEquals(25.0, e.getAllElectricalAppliances().averageConsumptionPerSqmAndYearProperty().get());
            // The appliances field carries a tooltip with a typical value.
            assertEquals("Typical value = x W", ((TextField) Fx.field(appliances, "tf")).getTooltip().getText());
            ((CheckBox) Fx.field(appliances, "profileCB")).fire();
            assertTrue(e.getAllElectricalAppliances().getTotalElectricAppliancesLoad().declaredProperty().get());

            Controller<?, ?> ventilation = endUse(4);
            type(Fx.field(ventilation, "tf"), "0.5");
            assertEquals(0.5, e.getVentilation().airChangeRateProperty().get());
            VBox box = Fx.field(ventilation, "ventilationBox");
            for (Unit u : Unit.ventilationUnits) {
                ((ChoiceBox<Unit>) Fx.field(ventilation, "unit")).getSelectionModel().select(u);
                assertEquals(u, e.getVentilation().healthyAirUnitProperty().get());
                // The ceiling height row is shown for every ventilation unit except per hour.
                assertEquals(u != Unit.pHOUR, box.getChildren().contains(Fx.field(ventilation, "ceilingHeightBox")));
            }
            // The 0.5 typed per hour was converted over the default ceiling while the units
            // cycled; a 2.5 m ceiling makes the way back divide by 2.5 instead: 0.5 × 3 = 1.5, and
            // 1.5 / 2.5 = 0.6.
            type(Fx.field(ventilation, "tf2"), "2.5");
            assertEquals(2.5, e.getVentilation().ceilingHeightProperty().get());
            ((ChoiceBox<Unit>) Fx.field(ventilation, "unit")).getSelectionModel().select(Unit.pHOUR);
            // 0.5 /h over the default 3 m ceiling, back over 2.5 m
            assertEquals(0.6, e.getVentilation().airChangeRateProperty().get(), 1e-6);
        });
    }
}
