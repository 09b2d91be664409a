/*
 * Models an inclusive from–to year range inside a building type, whose children are its declared
 * variants. For every variant id in the library, it keeps one variant object in existingVariants
 * and in a map keyed by name. A ListFollow follower is given a creator and a delete action for
 * that list. The display name is derived from the years unless auto naming is off, and year
 * changes make the parent type revalidate for overlaps. Variants become children only when
 * declared or through getNextExistingVariant.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.ListFollow;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.BuildingYearRange;
import eu.weldanor.utils.Namer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.datatype.XMLGregorianCalendar;

public class ItemBuildingYearRange extends ItemBuildingPhysicsCategory<ItemBuildingPhysicsVariant, ItemBuildingType> {
    /**
     * Integer.MIN_VALUE and Integer.MAX_VALUE act as open bounds, so a new range covers every
     * year.
     */
    private IntegerProperty from = new SimpleIntegerProperty(Integer.MIN_VALUE);
    private IntegerProperty to = new SimpleIntegerProperty(Integer.MAX_VALUE);
    private StringProperty name = new SimpleStringProperty("Global");
    private StringProperty autoName = new SimpleStringProperty("Global");
    private BooleanProperty auto = new SimpleBooleanProperty(true);
    /**
     * Maps a variant name to this range's variant for it. It is filled for each library id and
     * updated by the follower's creator and delete action.
     */
    private Map<String, ItemBuildingPhysicsVariant> idsMap = new HashMap<>();
    /**
     * Holds a variant for every library variant id, declared or not; the children are drawn from
     * it.
     */
    ObservableList<ItemBuildingPhysicsVariant> existingVariants = FXCollections.observableArrayList();

    public ItemBuildingYearRange(ItemBuildingType par, MemoryPhysics m) {
        super(par, m);
        level = 2;
        initName();
        generateByrManagement();
    }

    public ItemBuildingYearRange(BuildingYearRange byr, ItemBuildingType aLevel1,
                                 Map<String, ItemConstructionType> ctMap, Map<String, ItemWindowType> wtMap,
                                 Map<String, ItemShadingType> stMap, MemoryPhysics m) {
        super(aLevel1, byr, ctMap, wtMap, stMap, m);
        level = 2;
        // initName runs before the years are assigned, so its listeners recompute the automatic
        // name from the parsed years.
        initName();
        assign(from, byr.getFromInclusive(), Integer.MIN_VALUE);
        assign(to, byr.getToInclusive(), Integer.MAX_VALUE);
        // A parsed name is kept as custom only when it is non-empty and differs from the name the
        // years alone would produce. auto is switched off first because its listener unbinds name,
        // and a bound property cannot be set.
        if (byr.getName() != null && !byr.getName().equals("") && !byr.getName().equals(Utils.displayer(byr))) {
            auto.set(false);
            name.set(byr.getName());
        }
        generateByrManagement();
        // Each variant in the source is looked up by id among the variants just created, filled
        // with its values and declared, which adds it to the children.
        byr.getBuildingPhysicsVariant().forEach(variant -> {
            idsMap.get(variant.getId()).takeValuesFrom(variant, ctMap, wtMap, stMap);
            idsMap.get(variant.getId()).setDeclared(true);
        });
    }

    private void generateByrManagement() {
        getLibItem().getListOfVariants().forEach(var ->

        {
            ItemBuildingPhysicsVariant itemVariant = new ItemBuildingPhysicsVariant(this, var, memory);
            itemVariant.inheritAllFields();
            existingVariants.add(itemVariant);
            idsMap.put(itemVariant.getName(), itemVariant);
        });


        ListFollow<ItemBuildingPhysicsVariantId, ItemBuildingPhysicsVariant> follower = new ListFollow<>(getLibItem().getListOfVariants(),
                existingVariants);
        // The creator builds a variant for a new id and registers it by name; the delete action
        // removes that name's entry.
        follower.setCreator(id ->
        {
            ItemBuildingPhysicsVariant newVariant = new ItemBuildingPhysicsVariant(this, id, memory);
            newVariant.inheritAllFields();
            idsMap.put(newVariant.getName(), newVariant);
            System.out.println("adding to variants list in :  " + getLibItem().getName() + " : " + newVariant.getName());
            return newVariant;

        });
        follower.setDeleteAction(var ->

        {
            System.out.println("removing to variants list in :  " + getLibItem().getName() + " : " + var.getName());
            idsMap.remove(var.getName(), var);

        });

        // Year changes revalidate the parent type, whose verify checks this range against its
        // siblings.
        from.addListener((ob, ol, ne) -> parent.validate());
        to.addListener((ob, ol, ne) -> parent.validate());
        this.validate();
        linkToStack(memory.mainGuiController.actionStack);


    }

    private void assign(IntegerProperty property, XMLGregorianCalendar date, Integer defaultValue) {
        try {
            // A missing date makes date.getYear() throw NullPointerException, which falls back to
            // the default; for example, no start year gives Integer.MIN_VALUE.
            property.set(date.getYear());
        } catch (NullPointerException ex) {
            property.set(defaultValue);
        }
    }


    private void initName() {
        // Both years feed the automatic name, and name stays bound to it as long as auto is on.
        from.addListener((ob, ol, ne) -> autoName.set(Utils.displayer(from.get(), to.get())));
        to.addListener((ob, ol, ne) -> autoName.set(Utils.displayer(from.get(), to.get())));
        name.bind(autoName);

        from.addListener((ob, ol, ne) -> {
            // A start year of Integer.MAX_VALUE is reset to Integer.MIN_VALUE.
            if (ne.intValue() == Integer.MAX_VALUE) {
                from.set(Integer.MIN_VALUE);
            }
        });
        auto.addListener((ob, ol, ne) -> {
            if (ne) {
                name.bind(autoName);
            } else {
                name.unbind();
            }
        });

    }

    @Override
    public ItemBuildingYearRange copySpecificParameters(ItemBuildingType targetParent) {
        ItemBuildingYearRange clone = new ItemBuildingYearRange(targetParent, memory);
        // auto is turned off before setName because name is bound to the automatic name while auto
        // is on.
        if (!this.isAuto()) {
            clone.setAuto(false);
            clone.setName(this.getName());
        }
        clone.fromProperty().set(this.fromProperty().get());
        clone.toProperty().set(this.toProperty().get());

        // Each declared variant is matched by name with the clone's own variant, which is declared
        // there and receives the transferred properties.
        getChildren().forEach(var -> {
            System.out.println("Search " + var.getName() + " in " + clone.idsMap);
            ItemBuildingPhysicsVariant cloneVar = clone.idsMap.get(var.getName());
            cloneVar.setDeclared(true);
            var.transferProperties(var, cloneVar, clone);

        });

        return clone;


    }



    @Override
    public ItemPhysicsLibrary getLibItem() {
        return parent.getParent();
    }

    @Override
    public ItemBuildingType getBtItem() {
        return parent;
    }

    @Override
    public ItemBuildingYearRange getByrItem() {
        return this;
    }

    @Override
    public String getGenericString() {
        return "variant";
    }

    @Override
    public String toString() {
        return name.get() + " (" + getBtItem().getName() + ")";
    }

    public boolean isAuto() {
        return auto.get();
    }

    public void setAuto(boolean b) {
        auto.set(b);
    }

    @Override
    public String getName() {
        return name.get();
    }

    @Override
    public void setName(String newName) {
        name.set(newName);
    }

    @Override
    public StringProperty nameProperty() {
        return name;
    }

    public IntegerProperty toProperty() {
        return to;
    }

    public IntegerProperty fromProperty() {
        return from;
    }

    @Override
    public ItemBuildingPhysicsVariant createChild() {
        return getNextExistingVariant();
    }

    @Override
    public void linkToStack(ActionStack stack) {
        super.linkToStack(stack);
        stack.addObservable(from);
        stack.addObservable(to);
        stack.addObservable(name);
        stack.addObservable(autoName);
    }

    public ItemBuildingPhysicsVariant getNextExistingVariant() {
        // Candidates are the variants not yet among the children, and the first one is returned.
        List<ItemBuildingPhysicsVariant> remaining = existingVariants.stream().filter(v -> !getChildren().contains(v)).collect(Collectors.toList());
        if (remaining.isEmpty()) {
            {
                // When every variant is already used, a new id with a bracketed "New variant" name
                // is added to the library. The last entry of existingVariants is then taken as its
                // variant.
                String newId = Namer.nameBracket("New variant",
                        Utils.listString(getLibItem().getListOfVariants(), id -> id.getName()));
                ItemBuildingPhysicsVariantId id = new ItemBuildingPhysicsVariantId(newId, getLibItem(), memory);
                getLibItem().getListOfVariants().add(id);
                ItemBuildingPhysicsVariant result = existingVariants.get(existingVariants.size() - 1);
                result.linkToStack(memory.mainGuiController.actionStack);
                result.inheritAllFields();
                return result;
            }
        } else {
            return remaining.get(0);
        }
    }
    
    public boolean haveAYearInCommon(ItemBuildingYearRange byr2){
        int from1 = this.fromProperty().get();
        int to1 = this.toProperty().get();
        int from2 = byr2.fromProperty().get();
        int to2 = byr2.toProperty().get();
        // An inclusive overlap test: 1950–1970 and 1970–1990 share 1970 and return true, while
        // 1950–1969 and 1970–1990 return false. A range that contains the other is caught by the
        // last two tests.
        return (from1 <= from2 && from2 <= to1) ||
                (from1 <= to2 && to2 <= to1) ||
                (from2 <= from1 && from1 <= to2) ||
                (from2 <= to1 && to1 <= to2);
    }


}
