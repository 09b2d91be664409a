/*
 * Models the construction side of the physics library: construction types made of layers, the
 * materials those layers use, and the category enums used when reading and writing a library. A
 * construction type holds a bound U-value that is recomputed whenever a layer is added or removed,
 * or a layer's thickness or conductivity changes. Each layer binds its name two-way to its
 * material's name and follows that material's conductivity, so editing a material changes the
 * U-value of every construction whose layers use it. Types, materials and layers report problems
 * through verify and register their editable properties with the action stack for undo.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.Report.ReportUnit;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.physics.ConstructionLib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyDoubleWrapper;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

/**
 * A construction type of one construction category: a named list of layers, each a material with
 * a thickness in cm. Its U-value follows the layers, with the surface resistances h_int = 25 and
 * h_ext = 8 of the library reader.
 */
public class ItemConstructionType extends Item<MemoryPhysics>
        implements ControllerConstructionType.ConstructionItem, ActionStack.Linkable, ControllerShellProperties.Named {

    /**
     * Surface heat transfer coefficients in W/m².K; their inverses, 0.04 and 0.125, are the
     * surface resistances added to the layers' sum.
     */
    private static final double H_INT = 25;
    private static final double H_EXT = 8;

    private final StringProperty name = new SimpleStringProperty("New construction type");
    /**
     * Fixed when the type is created; copy passes it on and equals compares it by identity.
     */
    private final ConstructionCategoryType category;
    /**
     * The extractor makes a change of a layer's thickness or conductivity a change of the list,
     * so the U-value follows it.
     */
    private final ObservableList<ItemLayer> layers = FXCollections.observableArrayList(
            l -> new Observable[]{l.thicknessProperty(), l.conductivity});
    /**
     * Set only by the binding in the constructor; outside code gets the read-only view.
     */
    private final ReadOnlyDoubleWrapper uValue = new ReadOnlyDoubleWrapper();

    public ItemConstructionType(ConstructionCategoryType type, MemoryPhysics m) {
        super(m);
        category = type;
        // U = 1 / (1/25 + sum of layer resistances + 1/8), with null meaning no layer is left out.
        // Example: one 20 cm layer of conductivity 0.04 gives R = 0.2 / 0.04 = 5, so U = 1 / (0.04
        // + 5 + 0.125) ≈ 0.194. With no layers U = 1 / 0.165 ≈ 6.06.
        uValue.bind(Bindings.createDoubleBinding(() -> 1.0 / (1.0 / H_INT + resistance(null) + 1.0 / H_EXT), layers));
        // Layers added by the editor take this type's protection and are registered for undo.
        layers.addListener((ListChangeListener<ItemLayer>) c -> {
            // Every change is walked; for a removal or permutation the added sublist is empty, so
            // only the validation below runs.
            while (c.next()) {
                c.getAddedSubList().forEach(l -> {
                    // While bound, the layer's protection cannot be set on its own and always
                    // follows this type's.
                    l.protectionProperty().bind(protection);
                    l.linkToStack(memory.mainGuiController.actionStack);
                });
            }
            // Runs after every list change, so adding the first layer or removing the last one
            // updates the missing-layers report.
            validate();
        });
        // The layer list is still empty here; layers added later, by import or copy, are linked by
        // the listener above.
        linkToStack(memory.mainGuiController.actionStack);
        validate();
    }

    /**
     * Import: the thickness in the file is in m, the layers hold cm.
     */
    public ItemConstructionType(ConstructionLib.ConstructionCategory.ConstructionType ct, ConstructionCategoryType type,
                                Map<Integer, ItemMaterial> materials, MemoryPhysics m) {
        this(type, m);
        name.set(ct.getName());
        // Example: a thickness of 0.12 m in the file becomes a 12 cm layer. Each layer goes
        // through the list, so the listener binds its protection and links it to the stack.
        ct.getLayer().forEach(l -> layers.add(new ItemLayer(materials.get(l.getMaterialId()), l.getThickness() * 100, m)));
    }

    /**
     * Sum of the thermal resistances of the layers, in m².K/W, leaving out the first layer of the
     * given material.
     */
    private double resistance(ItemMaterial without) {
        double sum = 0;
        // With no material given, skipped starts true and every layer counts; otherwise only the
        // first layer whose material is that same object is left out, and any later layer of it
        // still counts.
        boolean skipped = without == null;
        for (ItemLayer l : layers) {
            if (!skipped && l.materialProperty().get() == without) {
                skipped = true;
                continue;
            }
            // Thickness is held in cm, so it is divided by 100 to get m. Example: 12 cm at
            // conductivity 0.8 gives 0.12 / 0.8 = 0.15 m².K/W.
            sum += l.thicknessProperty().get() / 100 / l.conductivity.get();
        }
        return sum;
    }

    /**
     * The thickness in cm a layer of the given material must have for the whole construction to
     * reach the goal U-value, the other layers being kept.
     */
    public double calculateThicknessForUValue(double goalUValue, ItemMaterial mat) {
        // Solves 1/U = 1/25 + 1/8 + R(other layers) + d/λ for d and turns m into cm. Example: goal
        // 0.25, no other layers, λ = 0.04 gives (4 − 0.04 − 0.125) × 0.04 × 100 = 15.34 cm. A
        // result of zero or below means the other layers alone already reach the goal.
        return (1.0 / goalUValue - 1.0 / H_INT - 1.0 / H_EXT - resistance(mat)) * mat.conductivityProperty().get() * 100;
    }

    /**
     * Content equality: same name and category, and the same materials with the same thicknesses
     * in the same order. It overloads equals, so maps keep using identity.
     */
    public boolean equals(ItemConstructionType o) {
        // Materials are compared by identity, not with ItemMaterial.equals, so two separate
        // materials with identical values still make the types differ; thicknesses are compared
        // exactly.
        if (!name.get().equals(o.getName()) || category != o.category || layers.size() != o.layers.size())
            return false;
        for (int i = 0; i < layers.size(); i++) {
            ItemLayer a = layers.get(i);
            ItemLayer b = o.layers.get(i);
            if (a.materialProperty().get() != b.materialProperty().get() || a.thicknessProperty().get() != b.thicknessProperty().get())
                return false;
        }
        return true;
    }

    @Override
    public ItemConstructionType copy() {
        // The clone starts empty and is already linked to the stack by the constructor; each layer
        // copy goes through its list, so the listener binds it to the clone's protection. Layer
        // copies share their materials with the originals.
        ItemConstructionType clone = new ItemConstructionType(category, memory);
        clone.setName(getName());
        layers.forEach(l -> clone.layers.add(l.copy()));
        return clone;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        stack.addObservable(name);
        layers.forEach(l -> l.linkToStack(stack));
    }

    @Override
    protected List<ReportUnit<?>> verify() {
        List<ReportUnit<?>> list = new ArrayList<>();
        // With no layers the U-value would rest on the surface terms alone, about 6.06.
        if (layers.isEmpty())
            list.add(ReportsPhysics.reportMissingLayersTypeConflict(this));
        return list;
    }

    @Override
    public String getName() {
        return name.get();
    }

    @Override
    public void setName(String s) {
        name.set(s);
    }

    @Override
    public StringProperty nameProperty() {
        return name;
    }

    @Override
    public StringProperty getANameProperty() {
        return nameProperty();
    }

    public ObservableList<ItemLayer> getLayers() {
        return layers;
    }

    public ReadOnlyDoubleProperty uValueProperty() {
        // Only the read-only view is handed out; the value is driven by the binding.
        return uValue.getReadOnlyProperty();
    }

    public ConstructionCategoryType getConstructionCategory() {
        return category;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Material categories; the name written to a file is toString(), read back by fromCat.
     */
    public enum MaterialCategoryType {
        /**
         * Each label is what toString returns and what fromCat accepts back.
         */
        CONCRETE("Concrete"),
        MASONRY("Masonry"),
        NATURAL_STONE("Natural stone"),
        MORTAR_AND_PLASTER("Mortar and plaster"),
        INSULATION("Insulation"),
        WOOD("Wood"),
        METAL("Metal"),
        GLASS("Glass"),
        MEMBRANE("Membrane"),
        AIR_LAYER("Air layer"),
        OTHER("Other");

        private final String label;

        MaterialCategoryType(String label) {
            this.label = label;
        }

        /**
         * The category of that name, or OTHER for a name no category has.
         */
        public static MaterialCategoryType fromCat(ConstructionLib.MaterialCategory cat) {
            // Matches either the label or the constant name, ignoring case, so "Natural stone" and
            // "NATURAL_STONE" both give NATURAL_STONE. A null name matches no label, so it falls
            // through to OTHER.
            for (MaterialCategoryType t : values())
                if (t.label.equalsIgnoreCase(cat.getName()) || t.name().equalsIgnoreCase(cat.getName()))
                    return t;
            return OTHER;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Construction categories, the top nodes of the construction types tree; the name written to a
     * file is getName(), read back by fromCat.
     */
    public enum ConstructionCategoryType implements ControllerConstructionType.ConstructionItem {
        WALL("Wall"),
        GROUND("Ground"),
        ROOF("Roof"),
        CEILING("Ceiling"),
        SHARED_WALL("Shared wall"),
        INTERMEDIARY_FLOOR("Intermediary floor"),
        INTERNAL_WALL("Internal wall");

        private final String label;
        /**
         * One property per constant, created with the label when the enum is loaded and returned
         * on every call.
         */
        private final StringProperty aName;

        ConstructionCategoryType(String label) {
            this.label = label;
            aName = new SimpleStringProperty(label);
        }

        /**
         * The category of that name, or WALL for a name no category has.
         */
        public static ConstructionCategoryType fromCat(ConstructionLib.ConstructionCategory cat) {
            // Same matching as for material categories: label or constant name, ignoring case.
            for (ConstructionCategoryType t : values())
                if (t.label.equalsIgnoreCase(cat.getName()) || t.name().equalsIgnoreCase(cat.getName()))
                    return t;
            return WALL;
        }

        public String getName() {
            return label;
        }

        @Override
        public StringProperty getANameProperty() {
            return aName;
        }
    }

    /**
     * A row of the materials tree: a category or a material.
     */
    public interface MaterialDisplayable {
        StringProperty nameProperty();
    }

    public static class ItemMaterialCategory implements MaterialDisplayable {
        private final MaterialCategoryType type;
        private final StringProperty name;
        private final ObservableList<ItemMaterial> materials = FXCollections.observableArrayList();

        public ItemMaterialCategory(MaterialCategoryType type, MemoryPhysics m) {
            this.type = type;
            // The display name is the category's label, for example "Mortar and plaster".
            name = new SimpleStringProperty(type.toString());
        }

        public ObservableList<ItemMaterial> getMaterials() {
            return materials;
        }

        public MaterialCategoryType getType() {
            return type;
        }

        @Override
        public StringProperty nameProperty() {
            return name;
        }
    }

    /**
     * A material; 0 means unset for the embodied and disposal values.
     */
    public static class ItemMaterial extends Item<MemoryPhysics> implements MaterialDisplayable, ActionStack.Linkable {
        /**
         * A new material starts with this name, every number at 0 and empty descriptions, so it
         * fails verify until conductivity, density and heat capacity are set.
         */
        private final StringProperty name = new SimpleStringProperty("New material");
        private final DoubleProperty conductivity = new SimpleDoubleProperty();
        private final DoubleProperty density = new SimpleDoubleProperty();
        private final DoubleProperty heatCapacity = new SimpleDoubleProperty();
        private final DoubleProperty embodiedEnergy = new SimpleDoubleProperty();
        private final DoubleProperty embodiedCarbon = new SimpleDoubleProperty();
        private final DoubleProperty disposalEnergy = new SimpleDoubleProperty();
        private final DoubleProperty disposalCarbon = new SimpleDoubleProperty();
        private final StringProperty constructionDescription = new SimpleStringProperty("");
        private final StringProperty disposalDescription = new SimpleStringProperty("");

        /**
         * Not linked to the action stack here; callers such as copy() link it themselves.
         */
        public ItemMaterial(MemoryPhysics m) {
            super(m);
            // Only these three are watched, the same three that verify checks.
            conductivity.addListener(validation);
            density.addListener(validation);
            heatCapacity.addListener(validation);
            validate();
        }

        public ItemMaterial(ConstructionLib.MaterialCategory.Material mat, MemoryPhysics m) {
            this(m);
            name.set(mat.getName());
            conductivity.set(mat.getConductivity());
            density.set(mat.getDensity());
            heatCapacity.set(mat.getHeatCapacity());
            // A value the file leaves out stays at 0, or an empty description, which the class
            // comment treats as unset.
            if (mat.getEmbodiedEnergy() != null) embodiedEnergy.set(mat.getEmbodiedEnergy());
            if (mat.getEmbodiedCarbon() != null) embodiedCarbon.set(mat.getEmbodiedCarbon());
            if (mat.getDisposalEnergy() != null) disposalEnergy.set(mat.getDisposalEnergy());
            if (mat.getDisposalCarbon() != null) disposalCarbon.set(mat.getDisposalCarbon());
            if (mat.getConstructionDescription() != null) constructionDescription.set(mat.getConstructionDescription());
            if (mat.getDisposalDescription() != null) disposalDescription.set(mat.getDisposalDescription());
            // Unlike the plain constructor, an imported material links itself to the stack.
            linkToStack(memory.mainGuiController.actionStack);
        }

        /**
         * Content equality of name and numbers; descriptions are not compared. It overloads
         * equals, so maps keep using identity.
         */
        public boolean equals(ItemMaterial o) {
            return name.get().equals(o.name.get()) &&
                    conductivity.get() == o.conductivity.get() &&
                    density.get() == o.density.get() &&
                    heatCapacity.get() == o.heatCapacity.get() &&
                    embodiedEnergy.get() == o.embodiedEnergy.get() &&
                    embodiedCarbon.get() == o.embodiedCarbon.get() &&
                    disposalEnergy.get() == o.disposalEnergy.get() &&
                    disposalCarbon.get() == o.disposalCarbon.get();
        }

        @Override
        public ItemMaterial copy() {
            ItemMaterial clone = new ItemMaterial(memory);
            clone.name.set(name.get());
            clone.conductivity.set(conductivity.get());
            clone.density.set(density.get());
            clone.heatCapacity.set(heatCapacity.get());
            clone.embodiedEnergy.set(embodiedEnergy.get());
            clone.embodiedCarbon.set(embodiedCarbon.get());
            clone.disposalEnergy.set(disposalEnergy.get());
            clone.disposalCarbon.set(disposalCarbon.get());
            clone.constructionDescription.set(constructionDescription.get());
            clone.disposalDescription.set(disposalDescription.get());
            // The copy is a separate material; layers that used the original keep pointing at the
            // original.
            clone.linkToStack(memory.mainGuiController.actionStack);
            return clone;
        }

        @Override
        public void linkToStack(ActionStack stack) {
            // The two descriptions are not registered, so their edits are not tracked by the
            // stack.
            stack.addObservable(name);
            stack.addObservable(conductivity);
            stack.addObservable(density);
            stack.addObservable(heatCapacity);
            stack.addObservable(embodiedEnergy);
            stack.addObservable(embodiedCarbon);
            stack.addObservable(disposalEnergy);
            stack.addObservable(disposalCarbon);
        }

        /**
         * Conductivity, density and heat capacity must be positive; a conductivity of 0 would
         * also make the U-value of every construction holding the material 0.
         */
        @Override
        protected List<ReportUnit<?>> verify() {
            List<ReportUnit<?>> list = new ArrayList<>();
            if (conductivity.get() <= 0 || density.get() <= 0 || heatCapacity.get() <= 0)
                list.add(ReportsPhysics.reportNullMaterialProperty(this));
            return list;
        }

        @Override
        public String getName() {
            return name.get();
        }

        @Override
        public void setName(String s) {
            name.set(s);
        }

        @Override
        public StringProperty nameProperty() {
            return name;
        }

        public DoubleProperty conductivityProperty() {
            return conductivity;
        }

        public DoubleProperty densityProperty() {
            return density;
        }

        public DoubleProperty heatCapacityProperty() {
            return heatCapacity;
        }

        public DoubleProperty embodiedEnergyProperty() {
            return embodiedEnergy;
        }

        public DoubleProperty embodiedCarbonProperty() {
            return embodiedCarbon;
        }

        public DoubleProperty disposalEnergyProperty() {
            return disposalEnergy;
        }

        public DoubleProperty disposalCarbonProperty() {
            return disposalCarbon;
        }

        public StringProperty constructionDescriptionProperty() {
            return constructionDescription;
        }

        public StringProperty disposalDescriptionProperty() {
            return disposalDescription;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    /**
     * A layer of a construction type: a material and a thickness in cm. Its name is the name of
     * its material, so renaming the layer renames the material.
     */
    public static class ItemLayer extends Item<MemoryPhysics> implements ActionStack.Linkable {
        /**
         * Thickness in cm given to a layer created without one.
         */
        private static final double DEFAULT_THICKNESS = 10;

        private final ObjectProperty<ItemMaterial> material = new SimpleObjectProperty<>();
        private final DoubleProperty thickness = new SimpleDoubleProperty();
        private final StringProperty name = new SimpleStringProperty();
        /**
         * The conductivity of the current material.
         */
        private final DoubleProperty conductivity = new SimpleDoubleProperty();

        public ItemLayer(ItemMaterial mat, MemoryPhysics m) {
            this(mat, DEFAULT_THICKNESS, m);
        }

        public ItemLayer(ItemMaterial mat, double thicknessCm, MemoryPhysics m) {
            super(m);
            // Added before material.set so the first material also gets bound. On a later change
            // the old name binding is undone, so the layer's name follows only the new material;
            // bind replaces the earlier conductivity binding.
            material.addListener((ob, ol, ne) -> {
                if (ol != null)
                    name.unbindBidirectional(ol.nameProperty());
                // bindBidirectional first copies the material's name into the layer, then keeps
                // the two in step both ways.
                name.bindBidirectional(ne.nameProperty());
                conductivity.bind(ne.conductivityProperty());
            });
            material.set(mat);
            thickness.set(thicknessCm);
            // Added after the initial set, so validate is called once by hand for the starting
            // thickness.
            thickness.addListener(validation);
            validate();
        }

        @Override
        public ItemLayer copy() {
            // The copy shares the same material object and is not linked to the stack here; adding
            // it to a type's layer list links it.
            return new ItemLayer(material.get(), thickness.get(), memory);
        }

        @Override
        public void linkToStack(ActionStack stack) {
            // Undo covers a change of material and of thickness; the name belongs to the
            // material's own registration.
            stack.addObservable(material);
            stack.addObservable(thickness);
        }

        @Override
        protected List<ReportUnit<?>> verify() {
            List<ReportUnit<?>> list = new ArrayList<>();
            // Zero or negative thickness is reported; a zero-thickness layer would add no
            // resistance.
            if (thickness.get() <= 0)
                list.add(ReportsPhysics.reportThinLayerTypeConflict(this));
            return list;
        }

        @Override
        public String getName() {
            return name.get();
        }

        @Override
        public void setName(String s) {
            name.set(s);
        }

        public StringProperty nameProperty() {
            return name;
        }

        public DoubleProperty thicknessProperty() {
            return thickness;
        }

        public ObjectProperty<ItemMaterial> materialProperty() {
            return material;
        }

        @Override
        public String toString() {
            return getName();
        }
    }
}
