/*
 * Represents one usage type under a library, keeping one ItemUsageVariant for every variant id the
 * library defines, whether or not the type declares it. generateUtManagement creates these
 * variants and indexes them by name in idsMap. A ListFollow adds or removes variants as the
 * library's variant-id list changes. Declared variants are the type's children; createChild hands
 * out the next one not yet a child, adding a new library-wide variant id when none is left.
 * Changing the id revalidates the library, so duplicate ids are reported.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.ListFollow;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.utils.Namer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * This represent an item of usage type like residential
 *
 */
public class ItemUsageType extends ItemUsageCategory<ItemUsageVariant, ItemUsageLibrary> {

    private StringProperty id = new SimpleStringProperty("New usage type");
    private StringProperty description = new SimpleStringProperty("Description");

    // variants of this usage type, by variant id
    private Map<String, ItemUsageVariant> idsMap = new HashMap<>();

    /**
     * All variants of this type, declared or not, kept in step with the library's variant ids.
     */
    ObservableList<ItemUsageVariant> existingVariants = FXCollections.observableArrayList();

    public ItemUsageType(ItemUsageLibrary par, MemoryUsage memory) {
        super(par, memory);
        level = 1;

        id.addListener((ob, ol, ne) -> par.validate());

        generateUtManagement();

    }

    /**
     * Loads id, description and category data from ut, then fills each variant listed in ut and
     * marks it declared. Every variant id in ut must already be among the library's variant ids,
     * since the idsMap lookup result is dereferenced directly.
     */
    public ItemUsageType(ZoneUsageType ut, ItemUsageLibrary par, MemoryUsage memory) {

        super(par, ut, memory);
        level = 1;

        id.set(ut.getId());
        description.set(ut.getDescription());

        id.addListener((ob, ol, ne) -> par.validate());
        generateUtManagement();
        ut.getZoneUsageVariant().forEach(var -> {
            idsMap.get(var.getId()).takeValuesFrom(var);
            idsMap.get(var.getId()).setDeclared(true);
        });

    }

    /**
     * Must run after the parent is set, as it reads the library's variant list through
     * getLibItem().
     */
    private void generateUtManagement() {

        // from the existing variants in parents .ID

        getLibItem().getListOfVariants().forEach(var -> {
            ItemUsageVariant itemVariant = new ItemUsageVariant(this, var, memory);
            // Each variant starts with all fields inherited from this type.
            itemVariant.inheritAllFields();
            existingVariants.add(itemVariant);
            idsMap.put(itemVariant.getName(), itemVariant);
        });

        // The follower mirrors later changes of the library's variant-id list into
        // existingVariants, using the creator and delete action below.
        ListFollow<ItemBuildingUsageVariantId, ItemUsageVariant> follower = new ListFollow<>(
                getLibItem().getListOfVariants(), existingVariants);

        // creators are needed
        follower.setCreator(variantId -> {

            ItemUsageVariant newVariant = new ItemUsageVariant(this, variantId, memory);

            newVariant.inheritAllFields();
            idsMap.put(newVariant.getName(), newVariant);
            System.out.println("adding to variants list in :  " + getLibItem().getName() + " : " + newVariant.getName());
            return newVariant;

        });

        follower.setDeleteAction(var -> {
            System.out
                    .println("removing to variants list in :  " + getLibItem().getName() + " : " + var.getName());
            // The two-argument remove drops the entry only if the name still maps to this very
            // variant.
            idsMap.remove(var.getName(), var);
        });

        validate();

        linkToStack(memory.mainGuiController.actionStack);

    }

    /**
     * Only id and description are copied here; ItemUsageCategory.copy(V) moves the category data
     * and variants afterwards.
     */
    @Override
    public ItemUsageType copySpecificParameters(ItemUsageLibrary targetParent) {

        ItemUsageType clone = new ItemUsageType(targetParent, memory);
        clone.nameProperty().set(nameProperty().get());
        clone.descriptionProperty().set(description.get());
        return clone;
    }

    /**
     * Each declared variant of this type is matched by name in the clone's idsMap, marked declared
     * there and given this variant's values, so the clone's library must hold the same variant
     * ids.
     */
    @Override
    public void copyVariants(ItemUsageType clone) {
        getChildren().forEach((var) -> {
            System.out.println("Search " + var.getName() + " in " + clone.idsMap);
            ItemUsageVariant cloneVar = clone.idsMap.get(var.getName());
            cloneVar.setDeclared(true);
            var.transferProperties(var, cloneVar, clone);
        });
    }

    @Override
    public ItemUsageLibrary getLibItem() {
        return parent;
    }

    @Override
    public ItemUsageType getUtItem() {
        return this;
    }

    @Override
    public String getGenericString() {
        return "variant";
    }

    @Override
    public String toString() {
        return id.get() + " (" + description.get() + ") \n";
    }

    @Override
    public String getName() {
        return id.get();
    }

    @Override
    public void setName(String newName) {
        this.id.set(newName);

    }

    public StringProperty descriptionProperty() {
        return description;
    }

    @Override
    public StringProperty nameProperty() {
        return id;
    }

    public StringProperty idProperty() {
        return id;
    }

    @Override
    public MainGuiControllerUsage.MiddlePane getAskedPane() {
        return MainGuiControllerUsage.MiddlePane.BUILDING_USAGE;
    }

    @Override
    public ItemUsageVariant createChild() {

        return getNextExistingVariant();

    }

    @Override
    public void linkToStack(ActionStack stack) {

        super.linkToStack(stack);
        stack.addObservable(id);
        stack.addObservable(description);

    }

    /**
     * Returns the first variant in existingVariants that is not yet a child. When every variant is
     * in use, it adds a new library variant id derived from "New variant" and the current variant
     * names.
     */
    public ItemUsageVariant getNextExistingVariant() {
        List<ItemUsageVariant> remaining = existingVariants.stream().filter(v -> !getChildren().contains(v))
                .collect(Collectors.toList());
        if (remaining.isEmpty()) {
            // create new variant ID
            String newId = Namer.nameBracket("New variant",
                    Utils.listString(getLibItem().getListOfVariants(), variant -> variant.getName()));

            // Leads to adding in Id list
            ItemBuildingUsageVariantId newVariantId = new ItemBuildingUsageVariantId(newId, getLibItem(), memory);
            getLibItem().getListOfVariants().add(newVariantId);
            // The variant for the id just added is taken as the last entry of existingVariants.
            ItemUsageVariant result = existingVariants.get(existingVariants.size() - 1);
            result.linkToStack(memory.mainGuiController.actionStack);

            result.inheritAllFields();
            return result;
        } else {
            return remaining.get(0);
        }
    }

}
