package eu.weldanor.library.editor;

import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.utils.InheritedProperties;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Tooltip;

/**
 * This class is used to manage the report. One report is associated with one item.
 * - ReportUnit: One unit of report. Contains a message and a reference to the element responsible of the problem.
 */
public class Report<M extends Memory<?, ?, ?, ?>>  {



    // List of report units listed in the report
    private ObservableList<ReportUnit<?>> rapportUnitList = FXCollections.observableArrayList();


    // Validity of the report: false as soon as a unit is added, true again when the list becomes empty.
    private BooleanProperty validity = new SimpleBooleanProperty(true);


    // ToolTip of the guiItem associated to the report (to display the report).
    private final Tooltip tooltip = new Tooltip();

    private final Item<M> relatedItem;


    public Report(Item<M> item) {
        relatedItem = item;
        // Every change to the unit list re-evaluates validity and rebuilds the tooltip text.
        Utils.simpleListListener(rapportUnitList, c -> {
            if (c.wasAdded()) {
                validity.set(false);
            }
            if (c.wasRemoved()) {
                // A replace sets both wasAdded and wasRemoved. This check runs last, so validity
                // ends up following the list size.
                validity.set(rapportUnitList.size() == 0);
            }
            // Also runs when the list becomes empty, producing "0 conflicts for ... : " with no
            // lines below.
            generateText();


            });

        // The tooltip stays installed but is invisible while the report is valid. The validity
        // listener makes it visible again on the first added unit.
        tooltip.setOpacity(0d);
        validity.addListener((observable, oldValue, newValue) -> {
            tooltip.setOpacity(newValue ? 0d : 1d);
        });
    }


    /**
     * Update the tooltip of the report with the text corresponding of the current report units of {@link #rapportUnitList }
     */
    private void generateText() {
        int size = rapportUnitList.size();
        // Plural only when the count isn't exactly one: 1 gives "1 conflict for Wall : ", while 0
        // and 2 give "0 conflicts" and "2 conflicts".
        String firstLine = size + " conflict" + (size == 1 ? "" : "s") + " for " + relatedItem.getName() + " : ";
        List<String> messages = Utils.listString(rapportUnitList, r -> r.getMessage());
        // Each unit message is placed on its own line, indented by three spaces and a dash.
        for (String s : messages) firstLine += "\n   - " + s;
        tooltip.setText(firstLine);
    }


    /**
     * Create a new rapport unit describing that no value of the given parameter is attributed to the item.
     *
     * @param item               Item concerned
     * @param inheritedProperty Info about the parameter. more designated as property
     * @return New ReportUnit describing the problem
     */
    public static <T extends Item> ReportUnit<T> rapportNoValueInherited(T item, InheritedProperties<?> inheritedProperty) {
        // For example, a property named "U-value" and an item named "Roof" give "No U-value
        // attributed to Roof".
        String message = String.format("No %s attributed to %s", inheritedProperty.getName(), item.getName());
        return new ReportUnit<>(message, item);
    }

    /* Standard getters */


    /**
     * @return The tooltip of the guiItem associated to this report
     */
    public Tooltip getTooltip() {
        return tooltip;
    }


    /**
     * Return the ReportUnit of the report.
     *
     * @return The ReportUnit of the report.
     */
    public ObservableList<ReportUnit<?>> getRapportUnitList() {
        return rapportUnitList;
    }

    public ReadOnlyBooleanProperty validityProperty() {
        return validity;
    }


    /**
     * Class describing one unit of report
     */
    public static class ReportUnit<T extends Item> {
        private String message;
        private T element;

        public ReportUnit(String message, T element) {
            this.message = message;
            this.element = element;
        }

        public String getMessage() {
            return message;
        }

        public T getElement() {
            return element;
        }

        @Override
        public String toString() {
            // element must be non-null, or this throws.
            return element.toString() + " : " + message;
        }
    }


}
