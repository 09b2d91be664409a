/*
 * Holds a variant identifier and description that belong to a physics library, and its id property
 * doubles as the item name. Its protection follows the library's, and renaming is ignored while
 * protected. Copies can get a fresh bracketed name, checked against the library's existing variant
 * ids.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariantId;
import eu.weldanor.utils.InterfaceUtils;
import eu.weldanor.utils.Namer;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemBuildingPhysicsVariantId extends Item<MemoryPhysics> {
    private final StringProperty id = new SimpleStringProperty();
    private final StringProperty description = new SimpleStringProperty("");
    private final ItemPhysicsLibrary parent;

    public ItemBuildingPhysicsVariantId(String newName, ItemPhysicsLibrary library, MemoryPhysics m) {
        super(m);
        id.set(newName);
        parent = library;
        InterfaceUtils.disableNoName(id);
        protection.bind(library.protectionProperty());
    }

    /**
     * Builds from parsed data: the id goes through the main constructor, then the description is
     * set.
     */
    public ItemBuildingPhysicsVariantId(BuildingPhysicsVariantId variantId, ItemPhysicsLibrary library, MemoryPhysics m) {
        this(variantId.getId(), library, m);
        description.set(variantId.getDescription());
    }

    public StringProperty idProperty() {
        return id;
    }

    public StringProperty descriptionProperty() {
        return description;
    }

    @Override
    public ItemBuildingPhysicsVariantId copy() {

            return copy(true);
    }


    /**
     * With isBrother true, the current name and all library variant ids go to Namer.nameBracket to
     * produce the clone's name; otherwise the clone keeps the same name. The clone is not added to
     * the library's variant list here.
     */
    public ItemBuildingPhysicsVariantId copy(boolean isBrother) {

        String name =  isBrother ? Namer.nameBracket(this.getName(),
                Utils.listString(parent.getListOfVariants(), v -> v.idProperty().get())) : getName();


        ItemBuildingPhysicsVariantId clone = new ItemBuildingPhysicsVariantId(name, parent, memory);
        clone.descriptionProperty().set(descriptionProperty().get());
        return clone;
    }

    @Override
    public String getName() {
        return idProperty().get();
    }

    @Override
    public void setName(String newName) {
        if (!isProtected()){
            idProperty().set(newName);
        }
    }


}
