/*
 * Holds the usage libraries read from files and mirrors them into the editor tree.
 * assignToTreeRoot builds a three-level chain of ListFollowTree followers, one level each for the
 * libraries, their usage types and the variants of each type, so that the tree items' children
 * follow the item lists. importLibrary wraps a read library, adds it to that list and selects its
 * tree node. assignToTreeRoot has to run before importLibrary, because the import reads
 * treeViewRoot and expects the library's node to be the root's last child.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Memory;
import eu.weldanor.library.editor.utils.ListFollow;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;

import java.io.File;
import java.util.logging.Logger;

import javafx.scene.control.TreeItem;

/**
 * Dedicated class to store the elements that are read in the file.
 *
 */
public class MemoryUsage extends Memory<ItemBuildingUsage<?,?>, ItemUsageLibrary, MainGuiControllerUsage, BuildingUsageLibrary> {

    public static final Logger LOGGER = Logger.getLogger(MemoryUsage.class.getName());

    private ListFollow.ListFollowTree<ItemUsageLibrary, ItemBuildingUsage<?,?>> libraryFollower;

    public MemoryUsage(MainGuiControllerUsage mainGuiController) {
        super(mainGuiController);
    }

    @Override
    public void assignToTreeRoot(TreeItem<ItemBuildingUsage<?,?>> rootTreeItem) {
        this.treeViewRoot = rootTreeItem;
        // The top follower keeps the root's children in step with the libraries list.
        libraryFollower = new ListFollow.ListFollowTree<>(libraries, rootTreeItem.getChildren());
        // Called for each library entering the list; it builds the library's node and a nested
        // follower for its usage types.
        libraryFollower.setCreator(newlib->{
            TreeItem<ItemBuildingUsage<?,?>> libTreeItem = new TreeItem<>(newlib);
            ListFollow.ListFollowTree<ItemUsageType, ItemBuildingUsage<?, ?>> followerUT = new ListFollow.ListFollowTree<>(newlib.getChildren(), libTreeItem.getChildren());
            followerUT.setCreator(newut->{

                TreeItem<ItemBuildingUsage<?,?>> subTreeItem = new TreeItem<>(newut);
                // Variants are the leaves, so their follower gets no creator here.
                ListFollow.ListFollowTree<ItemUsageVariant, ItemBuildingUsage<?, ?>> followerVAR = new ListFollow.ListFollowTree<>(newut.getChildren(), subTreeItem.getChildren());
                followerVAR.initTransmission();

                return subTreeItem;
            });
            followerUT.initTransmission();
            // Library nodes open expanded so their usage types are visible right away.
            libTreeItem.setExpanded(true);
            return libTreeItem;
        });
        libraryFollower.initTransmission();
    }

    /**
     * On any exception the library leaves the list again, and the exception is passed on to the
     * caller.
     */
    @Override
    public void importLibrary(BuildingUsageLibrary library, File initialFile) {
        // Kept outside the try so the catch block can take the library back out of the list.
        ItemUsageLibrary aLibrary = null;
        try {
            LOGGER.info(String.format("Importing library %s ...", library.getName())); //$NON-NLS-1$
            aLibrary = new ItemUsageLibrary(library, initialFile, this);
            // Adding before init and selection matters: the follower has to create the tree node
            // that the next lines select as the last child of the root.
            libraries.add(aLibrary);
            aLibrary.init();
            UsageTreeController.TREE.get().getSelectionModel().select(treeViewRoot.getChildren().get(treeViewRoot.getChildren().size()-1));
            aLibrary.linkToStack(mainGuiController.actionStack);
            LOGGER.info(String.format("Imported %d building usage types", aLibrary.getChildren().size())); //$NON-NLS-1$
        }catch (Exception ex){
            ex.printStackTrace();
            LOGGER.info("Failed to import the library into the editor due to "+ex.getMessage());
            libraries.remove(aLibrary);
            // Rethrown unchecked, so callers need no throws clause but still see the failure.
            throw new IllegalStateException(ex);
        }
    }
}
