/*
 * Writes the usage library being edited to an XML file using JAXB. export(Window) asks for a
 * target file, remembers its directory for the next dialog and delegates to export(File).
 * export(File) first checks that every usage type is mapped. It then fills a BuildingUsageLibrary
 * with the header fields, variant ids, usage types with their variants, and mappings, marshals it,
 * and stores the file path in the user preferences. Outcomes are reported through the inherited
 * success and fail callbacks and the progress value.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.LibraryExporter;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.jaxb.usage.AlkisMapping;
import eu.weldanor.library.jaxb.usage.BuildingUsageLibrary;
import eu.weldanor.library.jaxb.usage.ZoneUsageType;
import eu.weldanor.library.jaxb.usage.ZoneUsageVariantId;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public class LibraryExporterUsage
        extends LibraryExporter<ItemUsageLibrary, ItemUsageCategory<?, ?>, MemoryUsage, BuildingUsageLibrary, ZoneUsageType> {
    public static final Logger LOGGER = Logger.getLogger(LibraryExporterUsage.class.getName());


    public LibraryExporterUsage(MemoryUsage m) {
        super(m);
    }

    @Override
    public void export(Window window) {
        // With no library loaded, no dialog is shown and only the fail callback runs.
        if (library != null) {
            chooser.setTitle("Saving library " + library.getName());
            chooser.setInitialFileName(library.getName());
            directory.ifPresent(d -> chooser.setInitialDirectory(d));
            File chosenFile = chooser.showSaveDialog(window);
            if (chosenFile != null) {
                directory = Optional.of(chosenFile.getParentFile());
                export(chosenFile);
                library.setInitialFile(chosenFile);
            }
        } else {
            fail.run();
        }
    }

    @Override
    public void export(File file) {
        // If the mapping check fails, the user gets an alert, nothing is written, and neither
        // callback runs.
        if (areBuildingTypesMapped()) {
            try {
                progress.set(0.0);
                BuildingUsageLibrary lib = new BuildingUsageLibrary();

                form(lib);
                formVariants(lib);
                formElements(lib);
                formMapping(lib);

                // savePersonDataToFile rethrows any marshalling error as IllegalStateException, so
                // a failed write reaches the catch below and runs fail instead of success.
                savePersonDataToFile(file, lib);
                success.run();
                LOGGER.info(lib.getName() + " successfully saved in file " + file.getName());
            } catch (Exception e) {
                fail.run();
                LOGGER.info("Failed to save file " + file.getName());
                e.printStackTrace();
            }
        } else {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setTitle("Incorrect mapping");
            alert.setHeaderText("One or more usage type(s) are not mapped");
            alert.setContentText("Add the missing mapping(s) to the library");
            alert.showAndWait();
        }
    }

    private void formMapping(BuildingUsageLibrary lib) {
        library.getListOfMappings().forEach(m -> {
            AlkisMapping mapping = new AlkisMapping();

            mapping.setId(m.idProperty().get());
            // Every mapping is written with the same fixed label and short label.
            mapping.setLabel("Label");
            mapping.setShortLabel("Short Label");
            // An empty id becomes null, so JAXB leaves that value out of the XML instead of
            // writing an empty string.
            mapping.setPrimaryZoneUsageTypeId("".equals(m.primaryIdProperty().get()) ? null : m.primaryIdProperty().get());
            mapping.setSecondaryZoneUsageTypeId("".equals(m.secondaryIdProperty().get()) ? null : m.secondaryIdProperty().get());
            lib.getAlkisMapping().add(mapping);
        });

    }

    @Override
    protected void formVariants(BuildingUsageLibrary lib) {
        library.getListOfVariants().forEach(aVarId -> {

            ZoneUsageVariantId varId = new ZoneUsageVariantId();

            varId.setId(aVarId.idProperty().get());
            varId.setDescription(aVarId.descriptionProperty().get());
            lib.getZoneUsageVariantId().add(varId);
        });
    }

    @Override
    protected void formElements(BuildingUsageLibrary lib) {
        // Collects the validation report units of every usage type and every variant while they
        // are converted.
        List<Report.ReportUnit<?>> reports = new ArrayList<>();
        library.getChildren().forEach(aUt -> {
            reports.addAll(aUt.getRapport().getRapportUnitList());
            ZoneUsageType ut = new ZoneUsageType();
            copy(ut, aUt);
            ut.setId(aUt.idProperty().get());
            ut.setDescription(aUt.descriptionProperty().get());
            lib.getZoneUsageType().add(ut);
            aUt.getChildren().forEach(aVar -> {
                reports.addAll(aVar.getRapport().getRapportUnitList());
                ZoneUsageType var = new ZoneUsageType();
                copy(var, aVar);
                // A variant is written under the id of the variant id it references, not under an
                // id of its own.
                var.setId(aVar.relatedVariantIdProperty().get().idProperty().get());
                // A variant's description is taken from its parent usage type.
                var.setDescription(aUt.descriptionProperty().get());
                ut.getZoneUsageVariant().add(var);
            });
        });

        // The library is marked valid only when no type or variant produced a report unit.
        lib.setValid(reports.isEmpty());

        if (!reports.isEmpty()) {
            // The problems are listed in a non-modal window owned by the main stage, and Escape
            // closes it. Export still goes on and the file is written with valid set to false.
            Stage stage = new Stage(StageStyle.UTILITY);
            stage.setTitle("Invalid library");
            ListView<Report.ReportUnit<?>> listView = new ListView<>();
            listView.getItems().addAll(reports);
            stage.setScene(new Scene(listView, 700d, 400d));
            stage.initOwner(this.memory.mainGuiController.getStage());
            stage.getScene().setOnKeyPressed(event -> {
                if (event.getCode() == KeyCode.ESCAPE)
                    stage.close();
            });
            stage.show();
        }
    }

    @Override
    protected void copy(ZoneUsageType category, ItemUsageCategory<?, ?> aCategory) {
        // Occupancy and end uses are rebuilt from the editor models, for usage types and variants
        // alike.
        category.setOccupancy(aCategory.getOccupancy().generateOccupancy());
        category.setEndUses(aCategory.getEndUses().generateEndUses());
    }

    @Override
    public void form(BuildingUsageLibrary lib) {
        lib.setDescription(library.descriptionProperty().get());
        lib.setName(library.nameProperty().get());
        lib.setSource(library.sourceProperty().get());
        lib.setProtected(library.protectionProperty().get());
        lib.setMappingType(library.mappingTypeProperty().get());
    }


    public boolean areBuildingTypesMapped() {
        // verify runs first because the mapping report is read right after it; an empty report
        // means all types are mapped.
        this.library.verify();
        return library.getMappingRapport().getRapportUnitList().isEmpty();
    }

    public static void savePersonDataToFile(File file, BuildingUsageLibrary library) {
        try {
            JAXBContext context = JAXBContext.newInstance(BuildingUsageLibrary.class);
            Marshaller m = context.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            m.marshal(library, file);

            // The path is only stored after marshalling has succeeded.
            setPersonFilePath(file);
        } catch (Exception e) {
            LOGGER.warning("Saving has crashed");
            e.printStackTrace();
            // The caller reports the failure instead of a successful save.
            throw new IllegalStateException(e);
        }
    }


    /**
     * Stores the path of the given file in the user preferences. Nothing is
     * stored if the file is null.
     */
    public static void setPersonFilePath(File file) {
        // The preference is kept in the user node for the package of MainGuiControllerUsage, under
        // the key filePath.
        Preferences prefs = Preferences.userNodeForPackage(MainGuiControllerUsage.class);

        if (file != null) {
            prefs.put("filePath", file.getPath());
        }
    }
}
