/*
 * Builds the window types tab on top of the shared types table: it hands the table the memory's
 * window type list, creates one editor per detail field once, and relinks those editors to
 * whichever type the table asks to show. Eight numeric fields get formatted editors with tooltips
 * and two text areas get plain editors. Rows added through the add button come from newItem, which
 * also registers the new type for undo.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.controls.PropertyEditorTextArea;
import eu.weldanor.library.editor.physics.CommentPhysics.CommentsIds;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

/**
 * The window types tab: the list of the memory's window types and the values of the selected one.
 */
public class ControllerWindowType extends ControllerTypesTable<ItemWindowType> {

    @FXML
    private TextField uValueTF;
    @FXML
    private TextField gValueTF;
    @FXML
    private TextField frameRatioTF;
    @FXML
    private TextField glazingNumberTF;
    @FXML
    private TextField embodiedEnergyTF;
    @FXML
    private TextField embodiedCarbonTF;
    @FXML
    private TextField disposalEnergyTF;
    @FXML
    private TextField disposalCarbonTF;
    @FXML
    private TextArea constructionDescriptionTA;
    @FXML
    private TextArea disposalDescriptionTA;

    /**
     * Created once in initDetails and only relinked afterwards, never recreated, when another type
     * is shown.
     */
    private PropertyEditorTextFieldNumber uValue, gValue, frameRatio, glazingNumber, embodiedEnergy, embodiedCarbon,
            disposalEnergy, disposalCarbon;
    private PropertyEditorTextArea constructionDescription, disposalDescription;

    public ControllerWindowType(MemoryPhysics m) {
        super(m);
    }

    @Override
    protected ObservableList<ItemWindowType> types() {
        // This is the memory's own list, so adding, removing or copying rows in the table changes
        // the memory directly.
        return memory.windowTypes;
    }

    @Override
    protected void initDetails() {
        uValue = numberField(uValueTF, 2, CommentsIds.U_VALUE);
        gValue = numberField(gValueTF, 2, CommentsIds.G_VALUE);
        frameRatio = numberField(frameRatioTF, 2, CommentsIds.FRAME_RATIO);
        // The glazing number alone is formatted with no decimals; every other number field shows
        // two.
        glazingNumber = numberField(glazingNumberTF, 0, CommentsIds.GLAZING_NUMBER);
        embodiedEnergy = numberField(embodiedEnergyTF, 2, CommentsIds.EMBODIED_ENERGY);
        embodiedCarbon = numberField(embodiedCarbonTF, 2, CommentsIds.EMBODIED_CARBON);
        disposalEnergy = numberField(disposalEnergyTF, 2, CommentsIds.DISPOSAL_ENERGY);
        disposalCarbon = numberField(disposalCarbonTF, 2, CommentsIds.DISPOSAL_CARBON);
        constructionDescription = new PropertyEditorTextArea(constructionDescriptionTA);
        disposalDescription = new PropertyEditorTextArea(disposalDescriptionTA);
    }

    @Override
    protected void link(ItemWindowType wt) {
        // Each number editor's linkTo unbinds the previously linked property before binding the
        // new one, so switching types moves the fields to the new type instead of tying two types
        // together.
        uValue.linkTo(wt.uValueProperty());
        gValue.linkTo(wt.gValueProperty());
        frameRatio.linkTo(wt.frameRatioProperty());
        glazingNumber.linkTo(wt.glazingNumerProperty());
        embodiedEnergy.linkTo(wt.embodiedEnergyProperty());
        embodiedCarbon.linkTo(wt.embodiedCarbonProperty());
        disposalEnergy.linkTo(wt.disposalEnergyProperty());
        disposalCarbon.linkTo(wt.disposalCarbonProperty());
        constructionDescription.linkTo(wt.constructionDescriptionProperty());
        disposalDescription.linkTo(wt.disposalDescriptionProperty());
    }

    /**
     * The constructor does not link the new type to the action stack, so it is linked here.
     */
    @Override
    protected ItemWindowType newItem() {
        ItemWindowType wt = new ItemWindowType(memory);
        wt.linkToStack(memory.mainGuiController.actionStack);
        return wt;
    }

    @Override
    public String fxmlString() {
        // Name of the FXML layout for this tab; its fx:id values must match the @FXML fields above
        // for injection to work.
        return "TabWindowType.fxml";
    }
}
