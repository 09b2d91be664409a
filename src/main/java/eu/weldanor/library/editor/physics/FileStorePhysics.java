/*
 * Builds the File menu of the building-physics library editor and carries out its import and save
 * actions against the MemoryPhysics held by the displayer. The constructor fills the menu, creates
 * one accelerator item per standard library and wires the four partial-import items. It then
 * creates the exporter and the SaveBoxController whose view becomes the save stage's scene.
 * Whole-library imports, whether standard or from a path, end in continueImport, which sets the
 * protection flag before handing the library to memory. Partial imports parse a file but pass only
 * one sub-library to memory.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.BuildingPhysics;
import eu.weldanor.library.editor.FileStore;
import eu.weldanor.library.editor.SaveBoxController;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.HBox;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class FileStorePhysics extends FileStore<ItemPhysicsLibrary, MemoryPhysics, MainGuiControllerPhysics,
                                                BuildingPhysicsLibrary, BuildingPhysics.Library> {



   /**
    * Each partial-import item parses a whole library file but keeps only one section of it; see
    * importPartial.
    */
   private MenuItem importMaterialsMenuItem = new MenuItem("Import materials");
   private MenuItem importCTMenuItem = new MenuItem("Import construction types");
   private MenuItem importWTMenuItem = new MenuItem("Import window types");
   private MenuItem importSTMenuItem = new MenuItem("Import shading types");
   private Menu specialImportMenu = new Menu("Partial import");


   /**
    * Shared by save() and the SaveBoxController, so the save dialog and direct saves go through
    * the same exporter and the library last set on it.
    */
   protected final LibraryExporterPhysics exporter;


   /**
    * Static, so every instance shares one label; a standard import writes its status text here
    * before parsing.
    */
   public static final Label IMPORT_LABEL = new Label();

   public FileStorePhysics(Menu fileMenu, MainGuiControllerPhysics displayer) {
      super(fileMenu, displayer);

      // The order of this list is the order shown in the menu; the items added here are inherited,
      // so super must have created them first.
      fileMenu.getItems().addAll(
            newLibraryItem,
            importStandardMenuItem,
            importMenuItem,
            specialImportMenu,
            new SeparatorMenuItem(),
            saveMenuItem,
            saveAsMenuItem,
            new SeparatorMenuItem(),
            closeMenuItem
      );

      // A new library is built on the same memory and added to its library list, which is the list
      // save() walks.
      newLibraryItem.setOnAction(e -> displayer.memory.libraries.add(new ItemPhysicsLibrary(displayer.memory)));


      // Accelerators are handed out by position: the first standard library gets Ctrl+Numpad1, the
      // second Ctrl+Numpad2, and so on up to the ninth.
      List<KeyCode> keyCodes = Arrays.asList(KeyCode.NUMPAD1,KeyCode.NUMPAD2,KeyCode.NUMPAD3,
                                             KeyCode.NUMPAD4,KeyCode.NUMPAD5,KeyCode.NUMPAD6,
                                             KeyCode.NUMPAD7,KeyCode.NUMPAD8,KeyCode.NUMPAD9);
      int index = 0;
      for(BuildingPhysics.Library lib : BuildingPhysics.Library.values()) {
         String libName = Utils.enumReadable(lib.toString());
         MenuItem libMenuItem = new MenuItem(libName);
         libMenuItem.setAccelerator(new KeyCodeCombination(keyCodes.get(index), KeyCombination.CONTROL_DOWN));
         // The lambda captures this iteration's lib and libMenuItem, so each item imports and
         // disables only itself.
         libMenuItem.setOnAction(e -> {
            IMPORT_LABEL.setText("XML parsing");
            importStandard(lib);
            // Disabled after its import so the same standard library is not loaded a second time
            // from the menu.
            libMenuItem.setDisable(true);
         });
         importStandardMenuItem.getItems().add(libMenuItem);
         index++;
      }




      specialImportMenu.getItems().addAll(
            importMaterialsMenuItem,
            importCTMenuItem,
            importWTMenuItem,
            importSTMenuItem
      );

      importMaterialsMenuItem.setOnAction(e -> importMaterials());
      importCTMenuItem.setOnAction(e -> importCTs());
      importWTMenuItem.setOnAction(e -> importWTs());
      importSTMenuItem.setOnAction(e -> importSTs());

      //we wrap the exporter up
      this.exporter = new LibraryExporterPhysics(displayer.memory);
      //we add it to the controller for save settings
      this.controller = new SaveBoxController<>(displayer.memory,exporter);
      //the save window shows the controller's view
      HBox saveView = controller.getOutput();
      Scene scene = new Scene(saveView);
      saveStage.setScene(scene);
      saveStage.centerOnScreen();
   }


   /**
    * The source library's protection flag is passed as a fixed read-only value, so the imported
    * window types carry the protection of their file; the other partial imports follow the same
    * pattern.
    */
   private void importWTs() {
      importPartial(nwLib -> displayer.getMemory().importWindowLib(nwLib.getWindowLib(),
                                                                   new ReadOnlyBooleanWrapper(nwLib.isProtected())));
   }



   private void importSTs() {
      importPartial(nwLib -> displayer.getMemory().importShadingLib(nwLib.getShadingLib(),
                                                                    new ReadOnlyBooleanWrapper(nwLib.isProtected())));
   }
   private void importCTs() {
      importPartial(nwLib -> displayer.getMemory().importConstructionLib(nwLib.getConstructionLib(),
                                                                                new ReadOnlyBooleanWrapper(
                                                                                      nwLib.isProtected())));
   }

   /**
    * Materials are taken from the material category inside the construction library, not from a
    * section of their own.
    */
   private void importMaterials() {
      importPartial(nwLib -> displayer.getMemory().importMaterials(nwLib.getConstructionLib().getMaterialCategory(),
                                                                new ReadOnlyBooleanWrapper(
                                                                      nwLib.isProtected())));
   }

   /**
    * Parses the chosen file and hands the library to performer. On a JAXB or SAX failure the stack
    * trace is printed, an error is shown and performer is never called, so nothing is imported.
    */
   private void importPartial(Consumer<BuildingPhysicsLibrary> performer) {
      // Parsing happens inside this consumer, so importLibrary decides which File is read and
      // when; performer runs only if parsing succeeded.
      Consumer<File> consumer = file -> {
         try {
            BuildingPhysicsLibrary nwLib = new BuildingPhysics(new StreamSource(file)).getLibrary();
            performer.accept(nwLib);
         }
         catch (JAXBException | SAXException ex) {
            ex.printStackTrace();
            new Alert(Alert.AlertType.ERROR, "The file " + file.getName() + " could not be imported.").show();
         }
      };
      importLibrary(consumer);
   }

   @Override
   protected void save() {
      // Libraries are saved one after another and protected ones are skipped entirely.
      displayer.memory.libraries
            .forEach(lib ->
                     {
                        if(!lib.isProtected()) {
                           // The exporter is shared, so the library is set on it right before each
                           // export call.
                           exporter.setSavedLibrary(lib);
                           // A library that has an initial file is written back to that file; one
                           // without goes through the exporter's export taking the main stage.
                           if(lib.initialFile().isPresent()) {
                              exporter.export(lib.initialFile().get());
                           }
                           else {
                              exporter.export(displayer.getStage());
                           }
                        }
                     });
   }

   @Override
   protected void importStandard(BuildingPhysics.Library lib) {
      // Standard libraries are always imported protected, with their own file kept as the initial
      // file.
      BuildingPhysicsLibrary nwLib = lib.get().getLibrary();
      File f = lib.getFile();
      continueImport(nwLib, true, f);
   }

   @Override
   protected void continueImport(BuildingPhysicsLibrary nwLib, boolean protect, File iniFile) {
      // The flag is set on the parsed library before memory imports it.
      nwLib.setProtected(protect);
      displayer.getMemory().importLibrary(nwLib, iniFile);
   }

   @Override
   protected void importLibFromPath(String path, boolean protect) {
      // Unlike importPartial, any exception is caught here, so a missing path as well as a parse
      // error ends in the error alert with nothing imported.
      try {
         BuildingPhysicsLibrary nwLib = new BuildingPhysics(new StreamSource(new File(path))).getLibrary();
         continueImport(nwLib, protect, new File(path));
      }
      catch(Exception ex) {
         ex.printStackTrace();
         new Alert(Alert.AlertType.ERROR, "The file " + new File(path).getName() + " could not be imported.").show();
      }
   }

}
