package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.utils.Comment;

/**
 * Physics comments, extending {@link Comment}.
 * {@link Comment#specificCommentsMap} is filled in the Constructor.
 *
 */
public class CommentPhysics extends Comment<CommentPhysics.CommentsIds> {

    /**
     * IDs of the physics comments.
     */
    public enum CommentsIds {
        /**
         * The ids are only keys; their text comes from the matching put call in the constructor,
         * so a new id needs a new put there.
         */
        AVERAGE_STOREY_HEIGHT,
        THERMAL_CAPACITY,
        INDIRECTLY_HEATED_AREA_RATIO,
        THERMAL_BRIDGE_U_VALUE,
        SHORT_WAVE_REFLECTANCE,
        WINDOW_RATIO,
        WINDOW_OPENABLE_RATIO,
        U_VALUE,
        G_VALUE,
        FRAME_RATIO,
        GLAZING_NUMBER,
        POSITION,
        SOLAR_TRANSMITTANCE,
        VISIBLE_TRANSMITTANCE,
        HELP_LAYERS,
        INFILTRATION_RATE,
        EMBODIED_ENERGY,
        EMBODIED_CARBON,
        DISPOSAL_ENERGY,
        DISPOSAL_CARBON }






        /**
         * All entries are written in the constructor, so a fresh instance is complete and needs no
         * further setup before use.
         */
        public CommentPhysics() {
            specificCommentsMap.put(CommentsIds.AVERAGE_STOREY_HEIGHT,"Typical residential and office buildings: 2.5 to 3.5m");
            // A three-line hint: the two "\n" separators give one line per thermal-mass class.
            specificCommentsMap.put(CommentsIds.THERMAL_CAPACITY,"Buildings with low thermal mass: ~ 50 Wh/(m\u00B2.K) \n" +
                    "Buildings with medium thermal mass: ~ 90 Wh/(m\u00B2.K) \n" +
                    "Buildings with high thermal mass: ~ 130 Wh/(m\u00B2.K)");
            specificCommentsMap.put(CommentsIds.INDIRECTLY_HEATED_AREA_RATIO,"Single family houses: ~ 0.25 \n" +
                    "Other residential buildings: ~ 0.15");
            specificCommentsMap.put(CommentsIds.THERMAL_BRIDGE_U_VALUE,"Modern buildings treated against thermal bridges: ~ 0.05 W/(m\u00B2.K) \n" +
                    "Average existing buildings: ~ 0.1 W/(m\u00B2.K) \n" +
                    "Buildings with internal insulation and connecting solid floors: ~ 0.15 W/(m\u00B2.K)");
            specificCommentsMap.put(CommentsIds.INFILTRATION_RATE,"Modern buildings with low air linkage : ~ 0.1 vol/h \n" +
                    "Average existing buildings: ~ 0.3 vol/h \n" +
                    "Old buildings with high air linkage: ~ 0.5 vol/h");
            specificCommentsMap.put(CommentsIds.SHORT_WAVE_REFLECTANCE,"Typical building walls: ~ 0.3");
            specificCommentsMap.put(CommentsIds.WINDOW_RATIO,"Typical residential buildings: ~ 0.2");
            specificCommentsMap.put(CommentsIds.WINDOW_OPENABLE_RATIO,"Naturally ventilated buildings: 1");
            // Units follow in square brackets, as in [W/(m²·K)] for thermal transmittance.
            specificCommentsMap.put(CommentsIds.U_VALUE,"Thermal transmittance [W/(m\u00B2.K)]");
            specificCommentsMap.put(CommentsIds.G_VALUE,"Energy transmittance for perpendicular incidence of solar radiation [-]");
            specificCommentsMap.put(CommentsIds.FRAME_RATIO,"typically 0.3");
            specificCommentsMap.put(CommentsIds.GLAZING_NUMBER,"number of panes");
            specificCommentsMap.put(CommentsIds.EMBODIED_ENERGY,"Embodied Energy [kWh/m\u00B2window]" );
            specificCommentsMap.put(CommentsIds.EMBODIED_CARBON,"Embodied Carbon [kgCO2/m\u00B2window]");
            specificCommentsMap.put(CommentsIds.DISPOSAL_ENERGY,"Disposal Energy  [kWh/m\u00B2]");
            specificCommentsMap.put(CommentsIds.DISPOSAL_CARBON,"Disposal Carbon [kgCO2/m\u00B2window]");
            specificCommentsMap.put(CommentsIds.POSITION,"Position of the shading (external or internal)");
            // The "less than 1" bound is only shown to the user here; this class does not check
            // any value against it.
            specificCommentsMap.put(CommentsIds.SOLAR_TRANSMITTANCE,"Ratio between solar radiation and total radiation. Must be less than 1. [no unit]");
            specificCommentsMap.put(CommentsIds.VISIBLE_TRANSMITTANCE,"Ratio between visible radiation and total radiation. Must be less than 1. [no unit]");
            // Unlike the other entries, this one is an instruction for the drag-and-drop layer
            // editor rather than a value hint.
            specificCommentsMap.put(CommentsIds.HELP_LAYERS,"Drag a material from the materials table and drop it here");
        }


    }
