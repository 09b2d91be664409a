/*
 * Base of the usage-library tree items, each typed by its child and parent item types. Library,
 * type and variant lookups climb the parent chain; a library returns itself. An item sits at level
 * 2 only if it is a variant. Protection is never stored per item: it is always read from the
 * owning library.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.ItemBuilding;

import javafx.collections.ObservableList;

public abstract class ItemBuildingUsage<T extends ItemBuildingUsage<?, ?>, U extends ItemBuildingUsage<?, ?>> extends ItemBuilding<T, U, MemoryUsage> {
    public ItemBuildingUsage(U par, MemoryUsage m) {
        super(par, m);
    }

    @Override
    public ObservableList<T> getChildren() {
        return children;
    }

    public ItemUsageLibrary getLibItem() {
        // Recurses up `parent` until an `ItemUsageLibrary` is reached. For example, a variant asks
        // its type, which asks the library.
        return (this instanceof ItemUsageLibrary) ? (ItemUsageLibrary) this : parent.getLibItem();
    }

    public abstract ItemUsageType getUtItem();

    public ItemUsageVariant getVarItem() {
        // Only items on level 2 are variants
        return (level == 2) ? (ItemUsageVariant) this : null;
    }

    @Override
    public U getParent() {
        return parent;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public abstract String getGenericString();

    @Override
    public abstract String toString();

    @Override
    public boolean isProtected() {
        // Locking a library therefore locks every item beneath it at once.
        return getLibItem().isProtected();
    }

    @Override
    public final boolean isLib() {
        return this instanceof ItemUsageLibrary;
    }

    public boolean isUt() {
        return this == getUtItem();
    }

    @Override
    public boolean isVar() {
        return getVarItem() != null;
    }

    public abstract MainGuiControllerUsage.MiddlePane getAskedPane();
}
