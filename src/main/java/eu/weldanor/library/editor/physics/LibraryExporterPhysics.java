/*
 * Converts the building-physics library held in MemoryPhysics into a JAXB BuildingPhysicsLibrary
 * tree and writes it to an XML file. export(Window) gets a target file from a save dialog.
 * export(File) then resets the id maps and builds the tree in a fixed order: the library header
 * and its sub-libraries, then materials, construction types, window types, shading types, variant
 * ids, and finally building types with their year ranges and variants. The four id maps are shared
 * state between these steps. Each form step gives its items sequential ids and records them, so
 * later steps can refer to materials, constructions, windows and shadings by id. Validation
 * reports gathered while walking the building types set the library's valid flag, and when any
 * exist they are listed in a separate window.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.LibraryExporter;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsCategory;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariant;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariantId;
import eu.weldanor.library.jaxb.physics.BuildingType;
import eu.weldanor.library.jaxb.physics.BuildingYearRange;
import eu.weldanor.library.jaxb.physics.ConstructionLib;
import eu.weldanor.library.jaxb.physics.ShadingLib;
import eu.weldanor.library.jaxb.physics.ShellProperties;
import eu.weldanor.library.jaxb.physics.WindowLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.Scene;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class LibraryExporterPhysics extends LibraryExporter<ItemPhysicsLibrary,
        ItemBuildingPhysicsCategory<?, ?>, MemoryPhysics,
        BuildingPhysicsLibrary, BuildingPhysicsCategory> {

    public static final Logger LOGGER = Logger.getLogger(LibraryExporterPhysics.class.getName());
    /**
     * Material to integer id, filled by form(List) and read when construction layers are built, so
     * materials must be formed before construction types.
     */
    private Map<ItemConstructionType.ItemMaterial, Integer> matIdMap = new HashMap<>();
    /**
     * Construction type to string id, filled by form(ConstructionLib) and read by copy(ItemShell)
     * while building types are exported.
     */
    private Map<ItemConstructionType, String> constructionIdMap = new HashMap<>();
    /**
     * Window type to string id, filled by form(WindowLib) and read by copy(ItemShell) for
     * non-ground shells.
     */
    private Map<ItemWindowType, String> windowIdMap = new HashMap<>();
    /**
     * Shading type to string id, filled by form(ShadingLib) and read by copy(ItemShell) for
     * non-ground shells.
     */
    private Map<ItemShadingType, String> shadingIdMap = new HashMap<>();


    public LibraryExporterPhysics(MemoryPhysics memory) {
        super(memory);
    }

    @Override
    public void export(Window window) {
        // With no library loaded, no dialog is shown and the failure callback runs instead.
        if (library != null) {
            chooser.setTitle("Saving library " + library.getName());
            chooser.setInitialFileName(library.getName());
            // The dialog opens in the directory of the previous successful choice, if there was
            // one.
            directory.ifPresent(d -> chooser.setInitialDirectory(d));
            File chosenFile = chooser.showSaveDialog(window);
            if (chosenFile != null) {
                // Remember the chosen folder for the next save dialog.
                directory = Optional.of(chosenFile.getParentFile());
                export(chosenFile);
                // export(File) catches its own exceptions, so this line runs after the write
                // attempt whether it succeeded or not.
                library.setInitialFile(chosenFile);
            }
        } else
            fail.run();
    }

    @Override
    public void export(File file) {
        //FIXME Vérifier qu'il n'y a pas de doublons dans les ids d'un même tableau

        try {
            progress.set(0);
            // Clearing the maps makes ids restart at 0 for every export, so entries from an
            // earlier export cannot be looked up.
            matIdMap.clear();
            constructionIdMap.clear();
            windowIdMap.clear();
            shadingIdMap.clear();
            BuildingPhysicsLibrary lib = new BuildingPhysicsLibrary();
            // Must run first: it creates the construction, window and shading sub-libraries that
            // the next calls read back through lib's getters.
            form(lib);
            // Materials go before constructions because layers look up matIdMap. Constructions,
            // windows and shadings all go before formElements because copy(ItemShell) reads their
            // id maps.
            form(lib.getConstructionLib().getMaterialCategory());
            form(lib.getConstructionLib());
            form(lib.getWindowLib());
            form(lib.getShadingLib());
            formVariants(lib);
            formElements(lib);
            savePersonDataToFile(file, lib);
            success.run();
            LOGGER.info(lib.getName() + " successfully saved in file " + file.getName());
        } catch (Exception e) {
            e.printStackTrace();
            fail.run();
            LOGGER.info("Failed to save file " + file.getName());
        }
    }

    @Override
    protected void formVariants(BuildingPhysicsLibrary lib) {
        // Each entry becomes a BuildingPhysicsVariantId with its id and description, in list
        // order. Variants written by formElements refer to these ids.
        library.getListOfVariants()
                .forEach(aVarId -> {
                    BuildingPhysicsVariantId varId = new BuildingPhysicsVariantId();
                    varId.setId(aVarId.idProperty().get());
                    varId.setDescription(aVarId.descriptionProperty().get());
                    lib.getBuildingPhysicsVariantId().add(varId);
                });
    }

    @Override
    protected void formElements(BuildingPhysicsLibrary lib) {
        // Reports are collected from every building type, year range and variant, and together
        // they decide validity.
        List<Report.ReportUnit<?>> reports = new ArrayList<>();
        library.getChildren()
                .forEach(aBt -> {
                    reports.addAll(aBt.getRapport().getRapportUnitList());
                    BuildingType bt = new BuildingType();
                    // Fills the shared category values and the seven shells through the overridden
                    // copy below.
                    copy(bt, aBt);
                    bt.setId(aBt.idProperty().get());
                    bt.setName(aBt.nameProperty().get());
                    lib.getBuildingType().add(bt);
                    aBt.getChildren()
                            .forEach(aByr -> {
                                reports.addAll(aByr.getRapport().getRapportUnitList());
                                BuildingYearRange byr = new BuildingYearRange();
                                copy(byr, aByr);
                                // Year ranges flagged auto are written without a name.
                                byr.setName(aByr.isAuto() ? null : aByr.nameProperty().get());
                                try {
                                    // Integer.MIN_VALUE and Integer.MAX_VALUE mark open bounds,
                                    // and no calendar is written for them. For example, a range
                                    // from MIN_VALUE to 1948 gets only toInclusive with year 1948.
                                    if (aByr.fromProperty().get() != Integer.MIN_VALUE) {
                                        // A fresh calendar with only the year field set, so only
                                        // the year is written for the bound.
                                        XMLGregorianCalendar from = DatatypeFactory.newInstance().newXMLGregorianCalendar();
                                        from.setYear(aByr.fromProperty().get());
                                        byr.setFromInclusive(from);
                                    }
                                    if (aByr.toProperty().get() != Integer.MAX_VALUE) {
                                        XMLGregorianCalendar to = DatatypeFactory.newInstance().newXMLGregorianCalendar();
                                        to.setYear(aByr.toProperty().get());
                                        byr.setToInclusive(to);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                bt.getBuildingYearRange().add(byr);
                                aByr.getChildren()
                                        .forEach(aVar -> {
                                            reports.addAll(aVar.getRapport().getRapportUnitList());
                                            BuildingPhysicsVariant var = new BuildingPhysicsVariant();
                                            copy(var, aVar);
                                            // The id is taken from the linked variant id entry, so
                                            // it matches one of the BuildingPhysicsVariantId
                                            // entries written by formVariants.
                                            var.setId(aVar.relatedVariantIdProperty().get().idProperty().get());
                                            byr.getBuildingPhysicsVariant().add(var);
                                        });
                            });
                });
        // The library is valid only when no level produced a report unit.
        lib.setValid(reports.isEmpty());
        if (!reports.isEmpty()) {
            // A non-modal utility window owned by the main stage lists every report unit. Pressing
            // Escape closes it, and the export itself carries on.
            Stage stage = new Stage(StageStyle.UTILITY);
            stage.setTitle("Invalid library");
            stage.initOwner(memory.mainGuiController.getStage());
            stage.setAlwaysOnTop(true);
            ListView<Report.ReportUnit<?>> listView = new ListView<>();
            listView.getItems().addAll(reports);
            stage.setScene(new Scene(listView, 700, 400));
            stage.initOwner(memory.mainGuiController.getStage());
            stage.getScene().setOnKeyPressed(e -> {
                if (e.getCode() == KeyCode.ESCAPE) {
                    stage.close();
                }
            });
            stage.show();
        }
    }

    @Override
    protected void copy(BuildingPhysicsCategory category, ItemBuildingPhysicsCategory<?, ?> aCategory) {
        // Every numeric value is exported through getAbsoluteValue() rather than the raw property
        // value.
        category.setAverageStoreyHeight(aCategory.averageStoreyHeightProperty().getAbsoluteValue());
        category.setBuildingEffectiveThermalCapacity(aCategory.buildingEffectiveThermalCapacityProperty().getAbsoluteValue());
        category.setThermalBridgeUValue(aCategory.thermalBridgeUValueProperty().getAbsoluteValue());
        category.setIndirectlyHeatedAreaRatio(aCategory.indirectlyHeatedAreaRatioProperty().getAbsoluteValue());
        category.setInfiltrationRate(aCategory.infiltrationRateProperty().getAbsoluteValue());
        // Each shell goes through copy(ItemShell), so an undeclared shell is stored as null.
        category.setOutWalls(copy(aCategory.getOutWalls()));
        category.setPitchedRoof(copy(aCategory.getPitchedRoof()));
        category.setGroundShell(copy(aCategory.getGroundShell()));
        category.setTopCeiling(copy(aCategory.getTopCeiling()));
        category.setSharedWalls(copy(aCategory.getSharedWalls()));
        category.setIntermediaryFloors(copy(aCategory.getIntermediaryFloors()));
        category.setInteriorWalls(copy(aCategory.getInteriorWalls()));
    }

    private ShellProperties copy(ItemShell shell) {
        // Undeclared shells produce no ShellProperties at all, and the method returns null.
        if (!shell.undeclaredProperty().get()) {
            ShellProperties c = new ShellProperties();
            // The U-value comes from the selected construction type, and is null when none is
            // selected.
            c.setUValue(shell.constructionTypeProperty().get() == null ? null : shell.constructionTypeProperty().get().uValueProperty().get());
            // When the property is bound, no id is written. Otherwise the id comes from
            // constructionIdMap, and it is null for a type that was not among
            // memory.constructionTypes during this export.
            c.setConstructionTypeId(shell.constructionTypeProperty().isBound() ? null : constructionIdMap.get(shell.constructionTypeProperty().get()));
            // Ground shells carry no windows: their window ratio and reflectance are forced to 0
            // and their window and shading ids to null.
            if (shell.getShell() != ItemConstructionType.ConstructionCategoryType.GROUND) {
                c.setWindowRatio(shell.windowRatioProperty().getAbsoluteValue());
                c.setWindowTypeId(shell.windowTypeProperty().isBound() ? null : windowIdMap.get(shell.windowTypeProperty().get()));
                c.setShadingTypeId(shell.shadingTypeProperty().isBound() ? null : shadingIdMap.get(shell.shadingTypeProperty().get()));
                c.setShortWaveReflectance(shell.shortWaveReflectanceProperty().getAbsoluteValue());
            } else {
                c.setShortWaveReflectance(0d);
                c.setWindowRatio(0d);
                c.setWindowTypeId(null);
                c.setShadingTypeId(null);
            }
            return c;
        }
        return null;
    }


    private void form(WindowLib windowLib) {
        // An IntegerProperty serves as the counter because lambdas cannot reassign a local int.
        // Ids are "0", "1", ... in memory.windowTypes order.
        IntegerProperty index = new SimpleIntegerProperty(0);
        memory.windowTypes.forEach(aWt -> {
            WindowLib.WindowType wt = new WindowLib.WindowType();
            wt.setName(aWt.nameProperty().get());
            wt.setFrameRatio(aWt.frameRatioProperty().get());
            wt.setGlazingNumber(aWt.glazingNumerProperty().get());
            wt.setGValue(aWt.gValueProperty().get());
            wt.setUValue(aWt.uValueProperty().get());
            // Optional values are set only when they are non-zero or non-empty. Otherwise their
            // setters are never called.
            if(aWt.embodiedEnergyProperty().getValue() != 0)
                wt.setEmbodiedEnergy(aWt.embodiedEnergyProperty().get());
            if(aWt.embodiedCarbonProperty().getValue() != 0)
                wt.setEmbodiedCarbon(aWt.embodiedCarbonProperty().get());
            if(!aWt.constructionDescriptionProperty().getValue().isEmpty())
                wt.setConstructionDescription(aWt.constructionDescriptionProperty().get());
            if(aWt.disposalEnergyProperty().getValue() != 0)
                wt.setDisposalEnergy(aWt.disposalEnergyProperty().get());
            if(aWt.disposalCarbonProperty().getValue() != 0)
                wt.setDisposalCarbon(aWt.disposalCarbonProperty().get());
            if(!aWt.disposalDescriptionProperty().getValue().isEmpty())
                wt.setDisposalDescription(aWt.disposalDescriptionProperty().get());
            // The same string is stored as the id and in windowIdMap, so shells reference the
            // window type by its position.
            wt.setId(String.valueOf(index.get()));
            windowIdMap.put(aWt, String.valueOf(index.get()));
            index.set(index.get() + 1);

            windowLib.getWindowType().add(wt);
        });
    }

    private void form(ShadingLib shadingLib) {
        IntegerProperty index = new SimpleIntegerProperty(0);
        memory.shadingTypes.forEach(aSt -> {
            ShadingLib.ShadingType st = new ShadingLib.ShadingType();
            st.setName(aSt.nameProperty().get());
            // The value of position() is exported as the external flag.
            st.setExternal(aSt.position().get());
            st.setSolarTransmittance(aSt.solarTransmittance().get());
            st.setVisibleTransmittance(aSt.visibleTransmittance().get());
            st.setId(String.valueOf(index.get()));
            shadingIdMap.put(aSt, String.valueOf(index.get()));
            index.set(index.get() + 1);

            shadingLib.getShadingType().add(st);
        });
    }

    private void form(ConstructionLib constructionLib) {
        IntegerProperty index = new SimpleIntegerProperty(0);
        // One ConstructionCategory is created per enum constant in enum order, even if no
        // construction type belongs to it. categoriesMap then routes each type into its category.
        Map<ItemConstructionType.ConstructionCategoryType, ConstructionLib.ConstructionCategory> categoriesMap = new HashMap<>();
        for (ItemConstructionType.ConstructionCategoryType type : ItemConstructionType.ConstructionCategoryType.values()) {
            ConstructionLib.ConstructionCategory category = new ConstructionLib.ConstructionCategory();
            category.setName(type.getName());
            constructionLib.getConstructionCategory().add(category);
            categoriesMap.put(type, category);
        }
        memory.constructionTypes.forEach(aCt -> {
            ConstructionLib.ConstructionCategory.ConstructionType ct = new ConstructionLib.ConstructionCategory.ConstructionType();
            ct.setName(aCt.nameProperty().get());
            aCt.getLayers().forEach(aL -> {
                ConstructionLib.ConstructionCategory.ConstructionType.Layer l = new ConstructionLib.ConstructionCategory.ConstructionType.Layer();
                // The material id is looked up in matIdMap, and is null if the material was not
                // exported by form(List).
                l.setMaterialId(matIdMap.get(aL.materialProperty().get()));
                // The stored thickness is divided by 100 and rounded to three decimals. For
                // example, 12.34 gives 0.1234, which is formatted as "0.123" and parsed back to
                // 0.123. Locale.ENGLISH guarantees a dot separator that Double.parseDouble
                // accepts.
                double thickness = aL.thicknessProperty().get() / 100.0;
                l.setThickness(Double.parseDouble(String.format(Locale.ENGLISH, "%.3f", thickness)));
                ct.getLayer().add(l);
            });
            // Construction ids run across all categories, not per category.
            ct.setId(String.valueOf(index.get()));
            constructionIdMap.put(aCt, String.valueOf(index.get()));
            index.set(index.get() + 1);
            categoriesMap.get(aCt.getConstructionCategory()).getConstructionType().add(ct);
        });
    }

    private void form(List<ConstructionLib.MaterialCategory> list) {
        IntegerProperty index = new SimpleIntegerProperty(0);
        // One MaterialCategory is created per map value, named by its type's toString. Material
        // ids continue across categories, so if the first category has 3 materials, the next one
        // starts at id 3.
        memory.materialCategories.values().forEach(aMatCat -> {
            ConstructionLib.MaterialCategory category = new ConstructionLib.MaterialCategory();
            category.setName(aMatCat.getType().toString());
            list.add(category);
            aMatCat.getMaterials().forEach(aMat -> {
                ConstructionLib.MaterialCategory.Material mat = new ConstructionLib.MaterialCategory.Material();
                mat.setName(aMat.nameProperty().get());
                mat.setConductivity(aMat.conductivityProperty().get());
                mat.setDensity(aMat.densityProperty().get());
                mat.setHeatCapacity(aMat.heatCapacityProperty().get());
                if(aMat.embodiedEnergyProperty().getValue() != 0)
                    mat.setEmbodiedEnergy(aMat.embodiedEnergyProperty().get());
                if(aMat.embodiedCarbonProperty().getValue() != 0)
                    mat.setEmbodiedCarbon(aMat.embodiedCarbonProperty().get());
                if(!aMat.constructionDescriptionProperty().getValue().isEmpty())
                    mat.setConstructionDescription(aMat.constructionDescriptionProperty().get());
                if(aMat.disposalEnergyProperty().getValue() != 0)
                    mat.setDisposalEnergy(aMat.disposalEnergyProperty().get());
                if(aMat.disposalCarbonProperty().getValue() != 0)
                    mat.setDisposalCarbon(aMat.disposalCarbonProperty().get());
                if(!aMat.disposalDescriptionProperty().getValue().isEmpty())
                    mat.setDisposalDescription(aMat.disposalDescriptionProperty().get());
                mat.setId(index.get());
                category.getMaterial().add(mat);
                matIdMap.put(aMat, index.get());
                index.setValue(index.get() + 1);
            });
        });
    }

    @Override
    public void form(BuildingPhysicsLibrary lib) {
        // Copies the header fields from the edited library.
        lib.setDescription(library.descriptionProperty().get());
        lib.setName(library.nameProperty().get());
        lib.setSource(library.sourceProperty().get());
        lib.setProtected(library.protectionProperty().get());

        // Each sub-library takes the parent's source and a name built from the parent name, which
        // also serves as its description. For example, a library named X gives "Construction
        // library from X".
        ConstructionLib cLib = new ConstructionLib();
        cLib.setName("Construction library from " + lib.getName());
        cLib.setSource(lib.getSource());
        cLib.setDescription(cLib.getName());
        lib.setConstructionLib(cLib);

        WindowLib wLib = new WindowLib();
        wLib.setName("Window library from " + lib.getName());
        wLib.setSource(lib.getSource());
        wLib.setDescription(wLib.getName());
        lib.setWindowLib(wLib);

        ShadingLib sLib = new ShadingLib();
        sLib.setName("Shading library from " + lib.getName());
        sLib.setSource(lib.getSource());
        sLib.setDescription(sLib.getName());
        lib.setShadingLib(sLib);

    }

    /**
     * Marshals the library as indented XML. The path is stored in preferences only after
     * marshalling succeeds. Exceptions are logged and rethrown, so export runs its failure callback.
     */
    public static void savePersonDataToFile(File file, BuildingPhysicsLibrary library) throws JAXBException {
        try {
            // A new JAXBContext is created for each save.
            JAXBContext context = JAXBContext.newInstance(BuildingPhysicsLibrary.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // Write properties to xml file
            m.marshal(library, file);

            // Save file path to the user preferences
            setPersonFilePath(file);

        } catch (Exception e) {
            LOGGER.severe("Saving has crashed - " + e.getMessage());
            throw e;
        }
    }

    /**
     * Saves the file path of the last saved xml to the user preferences.
     *
     * @param file the saved file, ignored when null
     */
    public static void setPersonFilePath(File file) {
        // The path is stored under the key "filePath" in the user preferences node of the
        // MainGuiControllerPhysics package.
        Preferences prefs = Preferences.userNodeForPackage(MainGuiControllerPhysics.class);

        if (file != null) {
            prefs.put("filePath", file.getPath());
        }
    }
}
