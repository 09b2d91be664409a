package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.usage.ZoneUsageVariantId;
import eu.weldanor.utils.InterfaceUtils;
import eu.weldanor.utils.Namer;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * This class represents the "variantId typeVariant" of the library (from the schema). The "id" is designed by a name (or id).
 */
public class ItemBuildingUsageVariantId extends Item<MemoryUsage> {
    private final StringProperty id = new SimpleStringProperty(), description = new SimpleStringProperty("");
    private final ItemUsageLibrary parent;

    /**
     * Constructor designed for a totally new user defined item. The description is empty in this case.
     *
     * @param newName The unique name to display,
     * @param library The parent of this object.
     * @param m       The memory.
     */
    public ItemBuildingUsageVariantId(String newName, ItemUsageLibrary library, MemoryUsage m) {
        super(m);
        id.set(newName);
        parent = library;
        InterfaceUtils.disableNoName(id);
        // Protection follows the library's protection.
        this.protection.bind(library.protectionProperty());
    }

    /**
     * Instantiates a new Id typeVariant from a schema "id typeVariant".
     *
     * @param variantId The schema Id typeVariant.
     * @param library   The parent of this variant.
     * @param m         The {@link MemoryUsage} of the item.
     */
    public ItemBuildingUsageVariantId(ZoneUsageVariantId variantId, ItemUsageLibrary library, MemoryUsage m) {
        this(variantId.getId(), library, m);
        // Set after this(...), so the schema description replaces the empty default.
        description.set(variantId.getDescription());
    }

    public StringProperty idProperty() {
        return id;
    }

    public StringProperty descriptionProperty() {
        return description;
    }

    @Override
    public ItemBuildingUsageVariantId copy() {
        // The default copy is a sibling and gets a new bracketed name.
        return copy(true);
    }

    public ItemBuildingUsageVariantId copy(boolean isBrother) {
        // A sibling copy's name is built from this id and the ids of the library's variants; a
        // non-sibling copy keeps the same id. The clone is not added to the library here.
        String name = (isBrother) ? Namer.nameBracket(getName(), Utils.listString(parent.getListOfVariants(), v -> v.idProperty().get())) : getName();
        ItemBuildingUsageVariantId clone = new ItemBuildingUsageVariantId(name, parent, memory);
        clone.descriptionProperty().set(descriptionProperty().get());
        return clone;
    }

    @Override
    public String getName() {
        return idProperty().get();
    }

    @Override
    public void setName(String newName) {
        // Renaming a protected variant id is ignored without any error.
        if (!isProtected()) {
            idProperty().set(newName);
        }
    }
}
