package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.ItemBuilding;

import javafx.collections.ObservableList;

/**
 * Base of every item in the physics library tree. Protection is not stored per item; it always
 * comes from the owning library item.
 */
public abstract class ItemBuildingPhysics<T extends ItemBuildingPhysics<?,?>, U extends ItemBuildingPhysics<?,?>> extends ItemBuilding<T,U ,MemoryPhysics> {



   public ItemBuildingPhysics(U par, MemoryPhysics m) {
      super(par, m);
   }

   @Override
   public ObservableList<T> getChildren() {
      return children;
   }

   /**
    * @return the library item this item belongs to (the item itself if it is the library)
    */
   public ItemPhysicsLibrary getLibItem() {
      // Climbs parents until it reaches a library. Every parent must be an ItemBuildingPhysics,
      // and the chain must end at an ItemPhysicsLibrary, or this fails with a cast error or a null
      // parent.
      return this instanceof ItemPhysicsLibrary ?
             (ItemPhysicsLibrary) this :
             ((ItemBuildingPhysics<?, ?>) parent).getLibItem();
   }

   public abstract ItemBuildingType getBtItem() ;

   public abstract ItemBuildingYearRange getByrItem() ;

   /**
    * @return this item if its level is 3 (that is the ItemBuildingPhysicsVariant), null otherwise
    */
   public ItemBuildingPhysicsVariant getVarItem() {
      return level == 3 ? (ItemBuildingPhysicsVariant) this : null;
   }

   /**
    * @return level of the item in the library tree (3=variant)
    */
   @Override
   public int getLevel() {
      return level;
   }

   @Override
   public abstract String getGenericString();

   @Override
   public abstract String toString();

   @Override
   public boolean isProtected() {
      // Changing protection on the library changes it for every item below it.
      return getLibItem().isProtected();
   }

   /**
    * @return true if the item is a ItemPhysicsLibrary
    */
   @Override
   public final boolean isLib() {return this instanceof ItemPhysicsLibrary;}

   /**
    * @return true if the item is a ItemBuildingType
    */
   public boolean isBt() {return this == getBtItem();}

   /**
    * @return true if the item is a ItemBuildingYearRange
    */
   public boolean isByr() {return  this == getByrItem();}

   /**
    * @return true if the item is a ItemBuildingPhysicsVariant
    */
   @Override
   public boolean isVar() {return getVarItem() != null;}

   public abstract MainGuiControllerPhysics.MiddlePane getAskedPane();
}
