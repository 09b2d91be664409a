package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Controller;
import eu.weldanor.library.editor.physics.CommentPhysics.CommentsIds;
import eu.weldanor.utils.InheritedProperties;
import eu.weldanor.utils.TextFormatters;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;

/**
 * Editor of one shell of a category: its construction, window and shading types, window ratio and
 * short wave reflectance, each inherited or overridden, whether it is declared, and the U-value
 * of its construction type. Ground shells have no window values.
 */
public class ControllerShellProperties extends Controller<TitledPane, MemoryPhysics> {

    /**
     * An item offered by name in the choosers of this editor.
     */
    public interface Named {
        StringProperty nameProperty();
    }

    @FXML
    private CheckBox declaredCB;
    @FXML
    private VBox valuesBox;
    @FXML
    private ComboBox<ItemConstructionType> constructionTypeCB;
    @FXML
    private CheckBox constructionTypeInherit;
    @FXML
    private Label uValueLabel;
    @FXML
    private VBox windowBox;
    @FXML
    private ComboBox<ItemWindowType> windowTypeCB;
    @FXML
    private CheckBox windowTypeInherit;
    @FXML
    private ComboBox<ItemShadingType> shadingTypeCB;
    @FXML
    private CheckBox shadingTypeInherit;
    @FXML
    private TextField windowRatioTF;
    @FXML
    private CheckBox windowRatioInherit;
    @FXML
    private TextField reflectanceTF;
    @FXML
    private CheckBox reflectanceInherit;
    @FXML
    private Label windowRatioLabel;
    @FXML
    private Label reflectanceLabel;
    @FXML
    private Label uValueTitle;

    private ItemShell shell;
    private InheritedEditor<ItemConstructionType> constructionType;
    private InheritedEditor<ItemWindowType> windowType;
    private InheritedEditor<ItemShadingType> shadingType;
    private InheritedEditor<Double> windowRatio;
    private InheritedEditor<Double> reflectance;

    public ControllerShellProperties(MemoryPhysics m) {
        super(m);
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Only the construction types of the shell's own category are offered.
        constructionType = chooser(constructionTypeCB, constructionTypeInherit,
                () -> memory.constructionTypes.stream().filter(ct -> ct.getConstructionCategory() == shell.getShell())
                        .collect(Collectors.toList()));
        windowType = chooser(windowTypeCB, windowTypeInherit, () -> memory.windowTypes);
        shadingType = chooser(shadingTypeCB, shadingTypeInherit, () -> memory.shadingTypes);
        windowRatio = InheritedEditor.of(windowRatioTF, windowRatioInherit, 2);
        reflectance = InheritedEditor.of(reflectanceTF, reflectanceInherit, 2);

        constructionTypeCB.valueProperty().addListener((ob, ol, ct) -> {
            uValueLabel.textProperty().unbind();
            if (ct == null) {
                uValueLabel.setText("");
            } else {
                uValueLabel.textProperty().bind(ct.uValueProperty().asString("%.2f"));
            }
        });

        valuesBox.disableProperty().bind(declaredCB.selectedProperty().not());
        declaredCB.setOnAction(e -> shell.undeclaredProperty().set(!declaredCB.isSelected()));

        MainGuiControllerPhysics.COMMENTS.assignComment(windowRatioLabel, CommentsIds.WINDOW_RATIO);
        MainGuiControllerPhysics.COMMENTS.assignComment(reflectanceLabel, CommentsIds.SHORT_WAVE_REFLECTANCE);
        MainGuiControllerPhysics.COMMENTS.assignComment(uValueTitle, CommentsIds.U_VALUE);
    }

    private <T extends Named> InheritedEditor<T> chooser(ComboBox<T> cb, CheckBox inherit, Supplier<List<T>> choices) {
        InheritedEditor<T> editor = new InheritedEditor<>(inherit, cb::setValue);
        cb.setCellFactory(l -> new NamedCell<>());
        cb.setButtonCell(new NamedCell<>());
        // The choices are taken when the list opens, so no later change of the type lists can
        // change the value shown.
        cb.setOnShowing(e -> editor.quietly(() -> cb.getItems().setAll(choices.get())));
        cb.valueProperty().addListener((ob, ol, ne) -> editor.edit(ne));
        return editor;
    }

    /**
     * @param value the {@link ItemShell} to edit
     */
    @Override
    public void assignTo(Object value) {
        shell = (ItemShell) value;
        getOutput().setText(shell.toString());
        declaredCB.setSelected(!shell.isUndeclared());
        constructionType.linkTo(shell.constructionTypeProperty());
        windowType.linkTo(shell.windowTypeProperty());
        shadingType.linkTo(shell.shadingTypeProperty());
        windowRatio.linkTo(shell.windowRatioProperty());
        reflectance.linkTo(shell.shortWaveReflectanceProperty());
        // A ground shell has no windows.
        boolean ground = shell.getShell() == ItemConstructionType.ConstructionCategoryType.GROUND;
        windowBox.setVisible(!ground);
        windowBox.setManaged(!ground);
    }

    @Override
    public String fxmlString() {
        return "ShellProperties.fxml";
    }

    /**
     * Shows the live name of a {@link Named} item.
     */
    private static class NamedCell<T extends Named> extends ListCell<T> {
        @Override
        protected void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);
            textProperty().unbind();
            if (empty || item == null) {
                setText(null);
            } else {
                textProperty().bind(item.nameProperty());
            }
        }
    }

    /**
     * Shows one inherited value of the linked item and an "inherit" check box. Ticking the box
     * makes the value follow the parent's; unticking keeps the value shown as the item's own. An
     * edit overrides the inherited value, and an emptied value is inherited again.
     */
    static class InheritedEditor<T> {
        private final CheckBox inherit;
        private final Consumer<T> show;
        private InheritedProperties<T> property;
        private boolean quiet;
        private final ChangeListener<Object> refresher = (ob, ol, ne) -> refresh();

        InheritedEditor(CheckBox inherit, Consumer<T> show) {
            this.inherit = inherit;
            this.show = show;
            inherit.setOnAction(e -> {
                if (inherit.isSelected()) {
                    property.bind();
                } else {
                    property.unbind();
                }
            });
        }

        /**
         * An editor of a number typed in the text field.
         */
        static InheritedEditor<Double> of(TextField tf, CheckBox inherit, int decimals) {
            TextFormatter<Double> formatter = TextFormatters.doubleFormatter(decimals);
            tf.setTextFormatter(formatter);
            tf.setId("parameterTF");
            InheritedEditor<Double> editor = new InheritedEditor<>(inherit, formatter::setValue);
            formatter.valueProperty().addListener((ob, ol, ne) -> editor.edit(ne));
            return editor;
        }

        void linkTo(InheritedProperties<T> p) {
            if (property != null) {
                property.removeListener(refresher);
                property.boundProperty().removeListener(refresher);
            }
            property = p;
            p.addListener(refresher);
            p.boundProperty().addListener(refresher);
            refresh();
        }

        private void refresh() {
            quietly(() -> {
                show.accept(property.get());
                inherit.setSelected(property.isBound());
            });
        }

        void quietly(Runnable change) {
            quiet = true;
            try {
                change.run();
            } finally {
                quiet = false;
            }
        }

        void edit(T value) {
            if (quiet || property == null) {
                return;
            }
            if (value == null) {
                property.bind();
            } else {
                property.set(value);
            }
        }
    }
}
