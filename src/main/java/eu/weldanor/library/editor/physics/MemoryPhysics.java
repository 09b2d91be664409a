package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.Memory;
import eu.weldanor.library.editor.utils.ListFollow;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;
import eu.weldanor.library.jaxb.physics.ConstructionLib;
import eu.weldanor.library.jaxb.physics.ShadingLib;
import eu.weldanor.library.jaxb.physics.WindowLib;
import eu.weldanor.utils.Namer;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.Alert;
import javafx.scene.control.TreeItem;

/**
 * Extension to the memory for physics tab
 */
public class MemoryPhysics extends Memory<ItemBuildingPhysics<?, ?>, ItemPhysicsLibrary, MainGuiControllerPhysics, BuildingPhysicsLibrary> {

    public static final Logger LOGGER = Logger.getLogger(MemoryPhysics.class.getName());

    /**
     * A LinkedHashMap keeps the categories in the enum's declaration order.
     */
    public final Map<ItemConstructionType.MaterialCategoryType, ItemConstructionType.ItemMaterialCategory> materialCategories = new LinkedHashMap<>();

    public final ObservableList<ItemConstructionType> constructionTypes = FXCollections.observableArrayList();
    public final ObservableList<ItemWindowType> windowTypes = FXCollections.observableArrayList();
    public final ObservableList<ItemShadingType> shadingTypes = FXCollections.observableArrayList();

    private ListFollow.ListFollowTree<ItemPhysicsLibrary, ItemBuildingPhysics<?, ?>> libraryFollower;

    public MemoryPhysics(MainGuiControllerPhysics controller) {
        super(controller);

        // Instantiate material categories
        for (ItemConstructionType.MaterialCategoryType type : ItemConstructionType.MaterialCategoryType.values()) {
            ItemConstructionType.ItemMaterialCategory cat = new ItemConstructionType.ItemMaterialCategory(type, this);
            materialCategories.put(type, cat);
        }

        // Rename doubles in the construction, window and shading types
        constructionTypes.addListener((ListChangeListener<ItemConstructionType>) c -> renameDoubles(constructionTypes));
        windowTypes.addListener((ListChangeListener<ItemWindowType>) c -> renameDoubles(windowTypes));
        shadingTypes.addListener((ListChangeListener<ItemShadingType>) c -> renameDoubles(shadingTypes));
    }

    @Override
    public void assignToTreeRoot(TreeItem<ItemBuildingPhysics<?, ?>> rootTreeItem) {


        this.treeViewRoot = rootTreeItem;

        //Set the follower on the libraries
        this.libraryFollower = new ListFollow.ListFollowTree<>(libraries, rootTreeItem.getChildren());
        // This runs for each library added to libraries. The nested followers mirror building
        // types, year ranges and variants into matching tree items.
        libraryFollower.setCreator(newlib -> {

            //Create a tree item for the lib
            TreeItem<ItemBuildingPhysics<?, ?>> libTreeItem = new TreeItem<>(newlib);


            // Set the Follower on buildingtypes and refresh them as soon one is added
            ListFollow.ListFollowTree<ItemBuildingType, ItemBuildingPhysics<?, ?>> followerBT = new ListFollow.ListFollowTree<>(newlib.getChildren(), libTreeItem.getChildren());
            followerBT.setCreator(newbt -> {
                // Rename them
                List<String> list = Utils.listString(newlib.getChildren(), bt -> bt.idProperty().get());
                // A new building type's id is made unique among the ids of its sibling building
                // types.
                newbt.idProperty().set(Namer.nameJuxt(newbt.idProperty().get(), list, newbt.idProperty().get(), true));

                // Create an item from them
                TreeItem<ItemBuildingPhysics<?, ?>> treeItem = new TreeItem<>(newbt);

                //Set a follower on the year ranges
                ListFollow.ListFollowTree<ItemBuildingYearRange, ItemBuildingPhysics<?, ?>> followerBYR = new ListFollow.ListFollowTree<>(newbt.getChildren(), treeItem.getChildren());
                followerBYR.setCreator(newbyr -> {
                    // Create an item from them
                    TreeItem<ItemBuildingPhysics<?, ?>> subTreeItem = new TreeItem<>(newbyr);


                    //Set a follower on the variants
                    ListFollow.ListFollowTree<ItemBuildingPhysicsVariant, ItemBuildingPhysics<?, ?>> followerVAR = new ListFollow.ListFollowTree<>(newbyr.getChildren(), subTreeItem.getChildren());

                    // Each follower gets its creator before initTransmission is called.
                    followerVAR.initTransmission();

                    return subTreeItem;
                });
                followerBYR.initTransmission();

                return treeItem;
            });
            followerBT.initTransmission();

            // A new library's item is expanded so that its building types are visible at once.
            libTreeItem.setExpanded(true);
            return libTreeItem;
        });
        libraryFollower.initTransmission();
    }



    /**
     * The first occurrence keeps its name and later duplicates are renamed. The name is recorded
     * after any renaming, so a renamed item also counts when the next ones are checked.
     */
    private void renameDoubles(ObservableList<? extends Item<MemoryPhysics>> cts) {
        List<String> names = new ArrayList<>();
        for (Item ct : cts) {
            if (names.contains(ct.getName())) {
                ct.setName(Namer.nameBracket(ct.getName(), Utils.listString(cts, t -> t.getName())));
            }
            names.add(ct.getName());
        }
    }

    /**
     * Import the material categories into the editor
     * @param categories A collection of material categories
     * @param protection The protection property of the library
     * @return the hashmap that links imported id to new materials
     */
    public Map<Integer, ItemConstructionType.ItemMaterial> importMaterials(List<ConstructionLib.MaterialCategory> categories, BooleanProperty protection) {
        // Maps file ids to items. A material equal to one already in the category reuses that
        // item, so several ids, even from different libraries, can map to the same item.
        Map<Integer, ItemConstructionType.ItemMaterial> materialMap = new LinkedHashMap<>();

        // for each category
        for (ConstructionLib.MaterialCategory cat : categories) {
            // Uses the entry created in the constructor for each category type.
            ItemConstructionType.ItemMaterialCategory category = materialCategories.get(ItemConstructionType.MaterialCategoryType.fromCat(cat));

            for (ConstructionLib.MaterialCategory.Material mat : cat.getMaterial()) {

                ItemConstructionType.ItemMaterial aMat = new ItemConstructionType.ItemMaterial(mat, this);
                // look for an equal material, map it if it exists, add the new one to the category otherwise
                Optional<ItemConstructionType.ItemMaterial> equal = category.getMaterials().stream().filter(m -> m.equals(aMat)).findAny();
                if (equal.isPresent()) {
                    materialMap.put(mat.getId(), equal.get());
                    // bind replaces any earlier binding, so a shared material follows the
                    // protection of the library imported last.
                    equal.get().protectionProperty().bind(protection);
                } else {
                    // The material can be added
                    category.getMaterials().add(aMat);
                    materialMap.put(mat.getId(), aMat);
                    aMat.protectionProperty().bind(protection);
                }
            }
        }

        LOGGER.info(String.format("Imported %d materials", materialMap.size()));
        return materialMap;
    }

    /**
     * Import the construction lib into the editor
     * @param library The construction lib to import
     * @param protection the protection property of the library
     * @return the map that links construction ids to construction items
     */
    public Map<String, ItemConstructionType> importConstructionLib(ConstructionLib library, BooleanProperty protection) {
        // Materials are imported first because construction types are built from the materials
        // map.
        Map<String, ItemConstructionType> ctMap = new LinkedHashMap<>(); // from construction id to construction item

        // importMaterials and create the materials map
        Map<Integer, ItemConstructionType.ItemMaterial> materialsMap = importMaterials(library.getMaterialCategory(), protection);

        //for each category
        for (ConstructionLib.ConstructionCategory cat : library.getConstructionCategory()) {
            ItemConstructionType.ConstructionCategoryType type = ItemConstructionType.ConstructionCategoryType.fromCat(cat);

            //for each type
            for (ConstructionLib.ConstructionCategory.ConstructionType ct : cat.getConstructionType()) {
                ItemConstructionType aCt = new ItemConstructionType(ct, type, materialsMap, this);
                // look for the construction type
                Optional<ItemConstructionType> equal = constructionTypes.stream().filter(c -> c.equals(aCt)).findAny();
                if (equal.isPresent()) {
                    // if found put it in the map
                    ctMap.put(ct.getId(), equal.get());
                    equal.get().protectionProperty().bind(protection);
                } else {
                    // if not add the new construction type and map it
                    constructionTypes.add(aCt);
                    ctMap.put(ct.getId(), aCt);
                    aCt.protectionProperty().bind(protection);
                }
            }
        }
        // Sorted by name with String.compareTo, which is case-sensitive.
        constructionTypes.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
        LOGGER.info(String.format("Imported %d construction types", ctMap.size()));
        return ctMap;
    }

    /**
     * Import the window types from the lib to the editor
     * @param library The WindowLib to import
     * @param protection Protection property of the libray
     * @return The map that link the window ids to ItemWindowType
     */
    public Map<String, ItemWindowType> importWindowLib(WindowLib library, BooleanProperty protection) {
        Map<String, ItemWindowType> wtMap = new LinkedHashMap<>();

        for (WindowLib.WindowType wt : library.getWindowType()) {
            ItemWindowType aWt = new ItemWindowType(wt, this);
            // An existing entry is reused, and rebound to this protection, only when the filter
            // matches; otherwise aWt is added.
            Optional<ItemWindowType> equal = windowTypes.stream().filter(windowType -> windowType.equals(wt)).findAny();
            if (equal.isPresent()) {
                wtMap.put(wt.getId(), equal.get());
                equal.get().protectionProperty().bind(protection);
            } else {
                //if not create a new window type
                windowTypes.add(aWt);
                wtMap.put(wt.getId(), aWt);
                aWt.protectionProperty().bind(protection);
            }
        }
        windowTypes.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
        LOGGER.info(String.format("Imported %d window types", wtMap.size()));
        return wtMap;
    }

    /**
     * Import the shading types from the lib to the editor
     * @param library The ShadingLib to import
     * @param protection Protection property of the lib
     * @return The map that link the shading ids to ItemShadingType
     */
    public Map<String, ItemShadingType> importShadingLib(ShadingLib library, BooleanProperty protection) {

        Map<String, ItemShadingType> stMap = new LinkedHashMap<>();
        for (ShadingLib.ShadingType st : library.getShadingType()) {
            ItemShadingType aSt = new ItemShadingType(st, this);
            // Same reuse rule as for window types: a match is reused and rebound to this
            // protection, anything else is added as aSt.
            Optional<ItemShadingType> equal = shadingTypes.stream().filter(shadingType -> shadingType.equals(st)).findAny();
            if (equal.isPresent()) {
                stMap.put(st.getId(), equal.get());
                equal.get().protectionProperty().bind(protection);
            } else {
                shadingTypes.add(aSt);
                stMap.put(st.getId(), aSt);
                aSt.protectionProperty().bind(protection);
            }
        }
        shadingTypes.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
        LOGGER.info(String.format("Imported %d shading types", stMap.size()));
        return stMap;
    }

    @Override
    public void importLibrary(BuildingPhysicsLibrary library, File initialFile) {

        try {
            LOGGER.info(String.format("Importing library %s ...", library.getName()));
            // The items must exist before the library can be built from their maps. They therefore
            // bind to this interim property, which starts as false and is only later bound to the
            // library's own protection.
            BooleanProperty protection = new SimpleBooleanProperty(false);

            // Import the constructions, windows and shadings and get their maps
            Map<String, ItemConstructionType> ctMap = importConstructionLib(library.getConstructionLib(), protection);
            Map<String, ItemWindowType> wtMap = importWindowLib(library.getWindowLib(), protection);
            Map<String, ItemShadingType> stMap = importShadingLib(library.getShadingLib(), protection);

            ItemPhysicsLibrary aLibrary = new ItemPhysicsLibrary(library,
                    ctMap,
                    wtMap,
                    stMap,
                    initialFile,
                    this);

            //set protection property for the library
            protection.bind(aLibrary.protectionProperty());

            // Add the lib to the memory
            libraries.add(aLibrary);
            aLibrary.init();
            aLibrary.loadImages(initialFile);
                    // And select it
            PhysicsTreeController.TREE.get()
                    .getSelectionModel()
                    .select(treeViewRoot.getChildren().get(treeViewRoot.getChildren().size() - 1));

            aLibrary.linkToStack(mainGuiController.actionStack);

            LOGGER.info(String.format("Imported %d building types", aLibrary.getChildren().size()));
        } catch (Exception ex) {
            ex.printStackTrace();
            LOGGER.info("Failed to import the library into the editor due to " + ex.getMessage());
            new Alert(Alert.AlertType.ERROR, "The library " + library.getName() + " could not be imported.").show();
        }
    }
}
