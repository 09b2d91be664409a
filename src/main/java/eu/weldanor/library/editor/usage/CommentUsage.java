/*
 * Holds the help texts that the usage editor attaches to its fields through
 * MainGuiControllerUsage.COMMENTS.assignComment, keyed by the CommentsIds constants. The
 * constructor fills the inherited specificCommentsMap once, and the end-use controllers then look
 * texts up by constant.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.utils.Comment;

public class CommentUsage extends Comment<CommentUsage.CommentsIds> {
    /**
     * These are the keys the controllers pass along with the control they describe, such as
     * AVERAGE_CONSUMPTION for the appliance field or HEALTHY_AIR for the ventilation field.
     * HELP_LAYERS and OCCUPANCY_DENSITY_FOLLOWER receive no text in the constructor below.
     */
    public enum CommentsIds {
        OCCUPANCY_DENSITY,
        USAGE_DAYS_PER_YEAR,
        USAGE_HOURS_PER_DAY,
        EDIT_BUTTON,
        DELETE_BUTTON,
        AVERAGE_INTERN_GAIN,
        CONVECTIVE_FRACTION,
        RADIANT_FRACTION,
        LATENT_FRACTION,
        HEATING_SET_POINT_TEMPERATURE,
        HEATING_SET_BACK_TEMPERATURE,
        COOLING_SET_POINT_TEMPERATURE,
        COOLING_SET_BACK_TEMPERATURE,
        AVERAGE_VOLUME,
        AVERAGE_CONSUMPTION,
        HEALTHY_AIR,
        HELP_LAYERS,
        USAGE_TEMPERATURE,
        COLD_TEMPERATURE,
        OCCUPANCY_DENSITY_FOLLOWER
    }

    /**
     * The texts are filled during construction, so they are in place before any controller assigns
     * them. Eighteen of the twenty constants receive a text here.
     */
    public CommentUsage(){
        // The occupancy density described here is the value that the hot water and ventilation
        // checks read before they accept per-area or per-person inputs.
        specificCommentsMap.put(CommentsIds.OCCUPANCY_DENSITY,"Average occupancy density during usage periods");
        specificCommentsMap.put(CommentsIds.USAGE_DAYS_PER_YEAR,"Typical value = n days");
        specificCommentsMap.put(CommentsIds.USAGE_HOURS_PER_DAY,"Typical value = n hours");
        specificCommentsMap.put(CommentsIds.AVERAGE_INTERN_GAIN,"Typical value = x W");
        specificCommentsMap.put(CommentsIds.CONVECTIVE_FRACTION,"Typical value = y");
        specificCommentsMap.put(CommentsIds.RADIANT_FRACTION,"Typical value = y");
        specificCommentsMap.put(CommentsIds.LATENT_FRACTION,"Typical value = y");
        specificCommentsMap.put(CommentsIds.HEATING_SET_POINT_TEMPERATURE,"Typical value = x °C");
        specificCommentsMap.put(CommentsIds.HEATING_SET_BACK_TEMPERATURE,"Typical value = x °C");
        specificCommentsMap.put(CommentsIds.COOLING_SET_POINT_TEMPERATURE,"Typical value = x °C");
        specificCommentsMap.put(CommentsIds.COOLING_SET_BACK_TEMPERATURE,"Typical value = x °C");
        specificCommentsMap.put(CommentsIds.AVERAGE_VOLUME,"Typical value = x m³");
        specificCommentsMap.put(CommentsIds.AVERAGE_CONSUMPTION,"Typical value = x W");
        specificCommentsMap.put(CommentsIds.USAGE_TEMPERATURE,"Usage Temperature used in the conversion");
        specificCommentsMap.put(CommentsIds.COLD_TEMPERATURE,"Cold Water Temperature used in the conversion");
        specificCommentsMap.put(CommentsIds.HEALTHY_AIR,"Typical value = x W");
        specificCommentsMap.put(CommentsIds.EDIT_BUTTON,"Click here to open the Profile editor");
        specificCommentsMap.put(CommentsIds.DELETE_BUTTON,"Click here to delete the profile");
    }
}
