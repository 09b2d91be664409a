/*
 * Top node of the usage library editor, holding the library's name, source, description, mapping
 * type, variant ids, usage types as children, and mappings. It is loaded from a
 * BuildingUsageLibrary through init(), copied as a whole through copy(), and revalidates when its
 * children or mappings change. verify() reports an empty library, each pair of usage types sharing
 * an id, and each usage type whose name appears in no mapping. The mapping results are also kept
 * in mappingRapport.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.ItemLibrary;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.stage.Window;
import javafx.util.Pair;

public class ItemUsageLibrary extends ItemBuildingUsage<ItemUsageType, ItemUsageLibrary> implements ItemLibrary {

    private final StringProperty name = new SimpleStringProperty("My library");
    private final StringProperty source = new SimpleStringProperty("");
    private final StringProperty description = new SimpleStringProperty("");
    private StringProperty mappingType = new SimpleStringProperty("");
    /**
     * Source data read by init(); stays null when the library was built with the memory-only
     * constructor.
     */
    private BuildingUsageLibrary bu;
    /**
     * Variant ids defined once for the whole library; each usage type builds one variant per entry
     * here.
     */
    private final ObservableList<ItemBuildingUsageVariantId> listOfVariants = FXCollections.observableArrayList();
    private final ObservableList<ItemMapping> listOfMappings = FXCollections.observableArrayList();
    /**
     * Holds only the mapping reports of the latest verify() run, since verify clears it before
     * refilling.
     */
    private final Report<MemoryUsage> mappingRapport = new Report<>(this);
    private Optional<File> initialFile = Optional.empty();

    /**
     * Creates an empty library at level 0, registers its text fields with the action stack, and
     * validates at once.
     */
    public ItemUsageLibrary(MemoryUsage memory) {
        super(null, memory);
        level = 0;

        linkToStack(memory.mainGuiController.actionStack);

        initValidate();
        validate();

    }

    /**
     * Keeps the parsed library and its file but reads no content, so init() must be called to fill
     * fields and lists from usageLibrary; a null iniFile becomes an empty Optional.
     */
    public ItemUsageLibrary(BuildingUsageLibrary usageLibrary, File iniFile, MemoryUsage memory) {

        this(memory);
        bu = usageLibrary;
        initialFile = iniFile == null ? Optional.empty() : Optional.of(iniFile);

        linkToStack(memory.mainGuiController.actionStack);

        initValidate();

    }

    /**
     * Registers listeners that call validate() when the children or mapping lists change, so
     * duplicate-id and mapping checks follow edits.
     */
    private void initValidate() {

        Utils.simpleListListener(children, c -> validate());

        Utils.simpleListListener(listOfMappings, c -> validate());

    }

    /**
     * Requires bu from the file constructor. Variant ids are loaded before usage types, because
     * each new ItemUsageType builds its variants from the library's variant list. Mappings come
     * last, then one validation covers the loaded state.
     */
    @Override
    public void init() {

        name.set(bu.getName());
        source.set(bu.getSource());
        description.set(bu.getDescription());
        protection.set(bu.isProtected());
        mappingType.set(bu.getMappingType());

        // list of variants
        bu.getZoneUsageVariantId().forEach(v -> {
            ItemBuildingUsageVariantId newItem = new ItemBuildingUsageVariantId(v, this, memory);
            listOfVariants.add(newItem);
        });

        // List of uts
        bu.getZoneUsageType().forEach((ut) -> children.add(new ItemUsageType(ut, this, memory)));

        // list of mappings
        bu.getAlkisMapping().forEach(am -> {
            ItemMapping newItem = new ItemMapping(am, this, memory);
            listOfMappings.add(newItem);
        });

        validate();
    }

    public ObservableList<ItemBuildingUsageVariantId> getListOfVariants() {
        return listOfVariants;
    }

    public ObservableList<ItemMapping> getListOfMappings() {
        return listOfMappings;
    }

    @Override
    public ItemUsageLibrary getLibItem() {
        return this;
    }

    /**
     * The library sits above all usage types, so it has none of its own.
     */
    @Override
    public ItemUsageType getUtItem() {
        return null;
    }

    public StringProperty mappingTypeProperty() {
        return mappingType;
    }

    @Override
    public String getGenericString() {
        return "usage type";
    }

    @Override
    public String toString() {
        return name.get();
    }

    /**
     * Builds a detached copy under the same memory. Variant ids are copied before the usage types,
     * since each usage-type copy creates its variants from the clone's variant-id list and
     * copyVariants then finds them by name. Once all children exist, the protection of every
     * variant id, usage type and variant in the clone is bound to the clone's own protection flag.
     */
    @Override
    public ItemUsageLibrary copy() {
        ItemUsageLibrary clone = new ItemUsageLibrary(memory);
        clone.nameProperty().set(nameProperty().get());
        clone.sourceProperty().set(sourceProperty().get());
        clone.descriptionProperty().set(descriptionProperty().get());
        clone.protectionProperty().set(protectionProperty().get());
        clone.mappingTypeProperty().set(mappingTypeProperty().get());
        // Creates all type from the list of variants
        listOfVariants.forEach(v -> clone.getListOfVariants().add(v.copy(false)));
        // Creates all mappings
        listOfMappings.forEach(am -> clone.getListOfMappings().add(am.copy(clone)));
        // Creates all uts
        getChildren().forEach((ut) -> clone.getChildren().add((ItemUsageType) ut.copy(clone)));

        // Build the protection dependency...
        clone.getListOfVariants().forEach(v -> v.protectionProperty().bind(clone.protectionProperty()));

        // peek binds each usage type before flatMap yields its variants, so both levels are bound
        // in one pass.
        clone.getChildren().stream().peek(ut -> ut.protectionProperty().bind(clone.protectionProperty()))
                .flatMap(ut -> ut.getChildren().stream())
                .forEach(var -> var.protectionProperty().bind(clone.protectionProperty()));

        clone.linkToStack(memory.mainGuiController.actionStack);

        return clone;

    }

    @Override
    public String getName() {
        return name.get();
    }

    @Override
    public void setName(String newName) {
        this.name.set(newName);
    }

    @Override
    public StringProperty nameProperty() {
        return name;
    }

    public StringProperty sourceProperty() {
        return source;
    }

    public StringProperty descriptionProperty() {
        return description;
    }

    public Report<MemoryUsage> getMappingRapport() {
        return mappingRapport;
    }

    @Override
    public void inheritAllFields() {
    }

    /**
     * New usage types start under this library and are registered with the action stack before
     * being returned.
     */
    @Override
    public ItemUsageType createChild() {
        ItemUsageType child = new ItemUsageType(this, memory);
        child.linkToStack(memory.mainGuiController.actionStack);
        return child;
    }

    public void validate(Window window) {

    }

    /**
     * Returns usage types and variants depth first, each type followed by its own variants: for
     * types A and B, the list is A, A's variants, B, B's variants.
     */
    public List<ItemUsageCategory<?, ?>> getSubCategories() {

        List<ItemUsageCategory<?, ?>> result = new ArrayList<>();

        children.stream().peek(ut -> result.add(ut)).flatMap(ut -> ut.getChildren().stream())
                .forEach(var -> result.add(var));

        return result;

    }

    @Override
    public boolean isProtected() {
        return protectionProperty().get();
    }

    @Override
    public MainGuiControllerUsage.MiddlePane getAskedPane() {
        return MainGuiControllerUsage.MiddlePane.LIBRARY;
    }

    @Override
    public void linkToStack(ActionStack stack) {

        stack.addObservable(description);
        stack.addObservable(name);
        stack.addObservable(protection);
        stack.addObservable(source);

    }

    @Override
    public Optional<File> initialFile() {
        return initialFile;
    }

    /**
     * Starts from the inherited reports and adds either the missing-usage-type report or the
     * duplicate-id reports, then the mapping reports.
     */
    @Override
    protected synchronized List<Report.ReportUnit<?>> verify() {

        List<Report.ReportUnit<?>> previousReports = super.verify();

        if (getChildren().isEmpty()) {
            previousReports.add(ReportsUsage.reportMissingUsageTypeConflict(this));
        } else {

            List<Pair<ItemUsageType, ItemUsageType>> pairs = new ArrayList<>();

            for (ItemUsageType ut1 : getChildren()) {
                for (ItemUsageType ut2 : getChildren()) {
                    // A pair is kept only if its reverse is not already stored, so two types
                    // sharing an id give one report. Three types A, B and C with one id give
                    // (A,B), (A,C) and (B,C).
                    if ((ut1 != ut2) && (ut1.idProperty().get().equals(ut2.idProperty().get()))
                            && (!pairs.stream().filter(p -> p.getKey() == ut2 && p.getValue() == ut1).findAny()
                                    .isPresent())) {
                        pairs.add(new Pair<>(ut1, ut2));
                    }

                }

            }

            pairs.forEach(p -> previousReports.add(ReportsUsage.rapportDuplicateIds(this, p.getKey().idProperty().get(),
                    p.getKey(), p.getValue())));
        }

        // building mapping report
        mappingRapport.getRapportUnitList().clear();
        mappingRapport.getRapportUnitList().addAll(verifyMapping());

        previousReports.addAll(mappingRapport.getRapportUnitList());

        return previousReports;
    }

    private List<Report.ReportUnit<?>> verifyMapping() {

        List<Report.ReportUnit<?>> result = new ArrayList<>();

        for (ItemUsageType ut : children) {
            // verify the mapping
            boolean isMapped = false;
            // getName() of a usage type returns its id, so ids are compared against each mapping's
            // primary and secondary ids.
            String name = ut.getName();
            for (ItemMapping im : listOfMappings) {
                // One matching mapping is enough; the search stops at the first hit.
                if (name.equals(im.primaryIdProperty().get()) || name.equals(im.secondaryIdProperty().get())) {
                    isMapped = true;
                    break;
                }
            }
            if (!isMapped) {
                result.add(ReportsUsage.rapportUsageTypeNotMapped(this, ut));
            }
        }

        return result;
    }

    @Override
    public void setInitialFile(File chosenFile) {
        // Unlike the file constructor, a null file here makes Optional.of throw
        // NullPointerException.
        this.initialFile = Optional.of(chosenFile);
        
    }

}
