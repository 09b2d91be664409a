/*
 * Base for tree items of the building-physics library that carry five inheritable numeric
 * properties and seven construction shells, one per construction category. Each item is tied to
 * its parent category so that every numeric property and the four main shells can fall back on the
 * parent's values. The second constructor then fills values from a parsed BuildingPhysicsCategory,
 * where a missing value leaves the property inheriting. Copying builds the subclass-specific
 * clone, transfers values and parent links to the new parent and only then registers it for undo.
 * verify() reports properties left with no value, and getImage() resolves the picture once, on
 * first request.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsCategory;
import eu.weldanor.utils.InheritedProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javafx.scene.image.Image;

public abstract class ItemBuildingPhysicsCategory<U extends ItemBuildingPhysics<?, ?>, V extends ItemBuildingPhysics<?, ?>> extends ItemBuildingPhysics<U, V> {



   /**
    * Default picture, kept when the library has no attached images or none for this item.
    */
   private Image image = new Image(Item.class
                                         .getResource(
                                               "physics/aHouse.png").toExternalForm());
   //is the image already attached or not (minimize time loading)
   public boolean isAttachedToImage = false;



   /**
    * Inherited values
    */
   protected InheritedProperties<Double> averageStoreyHeight = new InheritedProperties<>("Average storey height");
   protected InheritedProperties<Double> buildingEffectiveThermalCapacity = new InheritedProperties<>("Effective thermal capacity");
   protected InheritedProperties<Double> thermalBridgeUValue = new InheritedProperties<>("Thermal bridge U-value");
   protected InheritedProperties<Double> indirectlyHeatedAreaRatio = new InheritedProperties<>("Indirectly heated area ratio");
   protected InheritedProperties<Double> infiltrationRate = new InheritedProperties<>("Infiltration rate");

   /**
    * Shells
    */

   protected ItemShell outWalls = new ItemShell(ItemConstructionType.ConstructionCategoryType.WALL, this, memory);
   protected ItemShell groundShell = new ItemShell(ItemConstructionType.ConstructionCategoryType.GROUND, this, memory);
   protected ItemShell pitchedRoof = new ItemShell(ItemConstructionType.ConstructionCategoryType.ROOF, this, memory);
   protected ItemShell topCeiling = new ItemShell(ItemConstructionType.ConstructionCategoryType.CEILING, this, memory);
   /**
    * Shared walls, intermediary floors and interior walls are filled by linkToCat but are not in
    * parts, so parent linking, copying, inheritance and verification leave them out, and the
    * constructors do not bind their protection.
    */
   protected ItemShell sharedWalls = new ItemShell(ItemConstructionType.ConstructionCategoryType.SHARED_WALL, this, memory);
   protected ItemShell intermediaryFloors = new ItemShell(ItemConstructionType.ConstructionCategoryType.INTERMEDIARY_FLOOR, this, memory);
   protected ItemShell interiorWalls = new ItemShell(ItemConstructionType.ConstructionCategoryType.INTERNAL_WALL, this, memory);



   /**
    * handy functions to adress objects if necessary
    */
   public final Function<ItemBuildingPhysicsCategory<?,?>, InheritedProperties<Double>> p1 =
         e -> e.averageStoreyHeightProperty();
   public final Function<ItemBuildingPhysicsCategory<?,?>, InheritedProperties<Double>> p2 =
         e -> e.thermalBridgeUValueProperty();
   public final Function<ItemBuildingPhysicsCategory<?,?>, InheritedProperties<Double>> p3 =
         e -> e.indirectlyHeatedAreaRatioProperty();
   public final Function<ItemBuildingPhysicsCategory<?,?>, InheritedProperties<Double>> p4 =
         e -> e.buildingEffectiveThermalCapacityProperty();
   public final Function<ItemBuildingPhysicsCategory<?,?>, InheritedProperties<Double>> p9 =
         e -> e.infiltrationRateProperty();

   public final Function<ItemBuildingPhysicsCategory<?,?>, ItemShell> p5 =
         e -> e.getOutWalls();
   public final Function<ItemBuildingPhysicsCategory<?,?>, ItemShell> p6 =
         e -> e.getGroundShell();
   public final Function<ItemBuildingPhysicsCategory<?,?>, ItemShell> p7 =
         e -> e.getTopCeiling();
   public final Function<ItemBuildingPhysicsCategory<?,?>, ItemShell> p8 =
         e -> e.getPitchedRoof();



   /**
    * Every loop over the numeric properties goes through this list, so a property missing from it
    * is not linked to the parent, copied, inherited, put on the undo stack or verified.
    */
   public final List<Function<ItemBuildingPhysicsCategory<?,?>, InheritedProperties<Double>>> functions = Arrays
         .asList(p1,p2, p3, p4, p9);

   /**
    * The four shells that follow the parent; see sharedWalls for the three that do not.
    */
   public final List<Function<ItemBuildingPhysicsCategory<?,?>, ItemShell>> parts = Arrays.asList(
         p5, p6,p7,p8);



   /**
    * Constructors
    */

   public ItemBuildingPhysicsCategory(V par, MemoryPhysics m) {
      super(par, m);
      // Parent links are made before anything else reads the properties; for a parent that is not
      // a category only the validate listeners are added.
      linkToParent(par);
      // Protection of these four shells follows the parent's protection property whenever it
      // changes.
      for(ItemShell t : new ItemShell[]{outWalls, groundShell, pitchedRoof, topCeiling}) {
         t.protectionProperty().bind(par.protectionProperty());
      }
   }

   public ItemBuildingPhysicsCategory(V par, BuildingPhysicsCategory cat,
                                             Map<String, ItemConstructionType> ctMap,
                                             Map<String, ItemWindowType> wtMap,
                                             Map<String, ItemShadingType> stMap,
                                             MemoryPhysics m) {
      super(par, m);
      linkToParent(par);
      // Runs after linkToParent, so when a value missing from the file is bound, the parent link
      // already exists.
      linkToCat(cat, ctMap, wtMap, stMap);
      for(ItemShell t : new ItemShell[]{outWalls, groundShell, pitchedRoof, topCeiling}) {
         t.protectionProperty().bind(par.protectionProperty());
      }
   }


   protected void linkToCat(BuildingPhysicsCategory cat, Map<String, ItemConstructionType> ctMap,
                            Map<String, ItemWindowType> wtMap, Map<String, ItemShadingType> stMap) {
      assignProperty(averageStoreyHeight,cat.getAverageStoreyHeight());
      assignProperty(buildingEffectiveThermalCapacity,cat.getBuildingEffectiveThermalCapacity());
      assignProperty(thermalBridgeUValue,cat.getThermalBridgeUValue());
      assignProperty(indirectlyHeatedAreaRatio,cat.getIndirectlyHeatedAreaRatio());
      assignProperty(infiltrationRate,cat.getInfiltrationRate());

      // Each shell resolves its type references through the three String-keyed maps built by the
      // caller.
      outWalls.getFrom(cat.getOutWalls(),ctMap,wtMap,stMap);
      groundShell.getFrom(cat.getGroundShell(),ctMap,wtMap,stMap);
      pitchedRoof.getFrom(cat.getPitchedRoof(),ctMap,wtMap,stMap);
      topCeiling.getFrom(cat.getTopCeiling(),ctMap,wtMap,stMap);
      sharedWalls.getFrom(cat.getSharedWalls(),ctMap,wtMap,stMap);
      interiorWalls.getFrom(cat.getInteriorWalls(),ctMap,wtMap,stMap);
      intermediaryFloors.getFrom(cat.getIntermediaryFloors(),ctMap,wtMap,stMap);

   }

   /**
    * A null value calls bind(), the same call inheritAllFields uses, instead of storing null; for
    * example, a category with no infiltration rate in the file keeps following its parent's.
    */
   static <T> void assignProperty(InheritedProperties<T> property, T value) {
      if(value == null) {
         property.bind();
      }
      else {
         property.set(value);
      }
   }


   protected void linkToParent(ItemBuildingPhysics<?,?> par) {
      if(par instanceof ItemBuildingPhysicsCategory) {
         ItemBuildingPhysicsCategory<?,?> parCat = (ItemBuildingPhysicsCategory<?, ?>) par;
         // Each property and shell gets the matching one of the parent category as parent; for
         // example, p1 applied to this and to parCat pairs the two average storey heights.
         functions.forEach(f -> f.apply(this).setParent(f.apply(parCat)));
         parts.forEach(f -> f.apply(this).setParent(f.apply(parCat)));
      }
      // Any change reported by a numeric property triggers validate().
      functions.forEach(f -> f
            .apply(this)
            .addListener((ob,ol,ne) -> validate()));
   }

   @Override
   public void linkToStack(ActionStack stack) {
      // Only the five numeric properties are put on the undo stack; shell contents are not
      // registered here.
      functions.forEach(f -> stack.addObservable(f.apply(this)));
   }



   void findImage() {
      // With no attached images, every item keeps the default picture.
      if(getLibItem().hasAttachedImages()) {
         // Building types keep the default picture.
         if(this instanceof ItemBuildingType){}
         else if(this instanceof ItemBuildingPhysicsVariant) {
            // A variant shows its year-range parent's picture, which that parent resolves itself
            // if needed.
            image = ((ItemBuildingYearRange)parent).getImage();
         }
         else {
            // Any other item is cast to a year range and asks the library; a null answer keeps the
            // default.
            Image im = getLibItem().getImage((ItemBuildingYearRange) this);
            image = im == null ? image : im;
         }
      }
   }

   /**
    * Copies
    */

   @Override
   public final ItemBuildingPhysicsCategory<U, V> copy() throws IllegalAccessError {
      // Copying needs a target parent, so this form always throws; copy(V) is the one to call.
      throw new IllegalAccessError();
   }

   public abstract ItemBuildingPhysicsCategory<U, V> copySpecificParameters(V targetParent);

   /**
    * A bound original gives a bound clone, so an inheriting value keeps inheriting under the new
    * parent; otherwise the current value is copied. The raw cast lets a value of type V be stored
    * in a property of type U.
    */
   static <U, V> void assignClone(InheritedProperties<U> cloneProperty, InheritedProperties<V> originalProperty) {
      if(originalProperty.isBound()) {
         cloneProperty.bind();
      }
      else {
         ((InheritedProperties) cloneProperty).set(originalProperty.get());
      }
   }

   public ItemBuildingPhysicsCategory<U, V> copy(V targetParent) {
      ItemBuildingPhysicsCategory<U, V> clone = copySpecificParameters(targetParent);
      transferProperties(this, clone, targetParent);
      // The clone is registered for undo only after all its values are set.
      clone.linkToStack(memory.mainGuiController.actionStack);
      return clone;
   }

   protected void transferProperties(ItemBuildingPhysicsCategory<?, ?> source,
                                     ItemBuildingPhysicsCategory<?, ?> clone,
                                     V targetParent) {
      functions.forEach(f -> assignClone(f.apply(clone),f.apply(source)));
      // When the target parent is not a category, the clone's parent links stay as
      // copySpecificParameters left them.
      if(targetParent instanceof ItemBuildingPhysicsCategory) {
         ItemBuildingPhysicsCategory<?,?> cast = (ItemBuildingPhysicsCategory<?, ?>) targetParent;
         functions.forEach(f -> f.apply(clone).setParent(f.apply(cast)));
         parts.forEach(f -> f.apply(clone).setParent(f.apply(cast)));
      }

      // Shell contents are copied last, after the clone's shells already point to the new parent's
      // shells.
      parts.forEach(f -> f.apply(source).copy(f.apply(clone),clone));
   }


   /**
    * Inheritance stuff
    */


   @Override
   public void inheritAllFields() {
      // Every numeric property and the four main shells give up their own values and follow the
      // parent.
      functions.forEach(f -> f.apply(this).bind());
      parts.forEach(f -> f.apply(this).inheritAllFields());
   }

   @Override
   protected List<Report.ReportUnit<?>> verify() {
      // Reports are appended to the list returned by super.verify(), so that list must be mutable.
      List<Report.ReportUnit<?>> previousReports = super.verify();
      functions.forEach(f -> verifyInherited(this,f.apply(this)).ifPresent(r -> previousReports.add(r)));

      // Each of the four shells is checked through its own list of property accessors.
      parts.stream().map(f -> f.apply(this))
           .forEach(s -> s.functions.forEach(f -> verifyInherited(s,f.apply(s)).ifPresent(r -> previousReports.add(r))));
      return previousReports;
   }

   private Optional<Report.ReportUnit<?>> verifyInherited(ItemShell source, InheritedProperties<?> property) {
      // Undeclared shells and level-1 items are never reported.
      if(!source.isUndeclared() && property.get() == null && level != 1) {
         // For the ground shell only a missing property named "Construction type" is reported;
         // other empty ground fields pass.
         if(source.shell != ItemConstructionType.ConstructionCategoryType.GROUND) {
            return Optional.of(Report.rapportNoValueInherited(source, property));
         }
         else {
            if(property.getName().equals("Construction type")) {
               return Optional.of(Report.rapportNoValueInherited(source, property));
            }
         }
      }
      return Optional.empty();
   }

   private Optional<Report.ReportUnit<?>> verifyInherited(ItemBuildingPhysicsCategory<?,?> source, InheritedProperties<?> property) {
      // Level-1 items are exempt; at any other level a property whose get() returns null, such as
      // an unset average storey height, gives one report.
      if(property.get() == null && level != 1) {
         return Optional.of(Report.rapportNoValueInherited(source, property));
      }
      return Optional.empty();
   }

   /**
    * Measures getters
    */

   public InheritedProperties<Double> averageStoreyHeightProperty() {
      return averageStoreyHeight;
   }

   public InheritedProperties<Double> buildingEffectiveThermalCapacityProperty() {
      return buildingEffectiveThermalCapacity;
   }

   public InheritedProperties<Double> thermalBridgeUValueProperty() {
      return thermalBridgeUValue;
   }

   public InheritedProperties<Double> indirectlyHeatedAreaRatioProperty() {
      return indirectlyHeatedAreaRatio;
   }

   public InheritedProperties<Double> infiltrationRateProperty() {
      return infiltrationRate;
   }

   /**
    * Shells  getter and setters
    */

   public ItemShell getOutWalls() {
      return outWalls;
   }

   public void setOutWalls(ItemShell outWalls) {
      this.outWalls = outWalls;
   }

   public ItemShell getGroundShell() {
      return groundShell;
   }

   public void setGroundShell(ItemShell groundShell) {
      this.groundShell = groundShell;
   }

   public ItemShell getPitchedRoof() {
      return pitchedRoof;
   }

   public void setPitchedRoof(ItemShell pitchedRoof) {
      this.pitchedRoof = pitchedRoof;
   }

   public ItemShell getTopCeiling() {
      return topCeiling;
   }

   public ItemShell getSharedWalls() {
      return sharedWalls;
   }

   public ItemShell getIntermediaryFloors() {
      return intermediaryFloors;
   }

   public ItemShell getInteriorWalls() {
      return interiorWalls;
   }

   public void setTopCeiling(ItemShell topCeiling) {
      this.topCeiling = topCeiling;
   }

   /**
    * Image getter
    */

   public Image getImage() {
      // findImage runs only on the first call; later calls return the cached picture until
      // isAttachedToImage is reset.
      if(!isAttachedToImage) {
         findImage();
         isAttachedToImage = true;
      }
      return image;
   }


   @Override
   public MainGuiControllerPhysics.MiddlePane getAskedPane() {
      // Every category subclass asks for the category pane unless it overrides this.
      return MainGuiControllerPhysics.MiddlePane.CATEGORY;
   }
}
