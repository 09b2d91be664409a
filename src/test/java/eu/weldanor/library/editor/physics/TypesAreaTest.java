/*
 * Starts the physics library editor in a real window before each test, imports the German Building
 * Typology library through its File menu item, and closes every open window afterwards. The tests
 * then drive the types area through its controls, reading the controllers' private controls by
 * name and checking the model held in the editor's memory. Helpers find menu items, poll
 * conditions, force rendered table cells to exist, type into fields, and build drops or real mouse
 * drags of materials onto layer rows. The last tests check library rules directly on the memory
 * and category enums: re-import reuse, category lookup by name, and validity.
 */
package eu.weldanor.library.editor.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.weldanor.library.BuildingPhysics;
import eu.weldanor.library.editor.Fx;
import eu.weldanor.library.editor.physics.ControllerConstructionType.ConstructionItem;
import eu.weldanor.library.editor.physics.ItemConstructionType.ConstructionCategoryType;
import eu.weldanor.library.editor.physics.ItemConstructionType.ItemLayer;
import eu.weldanor.library.editor.physics.ItemConstructionType.ItemMaterial;
import eu.weldanor.library.editor.physics.ItemConstructionType.MaterialCategoryType;
import eu.weldanor.library.editor.physics.ItemConstructionType.MaterialDisplayable;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;
import eu.weldanor.library.jaxb.physics.ConstructionLib;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Control;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Tab;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.robot.Robot;
import javafx.scene.shape.Rectangle;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Pair;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The types area of the physics editor (construction, window and shading types, materials), run
 * through the real MainGui.fxml and its controllers in a shown window, after the German standard
 * library was imported from the File menu.
 */
class TypesAreaTest {

    /**
     * Built anew in start; its scene root is expected to be a VBox whose first child is the menu
     * bar, which item relies on.
     */
    private Stage stage;
    /**
     * The controller the starter exposes after start; tests reach its sub-controllers by field
     * name.
     */
    private MainGuiControllerPhysics gui;
    /**
     * The editor's model, shared with the controllers, so the tests can assert on the collections
     * the controls edit.
     */
    private MemoryPhysics mem;

    /**
     * Runs before every test, so each test starts from a freshly imported library; item must come
     * after starter.start because it reads the stage's scene.
     */
    @BeforeEach
    void start() throws Exception {
        Fx.run(() -> {
            PhysicsLibraryEditorStarter starter = new PhysicsLibraryEditorStarter();
            stage = new Stage();
            starter.start(stage);
            gui = starter.physicsController;
            mem = gui.memory;
            // Firing the import item fills the memory; counts asserted later, such as four window
            // types and two shading types, come from this import.
            item("German Building Typology").fire();
        });
    }

    /**
     * Closing a stage removes it from Window.getWindows(), so the list is copied first to avoid
     * changing it while iterating; each open window is cast to Stage.
     */
    @AfterEach
    void stop() throws Exception {
        Fx.run(() -> new ArrayList<>(Window.getWindows()).forEach(w -> ((Stage) w).close()));
    }

    // ---------------------------------------------------------------- helpers

    private MenuItem item(String text) {
        // The cast chain fails with ClassCastException if the root is not a VBox or its first
        // child is not a MenuBar.
        MenuBar bar = (MenuBar) ((VBox) stage.getScene().getRoot()).getChildren().get(0);
        // Breadth-first walk: each Menu's items are appended to the end of the same list, so
        // submenus are reached too; an index loop is used because an iterator would throw
        // ConcurrentModificationException on addAll.
        List<MenuItem> all = new ArrayList<>(bar.getMenus());
        for (int i = 0; i < all.size(); i++)
            if (all.get(i) instanceof Menu) all.addAll(((Menu) all.get(i)).getItems());
        // The first item in walk order with exactly this text wins, menus included since Menu is a
        // MenuItem; no match throws NoSuchElementException.
        return all.stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
    }

    /**
     * Polls up to 200 times with 25 ms pauses, then asserts the condition once more, so a timeout
     * fails the test rather than returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !Fx.call(condition::getAsBoolean); i++) Thread.sleep(25);
        assertTrue(Fx.call(condition::getAsBoolean));
    }

    /** The shown cell of a column at a row, after a layout pass. */
    private static IndexedCell<?> cell(Control table, Object column, int row) {
        // Scrolling makes the virtual flow create a cell for the row; applyCss and layout build
        // and index the cells now instead of on the next pulse.
        if (table instanceof TableView) ((TableView<?>) table).scrollTo(row);
        else ((TreeTableView<?>) table).scrollTo(row);
        table.applyCss();
        table.layout();
        // Matches the cell by index, non-empty content and the identical column object; cells of
        // any other kind give a null column and never match, and no match throws
        // NoSuchElementException.
        return table.lookupAll(".indexed-cell").stream().map(n -> (IndexedCell<?>) n)
                .filter(c -> c.getIndex() == row && !c.isEmpty() && column == (c instanceof TableCell
                        ? ((TableCell<?, ?>) c).getTableColumn()
                        : c instanceof TreeTableCell ? ((TreeTableCell<?, ?>) c).getTableColumn() : null))
                .findFirst().orElseThrow();
    }

    /** Types into the text field of a cell and presses Enter. */
    private static void edit(IndexedCell<?> cell, String text) throws Exception {
        // Firing an ActionEvent on the cell's text field acts as pressing Enter, which the editor
        // uses to commit the edit.
        TextField tf = Fx.field(cell, "tf");
        tf.setText(text);
        tf.fireEvent(new ActionEvent());
    }

    /** Types into a field and presses Enter. */
    private static void enter(TextField tf, String text) {
        // Same as edit, for a field that is not inside a table cell.
        tf.setText(text);
        tf.fireEvent(new ActionEvent());
    }

    /** Types into a number field and presses Enter. */
    private static void type(TextField tf, String text) {
        // commitValue pushes the text through the field's TextFormatter into its value, the path
        // number fields use, instead of firing an action.
        tf.setText(text);
        tf.commitValue();
    }

    /** A drop of the material the materials tree puts on the dragboard: its name and category. */
    private static DragEvent drop(String material, MaterialCategoryType category) {
        // A dragboard over a local clipboard lets a drop be handed straight to a handler without a
        // real drag gesture; lifting the data access restriction lets the handler read the content
        // outside one.
        Dragboard db = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
        DragboardHelper.setDataAccessRestriction(db, false);
        ClipboardContent content = new ClipboardContent();
        // The payload is a Pair of material name and category under MaterialCell.KEY_MAT; a
        // handler reading another key or type would find nothing here.
        content.put(MaterialCell.KEY_MAT, new Pair<>(material, category));
        db.setContent(content);
        // Coordinates are zero and gesture source, target and pick result are null, since the
        // event is given to a handler directly and never hit-tested.
        return new DragEvent(DragEvent.DRAG_DROPPED, db, 0, 0, 0, 0, TransferMode.COPY, null, null, null);
    }

    /** Drops on a drop zone (z1 before, z2 replace, z3 after) of a layer row. */
    private static void dropOn(TableView<ItemLayer> layers, int row, String zone, String material,
                               MaterialCategoryType category) throws Exception {
        // The zone rectangle is read from the first-column cell of the row and its handler called
        // directly, so no layout or pointer position is involved.
        Rectangle z = Fx.field(cell(layers, layers.getColumns().get(0), row), zone);
        z.getOnDragDropped().handle(drop(material, category));
    }

    /**
     * Drags a material row with the mouse onto a drop zone (z1 before, z3 after) of a layer row, in
     * steps as a hand does, and checks before the release, once the row is marked and laid out, that the
     * mark is right and the zone stays under the pointer.
     */
    private static void drag(Robot robot, TreeTableView<MaterialDisplayable> materials, Object nameColumn, int material,
                             TableView<ItemLayer> layers, int row, String zone) throws Exception {
        // Each step runs in its own call, with sleeps in between, so the robot's mouse events can
        // be processed while the test waits.
        IndexedCell<?> cell = Fx.call(() -> cell(layers, layers.getColumns().get(0), row));
        Rectangle z = Fx.field(cell, zone);
        // Start point: 20 px in from the left edge of the material's name cell, vertically
        // centred; end point: the centre of the target zone, both in screen coordinates.
        Point2D[] ends = Fx.call(() -> {
            Node from = cell(materials, nameColumn, material);
            Bounds a = from.localToScreen(from.getBoundsInLocal()), b = z.localToScreen(z.getBoundsInLocal());
            return new Point2D[] {new Point2D(a.getMinX() + 20, a.getCenterY()), new Point2D(b.getCenterX(), b.getCenterY())};
        });
        // An array holds the flag because the lambda needs an effectively final variable; the
        // DRAG_DONE handler on the materials tree sets it.
        boolean[] done = new boolean[1];
        EventHandler<DragEvent> onDone = e -> done[0] = true;
        Fx.run(() -> materials.addEventHandler(DragEvent.DRAG_DONE, onDone));
        Fx.run(() -> { robot.mouseMove(ends[0]); robot.mousePress(MouseButton.PRIMARY); });
        // Thirteen moves 100 ms apart; the fraction min(i, 10) / 10 walks 10 % per step, so i = 5
        // is halfway and i = 11 to 13 stay on the end point, giving the target time to receive
        // drag-over events there.
        for (int i = 1; i <= 13; i++) {
            Point2D p = ends[0].add(ends[1].subtract(ends[0]).multiply(Math.min(i, 10) / 10.0));
            Thread.sleep(100);
            Fx.run(() -> robot.mouseMove(p));
        }
        // Each poll lays the table out again; while the zone still holds the end point it returns
        // the row id, null until marked, so the loop keeps waiting; once the zone moved off the
        // pointer it returns "moved", which ends the loop and fails the assertion, as does a null
        // left by a timeout.
        String mark = null;
        for (int i = 0; i < 200 && (mark = Fx.call(() -> {
            layers.applyCss();
            layers.layout();
            return z.localToScreen(z.getBoundsInLocal()).contains(ends[1])
                    ? ((TableCell<?, ?>) cell).getTableRow().getId() : "moved";
        })) == null; i++) Thread.sleep(25);
        // Releasing the button over the zone is what drops the material.
        Fx.run(() -> robot.mouseRelease(MouseButton.PRIMARY));
        // a drag started before the last one is done never starts
        for (int i = 0; i < 200 && !Fx.call(() -> done[0]); i++) Thread.sleep(25);
        // Removing the handler keeps later drags from stacking handlers on the same done flag.
        Fx.run(() -> materials.removeEventHandler(DragEvent.DRAG_DONE, onDone));
        // Zone z1 must mark the row "borderUp"; any other zone must mark it "borderDown".
        assertEquals(zone.equals("z1") ? "borderUp" : "borderDown", mark);
    }

    /**
     * Material names of the layers in list order, so a list comparison checks both content and
     * order.
     */
    private static List<String> names(List<ItemLayer> layers) {
        List<String> names = new ArrayList<>();
        layers.forEach(l -> names.add(l.materialProperty().get().getName()));
        return names;
    }

    /**
     * Inverse of a fixed 0.165 (1/25 + 1/8) plus, for each pair, thickness in cm divided by 100
     * and by the conductivity; u(24, 0.96) gives 1 / (0.165 + 0.25) ≈ 2.41, and no arguments give
     * about 6.06. An odd argument count throws ArrayIndexOutOfBoundsException.
     */
    private static double u(double... thicknessAndConductivity) {
        double r = 1 / 25.0 + 1 / 8.0;
        for (int i = 0; i < thicknessAndConductivity.length; i += 2)
            r += thicknessAndConductivity[i] / 100 / thicknessAndConductivity[i + 1];
        return 1 / r;
    }

    /**
     * Exact name match within one category; a missing material throws NoSuchElementException.
     */
    private ItemMaterial material(MaterialCategoryType category, String name) {
        return mem.materialCategories.get(category).getMaterials().stream()
                .filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
    }

    // ---------------------------------------------------------------- features

    @Test
    void constructionTypesAndTheirLayers() throws Exception {
        // The construction type controller and its tree and layer table are read by field name.
        ControllerConstructionType ct = Fx.field(gui, "ctController");
        TreeTableView<ConstructionItem> tree = Fx.field(ct, "ctTree");
        TableView<ItemLayer> layers = Fx.field(ct, "layersTable");
        Fx.run(() -> {
            // one node per category, holding the imported types; thicknesses in cm
            assertEquals(ConstructionCategoryType.values().length, tree.getRoot().getChildren().size());
            TreeItem<ConstructionItem> walls = tree.getRoot().getChildren().get(0);
            assertEquals("Wall", walls.getValue().getANameProperty().get());
            ItemConstructionType brick = mem.constructionTypes.stream()
                    .filter(c -> c.getName().equals("Solid brick wall 38 cm, plastered")).findFirst().orElseThrow();
            assertTrue(walls.getChildren().stream().anyMatch(t -> t.getValue() == brick));
            // Thicknesses are in cm; layer 1 of the brick wall is 38.
            assertEquals(38.0, brick.getLayers().get(1).thicknessProperty().get(), 1e-9);
            // Worked value: 0.165 + 0.015/0.87 + 0.38/0.96 + 0.02/0.87 ≈ 0.601, so U ≈ 1.66.
            assertEquals(u(1.5, 0.87, 38, 0.96, 2, 0.87), brick.uValueProperty().get(), 1e-9);
            // Layers of an imported type are protected.
            assertTrue(brick.getLayers().get(0).isProtected());

            // add in the selected category, rename through the name field
            tree.getSelectionModel().select(walls);
            ((Button) Fx.field(ct, "addCButton")).fire();
            // A new type gets the default name, the selected node's category and the tree
            // selection, and its layer list is the table's items list itself, so changes to one
            // show in the other.
            ItemConstructionType wall = mem.constructionTypes.stream()
                    .filter(c -> c.getName().equals("New construction type")).findFirst().orElseThrow();
            assertSame(ConstructionCategoryType.WALL, wall.getConstructionCategory());
            assertSame(wall, tree.getSelectionModel().getSelectedItem().getValue());
            assertSame(wall.getLayers(), layers.getItems());
            // the copy button with no layer selected copies nothing
            ((Button) Fx.field(ct, "copyLayerButton")).fire();
            // Nothing selected in the empty table, so the copy button adds no layer.
            assertTrue(wall.getLayers().isEmpty());
            // Pressing Enter in the name field renames the selected type.
            enter(Fx.field(ct, "tf1"), "Test wall");
            assertEquals("Test wall", wall.getName());

            // layers by drops: on the empty table, after, before, and on a row to replace its material
            layers.getOnDragDropped().handle(drop("Solid brick", MaterialCategoryType.MASONRY));
            // The first drop on the empty table gives [brick]; z3 after row 0 gives [brick, wool];
            // z1 before row 0 gives [plaster, brick, wool]; z2 on row 2 replaces the wool with
            // EPS.
            dropOn(layers, 0, "z3", "Mineral wool", MaterialCategoryType.INSULATION);
            dropOn(layers, 0, "z1", "Lime plaster", MaterialCategoryType.MORTAR_AND_PLASTER);
            dropOn(layers, 2, "z2", "Expanded polystyrene (EPS)", MaterialCategoryType.INSULATION);
            assertEquals(List.of("Lime plaster", "Solid brick", "Expanded polystyrene (EPS)"), names(wall.getLayers()));
            // Layers added by drops are not protected.
            assertFalse(wall.getLayers().get(0).isProtected());

            // thickness edit and the U-value shown
            edit(cell(layers, layers.getColumns().get(1), 1), "24");
            assertEquals(24.0, wall.getLayers().get(1).thicknessProperty().get());
            assertEquals(String.format("%.2f", u(10, 0.87, 24, 0.96, 10, 0.035)), ((Label) Fx.field(ct, "uValueLabel")).getText());

            // "Calculate thickness from U-value" on the insulation layer
            TextField goal = Fx.field(cell(layers, layers.getColumns().get(1), 2), "uvalueTF");
            // commitValue stores the goal in the field's formatter, then the action runs the
            // calculation.
            goal.setText("0.2");
            goal.commitValue();
            goal.fireEvent(new ActionEvent());
            assertEquals(0.2, wall.uValueProperty().get(), 1e-9);
            // Goal 0.2 means a total of 5; minus 0.165, the plaster's 0.1/0.87 and the brick's
            // 0.24/0.96 leaves ≈ 4.470 for the insulation, times 0.035 and 100 gives ≈ 15.65 cm.
            assertEquals((5 - 0.165 - 0.1 / 0.87 - 0.24 / 0.96) * 3.5, wall.getLayers().get(2).thicknessProperty().get(), 1e-9);

            // copy a layer, remove one with the button and one with the Delete key
            layers.getSelectionModel().select(1);
            ((Button) Fx.field(ct, "copyLayerButton")).fire();
            // The copy is inserted right after the selected layer and is a separate object.
            assertEquals(List.of("Lime plaster", "Solid brick", "Solid brick", "Expanded polystyrene (EPS)"), names(wall.getLayers()));
            assertNotSame(wall.getLayers().get(1), wall.getLayers().get(2));
            ((Button) Fx.field(ct, "removeLayerButton")).fire();
            // After the button removed one of the two brick layers, Delete on row 0 removes the
            // plaster, leaving [brick, EPS].
            layers.getSelectionModel().select(0);
            layers.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.DELETE, false, false, false, false));
            assertEquals(List.of("Solid brick", "Expanded polystyrene (EPS)"), names(wall.getLayers()));

            // copy the type: same category, own name, own layers of the same materials
            ((Button) Fx.field(ct, "copyCButton")).fire();
            ItemConstructionType copy = mem.constructionTypes.stream()
                    .filter(c -> c.getName().equals("Test wall (1)")).findFirst().orElseThrow();
            assertSame(ConstructionCategoryType.WALL, copy.getConstructionCategory());
            assertEquals(names(wall.getLayers()), names(copy.getLayers()));
            assertNotSame(wall.getLayers().get(0), copy.getLayers().get(0));
            assertEquals(wall.uValueProperty().get(), copy.uValueProperty().get());

            // remove: the protected imported type cannot be, the copy can
            tree.getSelectionModel().select(walls.getChildren().stream().filter(t -> t.getValue() == brick).findFirst().get());
            // For the protected imported type the remove button is disabled rather than refusing
            // on click.
            assertTrue(((Button) Fx.field(ct, "removeCButton")).isDisabled());
            tree.getSelectionModel().select(walls.getChildren().stream().filter(t -> t.getValue() == copy).findFirst().get());
            ((Button) Fx.field(ct, "removeCButton")).fire();
            // Removal updates both the memory list and the category node in the tree.
            assertFalse(mem.constructionTypes.contains(copy));
            assertTrue(walls.getChildren().stream().noneMatch(t -> t.getValue() == copy));
        });
    }

    /** A type shown while protected takes drops on its empty rows once unlocked. */
    @Test
    void dropOnEmptyRowsAfterUnlock() throws Exception {
        ControllerConstructionType ct = Fx.field(gui, "ctController");
        TableView<ItemLayer> layers = Fx.field(ct, "layersTable");
        Fx.run(() -> {
            // After import the tree's selected type is expected to be a protected one.
            ItemConstructionType shown = (ItemConstructionType) ((TreeTableView<ConstructionItem>) Fx.field(ct, "ctTree"))
                    .getSelectionModel().getSelectedItem().getValue();
            assertTrue(shown.isProtected());
            // The layout makes the empty filler cells below the layer rows exist for lookupAll.
            layers.applyCss();
            layers.layout();
            ((PasswordField) item("Unlock").getGraphic()).setText("unlock");
            item("Unlock").getGraphic().fireEvent(new ActionEvent());
            int n = shown.getLayers().size();
            // The first empty table cell found; its own drop handler must add a layer, one more
            // than before.
            TableCell<?, ?> empty = (TableCell<?, ?>) layers.lookupAll(".table-cell").stream()
                    .filter(c -> ((TableCell<?, ?>) c).isEmpty()).findFirst().orElseThrow();
            empty.getOnDragDropped().handle(drop("Mineral wool", MaterialCategoryType.INSULATION));
            assertEquals(n + 1, shown.getLayers().size());
        });
    }

    /** Real mouse drags onto the top and the bottom border of a layer row, whose marks do not move the row. */
    @Test
    void mouseDragsOntoTheBordersOfALayerRow() throws Exception {
        ControllerConstructionType ct = Fx.field(gui, "ctController");
        TreeTableView<ConstructionItem> tree = Fx.field(ct, "ctTree");
        TableView<ItemLayer> layers = Fx.field(ct, "layersTable");
        ControllerMaterials mc = Fx.field(gui, "materialsController");
        TreeTableView<MaterialDisplayable> materials = Fx.field(mc, "materialsTree");
        // An array carries the material row index out of the lambda.
        int[] plaster = new int[1];
        // The stage is sized to the primary screen's visual bounds so both tables are on screen
        // where the robot moves; a new type with one brick layer gives row 0 as target.
        Robot robot = Fx.call(() -> {
            Rectangle2D screen = Screen.getPrimary().getVisualBounds();
            stage.setX(screen.getMinX());
            stage.setY(screen.getMinY());
            stage.setWidth(screen.getWidth());
            stage.setHeight(screen.getHeight());
            tree.getSelectionModel().select(tree.getRoot().getChildren().get(0));
            ((Button) Fx.field(ct, "addCButton")).fire();
            layers.getOnDragDropped().handle(drop("Solid brick", MaterialCategoryType.MASONRY));
            // Category nodes are indexed by enum ordinal; expanding the mortar node makes its
            // first child, which the last assertion expects to be lime plaster, a visible row.
            TreeItem<MaterialDisplayable> mortar = materials.getRoot().getChildren().get(MaterialCategoryType.MORTAR_AND_PLASTER.ordinal());
            mortar.setExpanded(true);
            plaster[0] = materials.getRow(mortar.getChildren().get(0));
            return new Robot();
        });
        // The first drag puts plaster before the brick, which moves the brick to row 1, so the
        // second drag onto row 1's z3 appends after the brick.
        drag(robot, materials, Fx.field(mc, "nameColumn"), plaster[0], layers, 0, "z1");
        waitFor(() -> layers.getItems().size() == 2);
        drag(robot, materials, Fx.field(mc, "nameColumn"), plaster[0], layers, 1, "z3");
        waitFor(() -> layers.getItems().size() == 3);
        assertEquals(List.of("Lime plaster", "Solid brick", "Lime plaster"), Fx.call(() -> names(layers.getItems())));
    }

    @Test
    void windowAndShadingTypes() throws Exception {
        ControllerWindowType wc = Fx.field(gui, "wtController");
        ControllerShadingType sc = Fx.field(gui, "stController");
        TableView<ItemWindowType> wt = Fx.field(wc, "table");
        TableView<ItemShadingType> st = Fx.field(sc, "table");
        Fx.run(() -> {
            // Selecting the tab shows the window type view before its controls are used.
            Tab tab = Fx.field(gui, "wtTab");
            tab.getTabPane().getSelectionModel().select(tab);
            // The table shows the memory's own list, with the four imported types.
            assertEquals(4, wt.getItems().size());
            assertSame(mem.windowTypes, wt.getItems());
            wt.getSelectionModel().select(0);
            // The first row is an imported type, so details and remove stay disabled.
            assertTrue(((Region) Fx.field(wc, "details")).isDisabled());
            assertTrue(((Button) Fx.field(wc, "removeButton")).isDisabled());

            // add, then edit every value
            ((Button) Fx.field(wc, "addButton")).fire();
            ItemWindowType w = wt.getSelectionModel().getSelectedItem();
            assertEquals("New window type", w.getName());
            assertFalse(((Region) Fx.field(wc, "details")).isDisabled());
            enter(Fx.field(wc, "nameTF"), "Test window");
            type(Fx.field(wc, "uValueTF"), "1.1");
            type(Fx.field(wc, "gValueTF"), "0.55");
            type(Fx.field(wc, "frameRatioTF"), "0.25");
            type(Fx.field(wc, "glazingNumberTF"), "3");
            type(Fx.field(wc, "embodiedEnergyTF"), "10");
            type(Fx.field(wc, "embodiedCarbonTF"), "2");
            type(Fx.field(wc, "disposalEnergyTF"), "1");
            type(Fx.field(wc, "disposalCarbonTF"), "0.5");
            // Each text area gets its text, then focus, then gives focus to the name field; the
            // assertion below expects the texts applied after that focus change.
            for (String[] ta : new String[][]{{"constructionDescriptionTA", "made"}, {"disposalDescriptionTA", "gone"}}) {
                ((TextArea) Fx.field(wc, ta[0])).setText(ta[1]);
                ((TextArea) Fx.field(wc, ta[0])).requestFocus();
                ((TextField) Fx.field(wc, "nameTF")).requestFocus();
            }
            // The values are compared as one list, so a mismatch shows every field at once.
            assertEquals(List.of("Test window", 1.1, 0.55, 0.25, 3, 10.0, 2.0, 1.0, 0.5, "made", "gone"), List.of(w.getName(),
                    w.uValueProperty().get(), w.gValueProperty().get(), w.frameRatioProperty().get(), w.glazingNumerProperty().get(),
                    w.embodiedEnergyProperty().get(), w.embodiedCarbonProperty().get(), w.disposalEnergyProperty().get(),
                    w.disposalCarbonProperty().get(), w.constructionDescriptionProperty().get(), w.disposalDescriptionProperty().get()));
            // the new type is on the undo stack
            gui.actionStack.undo();
            // One undo reverts only the last change, disposal carbon back to 0.0, and leaves the
            // new type in place.
            assertEquals(0.0, w.disposalCarbonProperty().get());

            // copy next to it, then remove it
            ((Button) Fx.field(wc, "copyButton")).fire();
            // The copy sits right after its original, is selected, and keeps its values under the
            // name with " (1)".
            ItemWindowType c = wt.getItems().get(wt.getItems().indexOf(w) + 1);
            assertEquals("Test window (1)", c.getName());
            assertEquals(1.1, c.uValueProperty().get());
            assertSame(c, wt.getSelectionModel().getSelectedItem());
            ((Button) Fx.field(wc, "removeButton")).fire();
            assertFalse(mem.windowTypes.contains(c));
            // Five: the four imported types plus the added one, the copy being gone.
            assertEquals(5, mem.windowTypes.size());

            // shading types
            assertEquals(2, st.getItems().size());
            ((Button) Fx.field(sc, "addButton")).fire();
            // Two imported shading types; add and copy give four, and removing the selected copy
            // leaves three.
            ItemShadingType s = st.getSelectionModel().getSelectedItem();
            assertEquals("New shading type", s.getName());
            type(Fx.field(sc, "solarTransmittanceTF"), "0.3");
            type(Fx.field(sc, "visibleTransmittanceTF"), "0.2");
            ((CheckBox) Fx.field(sc, "externalCB")).setSelected(true);
            assertEquals(List.of(0.3, 0.2, true), List.of(s.solarTransmittance().get(), s.visibleTransmittance().get(), s.position().get()));
            ((Button) Fx.field(sc, "copyButton")).fire();
            ItemShadingType sCopy = st.getSelectionModel().getSelectedItem();
            assertEquals(List.of("New shading type (1)", 0.3, true), List.of(sCopy.getName(), sCopy.solarTransmittance().get(), sCopy.position().get()));
            ((Button) Fx.field(sc, "removeButton")).fire();
            assertEquals(3, mem.shadingTypes.size());
        });
    }

    @Test
    void materialsAreListedEditedAndDragged() throws Exception {
        ControllerMaterials mc = Fx.field(gui, "materialsController");
        TreeTableView<MaterialDisplayable> tree = Fx.field(mc, "materialsTree");
        Fx.run(() -> {
            List<TreeItem<MaterialDisplayable>> cats = tree.getRoot().getChildren();
            // One node per material category in enum order, so ordinal indexes them.
            assertEquals(MaterialCategoryType.values().length, cats.size());
            TreeItem<MaterialDisplayable> masonry = cats.get(MaterialCategoryType.MASONRY.ordinal());
            assertEquals("Masonry", masonry.getValue().nameProperty().get());
            assertEquals(List.of("Solid brick", "Perforated brick", "Sand-lime brick"),
                    masonry.getChildren().stream().map(t -> t.getValue().nameProperty().get()).toList());
            masonry.setExpanded(true);
            int brickRow = tree.getRow(masonry.getChildren().get(0));
            // The conductivity cell shows three decimals.
            assertEquals("0.960", ((TextField) Fx.field(cell(tree, Fx.field(mc, "conductivityColumn"), brickRow), "tf")).getText());
            // material rows are the drag source of layers, category rows are not
            assertNotNull(cell(tree, Fx.field(mc, "nameColumn"), brickRow).getOnDragDetected());
            assertNull(cell(tree, Fx.field(mc, "nameColumn"), tree.getRow(masonry)).getOnDragDetected());
            tree.getSelectionModel().select(masonry.getChildren().get(0));
            // An imported material cannot be removed.
            assertTrue(((Button) Fx.field(mc, "removeButton")).isDisabled());

            // add in the selected row's category
            ((Button) Fx.field(mc, "addButton")).fire();
        });
        // The add fired at the end of the previous block put the material in the selected row's
        // category, Masonry.
        ItemMaterial added = material(MaterialCategoryType.MASONRY, "New material");
        // A new material starts invalid; validity is polled because it may update after the add.
        waitFor(() -> !added.validProperty().get());
        Fx.run(() -> {
            int row = tree.getSelectionModel().getSelectedIndex();
            assertSame(added, tree.getSelectionModel().getSelectedItem().getValue());
            String[] columns = {"nameColumn", "conductivityColumn", "densityColumn", "heatCapacityColumn", "embodiedEnergyColumn",
                    "embodiedCarbonColumn", "disposalEnergyColumn", "disposalCarbonColumn", "constructionDescriptionColumn",
                    "disposalDescriptionColumn"};
            String[] values = {"Clay brick", "0.5", "1500", "900", "3", "0.2", "0.4", "0.1", "fired", "crushed"};
            // Columns and values pair by index, so both arrays must keep the same length and
            // order.
            for (int i = 0; i < columns.length; i++) edit(cell(tree, Fx.field(mc, columns[i]), row), values[i]);
            assertEquals(List.of("Clay brick", 0.5, 1500.0, 900.0, 3.0, 0.2, 0.4, 0.1, "fired", "crushed"), List.of(added.getName(),
                    added.conductivityProperty().get(), added.densityProperty().get(), added.heatCapacityProperty().get(),
                    added.embodiedEnergyProperty().get(), added.embodiedCarbonProperty().get(), added.disposalEnergyProperty().get(),
                    added.disposalCarbonProperty().get(), added.constructionDescriptionProperty().get(),
                    added.disposalDescriptionProperty().get()));

            // copy next to it with a name of its own, then remove the copy
            ((Button) Fx.field(mc, "copyButton")).fire();
            ItemMaterial copy = (ItemMaterial) tree.getSelectionModel().getSelectedItem().getValue();
            // The copy takes the name with " (1)", the same values and the selection.
            assertEquals("Clay brick (1)", copy.getName());
            assertEquals(0.5, copy.conductivityProperty().get());
            ((Button) Fx.field(mc, "removeButton")).fire();
            assertFalse(mem.materialCategories.get(MaterialCategoryType.MASONRY).getMaterials().contains(copy));
            // Four: the three imported masonry materials plus the added one.
            assertEquals(4, tree.getRoot().getChildren().get(MaterialCategoryType.MASONRY.ordinal()).getChildren().size());
        });
        // Once all values are set the added material becomes valid.
        waitFor(added.validProperty()::get);
    }

    // ---------------------------------------------------------------- rules

    /**
     * Importing a library again reuses the equal materials, construction and window types instead
     * of adding them twice, also when optional window values are left out of the file.
     */
    @Test
    void aSecondImportOfTheSameContentAddsNothing() throws Exception {
        // The same library is loaded directly, not through the menu, to import it a second time.
        BuildingPhysicsLibrary lib = BuildingPhysics.Library.GERMAN_BUILDING_TYPOLOGY.get().getLibrary();
        Fx.run(() -> {
            // Material total across every category, compared after the re-import.
            int materials = mem.materialCategories.values().stream().mapToInt(c -> c.getMaterials().size()).sum();
            int cts = mem.constructionTypes.size();
            int wts = mem.windowTypes.size();
            mem.importConstructionLib(lib.getConstructionLib(), new SimpleBooleanProperty(true));
            mem.importWindowLib(lib.getWindowLib(), new SimpleBooleanProperty(true));
            assertEquals(materials, mem.materialCategories.values().stream().mapToInt(c -> c.getMaterials().size()).sum());
            assertEquals(cts, mem.constructionTypes.size());
            assertEquals(wts, mem.windowTypes.size());

            // a changed thickness makes another construction type
            ItemConstructionType a = mem.constructionTypes.get(0);
            // A copy given the same name is equal to the original, so equality does not depend on
            // layer object identity; a changed layer thickness breaks it.
            ItemConstructionType b = a.copy();
            b.setName(a.getName());
            assertTrue(a.equals(b));
            b.getLayers().get(0).thicknessProperty().set(99);
            assertFalse(a.equals(b));
        });
    }

    /** Category names read back from a file; an unknown material category falls back to Other. */
    @Test
    void categoriesAreFoundByTheirNames() {
        ConstructionLib.MaterialCategory mc = new ConstructionLib.MaterialCategory();
        for (MaterialCategoryType t : MaterialCategoryType.values()) {
            // Material categories are found by toString, construction categories by getName, so
            // each round trip uses its own name source.
            mc.setName(t.toString());
            assertSame(t, MaterialCategoryType.fromCat(mc));
        }
        mc.setName("Unknown stuff");
        // Any unmatched material category name resolves to OTHER.
        assertSame(MaterialCategoryType.OTHER, MaterialCategoryType.fromCat(mc));
        ConstructionLib.ConstructionCategory cc = new ConstructionLib.ConstructionCategory();
        for (ConstructionCategoryType t : ConstructionCategoryType.values()) {
            cc.setName(t.getName());
            assertSame(t, ConstructionCategoryType.fromCat(cc));
        }
    }

    /** A layer without thickness is invalid, and so is a construction type without layers. */
    @Test
    void thinLayersAndEmptyConstructionTypesAreReported() throws Exception {
        // A layer of thickness 0 is invalid and becomes valid at 2; a ROOF type without layers is
        // invalid until that layer is added; each state is polled since validity may update later.
        ItemLayer layer = Fx.call(() -> new ItemLayer(material(MaterialCategoryType.WOOD, "Softwood"), 0, mem));
        waitFor(() -> !layer.validProperty().get());
        Fx.run(() -> layer.thicknessProperty().set(2));
        waitFor(layer.validProperty()::get);
        ItemConstructionType empty = Fx.call(() -> new ItemConstructionType(ConstructionCategoryType.ROOF, mem));
        waitFor(() -> !empty.validProperty().get());
        Fx.run(() -> empty.getLayers().add(layer));
        waitFor(empty.validProperty()::get);
    }
}
