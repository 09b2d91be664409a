/*
 * Edits the memory's shading types in a tab with a list and details. The list shows types(),
 * initDetails builds the two transmittance fields and the position box once, and link rebinds them
 * to each selected type.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorCheckBox;
import eu.weldanor.library.editor.physics.CommentPhysics.CommentsIds;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;

/**
 * The shading types tab: the list of the memory's shading types and the values of the selected
 * one.
 */
public class ControllerShadingType extends ControllerTypesTable<ItemShadingType> {

    @FXML
    private TextField solarTransmittanceTF;
    @FXML
    private TextField visibleTransmittanceTF;
    @FXML
    private CheckBox externalCB;

    private PropertyEditorTextFieldNumber solarTransmittance, visibleTransmittance;
    private PropertyEditorCheckBox external;

    public ControllerShadingType(MemoryPhysics m) {
        super(m);
    }

    @Override
    protected ObservableList<ItemShadingType> types() {
        // This returns the memory's own list, so adds and removes in the tab change it directly.
        return memory.shadingTypes;
    }

    @Override
    protected void initDetails() {
        // The 2 is the decimal count of each transmittance field.
        solarTransmittance = numberField(solarTransmittanceTF, 2, CommentsIds.SOLAR_TRANSMITTANCE);
        visibleTransmittance = numberField(visibleTransmittanceTF, 2, CommentsIds.VISIBLE_TRANSMITTANCE);
        MainGuiControllerPhysics.COMMENTS.assignComment(externalCB, CommentsIds.POSITION);
        // external edits the type's position property, so ticking the box sets that property to
        // true.
        external = new PropertyEditorCheckBox(externalCB);
    }

    @Override
    protected void link(ItemShadingType st) {
        // Each linkTo drops the previous type's link, so switching the selection never edits two
        // types at once.
        solarTransmittance.linkTo(st.solarTransmittance());
        visibleTransmittance.linkTo(st.visibleTransmittance());
        external.linkTo(st.position());
    }

    /**
     * The constructor does not link the new type to the action stack, so it is linked here.
     */
    @Override
    protected ItemShadingType newItem() {
        ItemShadingType st = new ItemShadingType(memory);
        st.linkToStack(memory.mainGuiController.actionStack);
        return st;
    }

    @Override
    public String fxmlString() {
        return "TabShadingType.fxml";
    }
}
