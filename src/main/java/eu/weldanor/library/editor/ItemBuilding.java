package eu.weldanor.library.editor;

import eu.weldanor.library.editor.utils.ActionStack;

import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public abstract class ItemBuilding<T extends ItemBuilding<?, ?, M>, U extends ItemBuilding<?, ?, M>, M extends Memory<?,?,?,?>> extends Item<M> implements ActionStack.Linkable {
    protected final U parent;
    protected final ObservableList<T> children = FXCollections.observableArrayList();
    protected int level;
    
    public ItemBuilding(U parentItem, M mem) {
        super(mem);
        this.parent = parentItem;
        // A child always follows its parent's protection, while a root item keeps its own. Because
        // the property is bound, setting protection directly on a child throws.
        if(parentItem != null) {
            protection.bind(parentItem.protectionProperty());
        }
    }
    
    public abstract ObservableList<T> getChildren();
    
    public U getParent() {
        return parent;
    }

    public abstract int getLevel();
    
    /**
     * Does nothing if the Item is a library, otherwise, inherit the composition of its parent-library.
     * This method should be call recursively for every child implementing this (if it implements it)
     */
    public abstract void inheritAllFields();
    
    /**
     * @return a description of Item's type (for example "Library". "Variable")
     */
    public abstract String getGenericString();
    
    public abstract boolean isLib();
    
    public abstract boolean isVar();
    
    public abstract StringProperty nameProperty();
    
    public abstract T createChild();
}
