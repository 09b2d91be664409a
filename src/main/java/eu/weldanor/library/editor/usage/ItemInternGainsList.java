/*
 * Keeps the ordered intern gains entries of one usage category in an observable list whose
 * additions and removals trigger validation of that category. getFrom rebuilds the list from JAXB
 * entries, setParent rebuilds it from a parent list, and copy fills another list; each of these
 * first clears the target list. List changes are not registered for undo, since linkToStack does
 * nothing.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.utils.InheritedProperties;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class ItemInternGainsList extends Item<MemoryUsage> implements ActionStack.Linkable {
    private ItemUsageCategory<?, ?> relatedCategory;
    /**
     * The change listener from the constructor is attached to this list instance.
     */
    private ObservableList<ItemInternGains> internGainsList = FXCollections.observableArrayList();

    public ItemInternGainsList(ItemUsageCategory<?, ?> relatedCategory, MemoryUsage memory) {
        super(memory);
        this.relatedCategory = relatedCategory;
        internGainsList.addListener((ListChangeListener<ItemInternGains>) c -> {
            // One validate per added or removed sub-change; permutations or updates alone do not
            // trigger it.
            while (c.next()) {
                if (c.wasRemoved() || c.wasAdded())
                    this.relatedCategory.validate();
            }
        });

    }

    /**
     * Works in two passes: first new entries for the target category are created and appended,
     * then values are copied by index, so entry i of this list lands in entry i of the clone.
     */
    public void copy(ItemInternGainsList clone, ItemUsageCategory<?, ?> relatedCategory) {
        clone.getInternGainsList().clear();
        internGainsList.forEach(ig -> {
            ItemInternGains newItemInternGains = new ItemInternGains(memory, relatedCategory);
            // For a variant, each new entry's properties inherit from the same parents as the
            // matching source entry.
            if (relatedCategory instanceof ItemUsageVariant) {
                newItemInternGains.functions.forEach(f -> ((InheritedProperties) f.apply(newItemInternGains)).setParent(f.apply(ig).getParentProperty()));
            }
            clone.getInternGainsList().add(newItemInternGains);
        });
        for (int i = 0; i < internGainsList.size(); i++) {
            internGainsList.get(i).copy(clone.getInternGainsList().get(i), relatedCategory);
        }
    }

    public void inheritAllFields() {
        internGainsList.forEach(ig -> ig.inheritAllFields());
    }

    public void setParent(ItemInternGainsList parent) {
        // Replaces all entries with one new entry per parent entry; each property and the load
        // take the parent entry's matching one as parent.
        internGainsList.clear();
        parent.getInternGainsList().forEach(ig -> {
            ItemInternGains newItemInternGains = new ItemInternGains(memory, relatedCategory);
            newItemInternGains.functions.forEach(f -> ((InheritedProperties) f.apply(newItemInternGains)).setParent(f.apply(ig)));
            newItemInternGains.getLoad().setParent(ig.getLoad());
            internGainsList.add(newItemInternGains);
        });
    }

    public void getFrom(List<ZoneUsageType.Occupancy.InternGains> internGains) {
        // Existing entries are dropped, and one entry is built per JAXB item, in file order.
        getInternGainsList().clear();
        internGains.forEach(i -> {
            ItemInternGains newItemInternGains = new ItemInternGains(i, memory, relatedCategory);
            getInternGainsList().add(newItemInternGains);
        });
    }

    public ObservableList<ItemInternGains> getInternGainsList() {
        return internGainsList;
    }

    /**
     * Swaps the list instance; the listener added in the constructor stays on the old one.
     */
    public void setInternGainsList(ObservableList<ItemInternGains> internGainsList) {
        this.internGainsList = internGainsList;
    }


    @Override
    public void linkToStack(ActionStack actionStack) {

    }

    @Override
    public Item copy(){
        // Callers must use the two-argument copy, which receives the target category.
        throw new IllegalAccessError("Occupancy copy should always precise the related category in parameters");
    }

    @Override
    public String getName() {
        return "Intern gains list";
    }

    @Override
    public void setName(String newName) {
    }

    public ItemUsageCategory<?, ?> getRelatedCategory() {
        return relatedCategory;
    }

    public void setRelatedCategory(ItemUsageCategory<?, ?> relatedCategory) {
        this.relatedCategory = relatedCategory;
    }
}
