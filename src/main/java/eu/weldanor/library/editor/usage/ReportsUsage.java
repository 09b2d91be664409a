/*
 * Builds report entries for usage library problems: each static method formats a message from the
 * names it receives and attaches the library as the entry's source.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Report;

public class ReportsUsage {

    public static Report.ReportUnit<ItemUsageLibrary> reportMissingUsageTypeConflict(ItemUsageLibrary source) {
        String message = "No usage type defined for library " + source.getName();
        return new Report.ReportUnit<>(message, source);
    }

    /**
     * The message names both usage types and the id they share.
     */
    public static Report.ReportUnit<ItemUsageLibrary> rapportDuplicateIds(ItemUsageLibrary source, String Id, ItemUsageType item1, ItemUsageType item2) {
        String message = String.format("%s and %s are both identified as %s", item1.getName(), item2.getName(), Id);
        return new Report.ReportUnit<>(message, source);
    }

    public static Report.ReportUnit<ItemUsageLibrary> rapportUsageTypeNotMapped(ItemUsageLibrary source, ItemUsageType item) {
        String message = String.format("%s is not mapped", item.getName());
        return new Report.ReportUnit<>(message, source);
    }


}
