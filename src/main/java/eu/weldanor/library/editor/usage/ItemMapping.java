/*
 * Holds one editable mapping from a numeric id to a primary and a secondary zone usage type id,
 * either empty or read from a JAXB AlkisMapping. Both constructors bind the item's protection to
 * the owning usage library and attach a listener so that a change to either type id makes that
 * library validate again. Copies keep the values and can be moved to another library.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.jaxb.usage.AlkisMapping;

import javafx.beans.property.LongProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

public class ItemMapping extends Item<MemoryUsage> {
    private LongProperty id = new SimpleLongProperty();
    private StringProperty primaryId = new SimpleStringProperty();
    private StringProperty secondaryId = new SimpleStringProperty();
    private ItemUsageLibrary usageLibrary;

    //Create a new empty AlkisMapping
    public ItemMapping(MemoryUsage memory, ItemUsageLibrary usageLibrary) {
        super(memory);
        id.set(0L);
        primaryId.set("");
        secondaryId.set("");
        // The listener reads the usageLibrary field only when a change fires, so registering it
        // before the field is assigned still reaches the library.
        initListening();
        this.usageLibrary = usageLibrary;
        protection.bind(usageLibrary.protectionProperty());
    }

    //Create from a JAXB AlkisMapping
    public ItemMapping(AlkisMapping alkisMapping, ItemUsageLibrary usageLibrary, MemoryUsage memory) {
        super(memory);
        this.usageLibrary = usageLibrary;
        id.set(alkisMapping.getId());
        primaryId.set(alkisMapping.getPrimaryZoneUsageTypeId());
        secondaryId.set(alkisMapping.getSecondaryZoneUsageTypeId());
        protection.bind(usageLibrary.protectionProperty());
        initListening();
    }

    /**
     * Only the two type ids are watched; changing the id alone does not trigger validation.
     */
    private void initListening() {
        ChangeListener<String> listener = (observable, oldValue, newValue) -> usageLibrary.validate();
        primaryId.addListener(listener);
        secondaryId.addListener(listener);
    }

    public LongProperty idProperty() {
        return id;
    }

    public StringProperty primaryIdProperty() {
        return primaryId;
    }

    public StringProperty secondaryIdProperty() {
        return secondaryId;
    }

    public ItemUsageLibrary getUsageLibrary() {
        return usageLibrary;
    }

    public void setUsageLibrary(ItemUsageLibrary usageLibrary) {
        this.usageLibrary = usageLibrary;
    }

    @Override
    public ItemMapping copy() {
        // Setting the copied values below fires the clone's listeners, which validate the library
        // this mapping belongs to.
        ItemMapping clone = new ItemMapping(this.memory, this.usageLibrary);
        clone.idProperty().set(this.idProperty().get());
        clone.primaryIdProperty().set(this.primaryIdProperty().get());
        clone.secondaryIdProperty().set(this.secondaryIdProperty().get());
        return clone;
    }


    public ItemMapping copy(ItemUsageLibrary cloneLibrary) {
        ItemMapping clone = copy();
        // The clone validates and follows the protection of the library it is copied into.
        clone.setUsageLibrary(cloneLibrary);
        clone.protectionProperty().bind(cloneLibrary.protectionProperty());
        return clone;
    }

    @Override
    public String getName() {
        // For id 7 the name is "mapping 7". The name follows the id, which is why setName ignores
        // its argument.
        return "mapping " + idProperty().get();
    }

    @Override
    public void setName(String newName) {
    }
}
