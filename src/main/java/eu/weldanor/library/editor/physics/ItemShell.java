/*
 * Holds the envelope settings for one construction category within a building physics category:
 * construction, window and shading type, window ratio and short wave reflectance, each an
 * inherited property, plus an undeclared flag. The functions list gives those five properties in a
 * fixed order, so copying, binding, parenting and action stack registration treat them alike.
 * setParent links each one to the same property of a parent shell, and getFrom fills them from
 * parsed data, binding any missing reference. A change to any of the six values re-runs validation
 * of the related category.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.physics.ShellProperties;
import eu.weldanor.utils.InheritedProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;

public class ItemShell extends Item<MemoryPhysics> implements ActionStack.Linkable {

    private InheritedProperties<ItemConstructionType> constructionType;
    private InheritedProperties<ItemWindowType> windowType;
    private InheritedProperties<ItemShadingType> shadingType;
    private InheritedProperties<Double> windowRatio;
    private InheritedProperties<Double> shortWaveReflectance;
    final ItemConstructionType.ConstructionCategoryType shell;

    /**
     * Set when the parsed data has no entry for this shell; it is outside the functions list, so
     * copy handles it separately and linkToStack does not register it.
     */
    private BooleanProperty undeclared =  new SimpleBooleanProperty(false);

    public final Function<ItemShell, InheritedProperties<?>> p1 = e -> e.constructionTypeProperty();
    public final Function<ItemShell, InheritedProperties<?>> p2 = e -> e.shortWaveReflectanceProperty();
    public final Function<ItemShell, InheritedProperties<?>> p3 = e -> e.windowTypeProperty();
    public final Function<ItemShell, InheritedProperties<?>> p4 = e -> e.windowRatioProperty();
    public final Function<ItemShell, InheritedProperties<?>> p5 = e -> e.shadingTypeProperty();
    /**
     * The list order fixes the order in which bulk operations visit the properties; each function
     * returns the property of the shell passed in, so the same function reaches the matching
     * property on a clone or parent.
     */
    public final List<Function<ItemShell, InheritedProperties<?>>> functions = Arrays.asList(
            p1,
            p2,
            p3,
            p4,
            p5
    );
    @SuppressWarnings("unchecked")
    public ItemShell(ItemConstructionType.ConstructionCategoryType type, ItemBuildingPhysicsCategory<?,?> relatedCategory, MemoryPhysics m) {
        super(m);
        constructionType = new InheritedProperties<>("Construction type");
        windowType = new InheritedProperties<>("Window type");
        shadingType = new InheritedProperties<>("Shading type");
        windowRatio = new InheritedProperties<>("Window ratio");
        shortWaveReflectance = new InheritedProperties<>("Short wave reflectance");

        shell = type;
        // validate
        ChangeListener<? super Object> listener = (observable, oldValue, newValue) -> {
            relatedCategory.validate();
        };
        for(Property p: new Property[]{windowRatio, shortWaveReflectance, constructionType, windowType, shadingType, undeclared}){
            p.addListener(listener);
        }
        linkToStack(this.memory.mainGuiController.actionStack);
    }

    /**
     * Passes each of the five property pairs to ItemBuildingPhysicsCategory.assignClone, with the
     * clone's property first and this one second, then copies the undeclared flag and registers
     * the clone.
     */
    public void copy(final ItemShell clone, final ItemBuildingPhysicsCategory<?, ?> relatedCategory) {
        functions.forEach(f -> ItemBuildingPhysicsCategory.assignClone(f.apply(clone),f.apply(this)));
        clone.undeclaredProperty().set(undeclared.get());
        clone.linkToStack(this.memory.mainGuiController.actionStack);
    }

    public void inheritAllFields(){
        // Calls bind() on all five properties, as getFrom does for a single missing reference.
        functions.forEach(f -> f.apply(this).bind());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setParent(ItemShell parentShell) {
        functions.forEach(f -> ((InheritedProperties) f.apply(this)).setParent(f.apply(parentShell)));
    }

    /**
     * A null shellP only sets undeclared and leaves the five properties as they are. Otherwise a
     * null id binds that property, and a present id is resolved through its map, where an id
     * absent from the map sets null. Window ratio and reflectance go through assignProperty.
     */
    public void getFrom(ShellProperties shellP, Map<String, ItemConstructionType> ctMap, Map<String, ItemWindowType> wtMap, Map<String, ItemShadingType> stMap) {
        if (shellP == null) {
            undeclared.set(true);
        } else {
            if (shellP.getConstructionTypeId() == null) constructionType.bind();
            else constructionType.set(ctMap.get(shellP.getConstructionTypeId()));
            if (shellP.getWindowTypeId() == null) windowType.bind();
            else windowType.set(wtMap.get(shellP.getWindowTypeId()));
            if (shellP.getShadingTypeId() == null) shadingType.bind();
            else shadingType.set(stMap.get(shellP.getShadingTypeId()));
            ItemBuildingPhysicsCategory.assignProperty(windowRatio, shellP.getWindowRatio());
            ItemBuildingPhysicsCategory.assignProperty(shortWaveReflectance, shellP.getShortWaveReflectance());
        }
        linkToStack(this.memory.mainGuiController.actionStack);
    }

    public InheritedProperties<Double> windowRatioProperty() {
        return windowRatio;
    }
    public InheritedProperties<Double> shortWaveReflectanceProperty() {
        return shortWaveReflectance;
    }
    public InheritedProperties<ItemConstructionType> constructionTypeProperty() {
        return constructionType;
    }
    public InheritedProperties<ItemWindowType> windowTypeProperty() {
        return windowType;
    }
    public InheritedProperties<ItemShadingType> shadingTypeProperty() {
        return shadingType;
    }

    public ItemConstructionType.ConstructionCategoryType getShell() { return shell; }

    public BooleanProperty undeclaredProperty(){
        return undeclared;
    }

    public boolean isUndeclared(){
        return undeclared.get();
    }

    @Override
    public void linkToStack(ActionStack stack){
        functions.forEach(f -> stack.addObservable(f.apply(this)));
    }


    @Override
    public String getName() {
        return "shell " + shell;
    }

    /**
     * The name derives from the construction category, so renaming is ignored.
     */
    @Override
    public void setName(String newName) {}

    /**
     * Always throws: a shell must be copied with copy(clone, relatedCategory).
     */
    @Override
    public ItemShell copy() {
        throw new IllegalAccessError("Shell copy should always precise the related category in parameters");
    }

    @Override
    public String toString() {
        return shell.getName();
    }

}
