/*
 * Represents one variant inside a building year range. It points at a library-wide variant id and
 * takes its name from that id. The variant joins its parent's children when marked declared and
 * leaves them when undeclared, through a listener on the declared flag. takeValuesFrom fills its
 * data from a parsed variant and ties the protection of its four shells to the parent's. Library,
 * building type and year range are all reached through the parent.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariant;

import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

public class ItemBuildingPhysicsVariant extends ItemBuildingPhysicsCategory<ItemBuildingPhysicsVariant, ItemBuildingYearRange>{
    private final ObjectProperty<ItemBuildingPhysicsVariantId> relatedVariantId = new SimpleObjectProperty<>();
    private final BooleanProperty declared = new SimpleBooleanProperty(false);
    /**
     * This listener is what links the declared flag to the parent's child list, so
     * setDeclared(true) makes the variant appear under its year range.
     */
    private ChangeListener<Boolean> declaredListener = (ob, ol, ne) -> {
        if (ne) {
            parent.getChildren().add(this);

        } else {
            parent.getChildren().remove(this);
        }
    };

    public ItemBuildingPhysicsVariant(ItemBuildingYearRange byItem, ItemBuildingPhysicsVariantId varId, MemoryPhysics m){
        super(byItem, m);
        level = 3;
        relatedVariantId.set(varId);
        linkToStack(memory.mainGuiController.actionStack);
        declared.addListener(declaredListener);
        this.validate();
    }  //constructor for generating a new Empty Variant

    public void takeValuesFrom(BuildingPhysicsVariant variant, Map<String, ItemConstructionType> ctMap, Map<String, ItemWindowType> wtMap, Map<String, ItemShadingType> stMap){
        linkToCat(variant, ctMap, wtMap, stMap);
        // Each of the four shells takes its protection from the parent year range rather than
        // keeping its own.
        for (ItemShell t: new ItemShell[] {outWalls, groundShell, pitchedRoof, topCeiling}){
            t.protectionProperty().bind(parent.protectionProperty());
        }
    }

    @Override
    public ItemBuildingPhysicsVariant copySpecificParameters(ItemBuildingYearRange targetParent) {
        // No new object is built here: the target range hands back one of its own variants that is
        // not yet among its children.
        return targetParent.getNextExistingVariant();

    }

    @Override
    public ItemPhysicsLibrary getLibItem() {
        return parent.getLibItem();
    }

    @Override
    public ItemBuildingType getBtItem() {
        return parent.getBtItem();
    }

    @Override
    public ItemBuildingYearRange getByrItem() {
        return parent.getByrItem();
    }

    @Override
    public String getGenericString() {
        return "variant";
    }

    @Override
    public String toString(){
        return relatedVariantId.get().getName() + " (" + getBtItem().getName() + " : " + getByrItem().getName() + ")" ;
    }

    @Override
    public String getName(){
        return relatedVariantId.get().getName();
    }

    @Override
    public void setName(String newName){
        relatedVariantId.get().setName(newName);
    }

    @Override
    public ItemBuildingPhysicsVariant createChild() {
        // Returns null, so no child level is created below a variant.
        return null;
    }

    @Override
    public StringProperty nameProperty() {
        // This is the id's own property, and each year range builds its variants from the same
        // library id list, so a rename here renames the variant in every year range.
        return relatedVariantId.get().idProperty();
    }

    public ObjectProperty<ItemBuildingPhysicsVariantId> relatedVariantIdProperty(){
        return relatedVariantId;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        super.linkToStack(stack);
        stack.addObservable(relatedVariantId);
    }

    public void setDeclared(boolean b) {
        declared.set(b);
    }

    /**
     * Detaches the listener while setting the flag, so the parent's children are left unchanged;
     * the listener is reattached afterward.
     */
    public void setDeclaredWithoutListening(boolean b) {
        declared.removeListener(declaredListener);
        declared.set(b);
        declared.addListener(declaredListener);
    }

}
