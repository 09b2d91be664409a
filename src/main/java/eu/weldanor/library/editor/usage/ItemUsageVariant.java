/*
 * Represents one variant of a usage type: it sits one level below its parent type and takes its
 * name from a referenced variant id object rather than storing its own. The constructor registers
 * it on the main action stack and validates it. The declared flag keeps the parent's children list
 * in step with whether the variant is declared. Its occupancy and end-use data come from
 * takeValuesFrom, which also ties their protection to the parent's.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

public class ItemUsageVariant extends ItemUsageCategory<ItemUsageVariant, ItemUsageType> {
	
	private final ObjectProperty<ItemBuildingUsageVariantId> relatedVariantId = new SimpleObjectProperty<>();
	private final BooleanProperty declared = new SimpleBooleanProperty(false);
	// Adds this variant to the parent's children when declared, removes it otherwise
	ChangeListener<Boolean> declaredListener 
	= (ob, ol, ne)-> {
		// A BooleanProperty only notifies on a real change, so calling setDeclared(true) twice
		// adds this variant to the parent only once.
		if (ne) {
			parent.getChildren().add(this);
		} else {
			parent.getChildren().remove(this);
		}
	};


	public ItemUsageVariant(ItemUsageType itemUsageType, ItemBuildingUsageVariantId varId, MemoryUsage m) {
		super(itemUsageType, m);
		this.level = 2;
		this.relatedVariantId.set(varId);
		this.linkToStack(memory.mainGuiController.actionStack);
		// The listener is attached after the id is set, so the parent list is only touched by
		// later calls to setDeclared.
		this.declared.addListener(declaredListener);
		validate();
	}
	
	public void takeValuesFrom(ZoneUsageType var) {
		linkToCat(var);
		// Once bound, the protection of occupancy and end uses follows the parent and can no
		// longer be set directly on these properties.
		occupancy.protectionProperty().bind(parent.protectionProperty());
		endUses.protectionProperty().bind(parent.protectionProperty());
	}
	
	@Override
	public ItemUsageVariant copySpecificParameters(ItemUsageType targetParent) {
		// Copying does not build a new variant. It hands back the target parent's next existing
		// variant.
		return targetParent.getNextExistingVariant();
	}

	@Override
	public void copyVariants(ItemUsageType clone) {
		
	}

	@Override
	public ItemUsageLibrary getLibItem() {
		return parent.getLibItem();
	}

	@Override
	public ItemUsageType getUtItem() {
		return parent.getUtItem();
	}

	@Override
	public String getGenericString() {
		return "variant";
	}
	
	@Override
	public String toString() {
		return this.relatedVariantId.get().getName() + " (" + getUtItem().getName() + ")";
	}

	@Override
	public String getName() {
		return relatedVariantId.get().getName();
	}

	@Override
	public void setName(String newName) {
		// Renames the referenced id object itself, so anything else holding that object sees the
		// new name.
		relatedVariantId.get().setName(newName);
	}

	@Override
	public ItemUsageVariant createChild() {
		return null;
	}
	
	@Override
	public StringProperty nameProperty() {
		return relatedVariantId.get().idProperty();
	} 
	
	public ObjectProperty<ItemBuildingUsageVariantId> relatedVariantIdProperty() {
		return relatedVariantId;
	}
	
	@Override
	public void linkToStack(ActionStack stack) {
		super.linkToStack(stack);
		// Registers the id reference on the stack, so switching which id this variant points to is
		// recorded there.
		stack.addObservable(relatedVariantId);
	}
	
	public void setDeclared(boolean b) {
		declared.set(b);
	} 
	
	public void setDeclaredWithoutListening(boolean b) {
		// Updates the flag while the listener is detached, so the parent's children list is left
		// as it is.
		declared.removeListener(declaredListener);
		declared.set(b);
		declared.addListener(declaredListener);
	}
	
}
