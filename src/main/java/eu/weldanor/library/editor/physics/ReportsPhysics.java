/*
 * Builds the report entries for consistency problems found in a physics library. Each static
 * method formats an English message from the names of the items involved and wraps it, together
 * with one item, in a ReportUnit. The methods keep no state and can be called in any order.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Report.ReportUnit;

public class ReportsPhysics {
    public static ReportUnit<ItemBuildingYearRange> rapportYearRangeConflict(ItemBuildingYearRange periodSource, ItemBuildingYearRange periodTarget){
        String message="Overlapping year ranges between "+periodSource.getName()+" and "+periodTarget.getName();
        // The entry is attached to the source range only; the target range appears only by name in
        // the message.
        return new ReportUnit<>(message,periodSource);
    }
    public static ReportUnit<ItemBuildingType> reportMissingYearRangeConflict(ItemBuildingType source){
        String message="No period defined for building type "+source.getName();
        return new ReportUnit<>(message,source);
    }
    public static ReportUnit<ItemPhysicsLibrary> reportMissingBuildingTypeConflict(ItemPhysicsLibrary source){
        String message="No building type defined for library "+source.getName();
        return new ReportUnit<>(message,source);
    }
    public static ReportUnit<ItemConstructionType> reportMissingLayersTypeConflict(ItemConstructionType source){
        String message="No layers defined for constructionType "+source.getName();
        return new ReportUnit<>(message,source);
    }
    public static ReportUnit<ItemConstructionType.ItemLayer> reportThinLayerTypeConflict(ItemConstructionType.ItemLayer source){
        String message="This layer is too thin : "+source.getName();
        return new ReportUnit<>(message,source);
    }
    public static ReportUnit<ItemConstructionType.ItemMaterial> reportNullMaterialProperty(ItemConstructionType.ItemMaterial source){
        String message="Undefined properties in "+source.getName();
        return new ReportUnit<>(message,source);
    }
    public static ReportUnit<ItemPhysicsLibrary> rapportDuplicateIds(ItemPhysicsLibrary source, String Id, ItemBuildingType item1, ItemBuildingType item2){
        // The entry is attached to the library rather than to either building type. For example,
        // building types named A and B sharing id X give "A and B are both identified as X".
        String message=String.format("%s and %s are both identified as %s",item1.getName(),item2.getName(),Id);
        return new ReportUnit<>(message,source);
    }
}
