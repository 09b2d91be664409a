/*
 * Models the root of an editable building-physics library tree: library-level text fields and a
 * list of variant ids, with building types as children, each holding year ranges that in turn hold
 * variants. The six-argument constructor only stores the parsed library and the id-to-item maps
 * for construction, window and shading types. init() then turns them into child items that resolve
 * their references through those maps. Changes to the child list re-run validation, and verify
 * adds checks for a missing or duplicated building type id. Images for year ranges are read from a
 * bundled zip by loadImages and looked up by getImage.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.DefaultDataLibrary;
import eu.weldanor.library.editor.ItemLibrary;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.editor.utils.Utils;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsLibrary;
import eu.weldanor.utils.CalculationTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;
import javafx.util.Pair;

public class ItemPhysicsLibrary extends ItemBuildingPhysics<ItemBuildingType, ItemPhysicsLibrary> implements ItemLibrary {

  private static final Logger LOGGER = Logger.getLogger(ItemPhysicsLibrary.class.getPackage().getName());

  private final StringProperty name = new SimpleStringProperty("My library");
  private final StringProperty source = new SimpleStringProperty("");
  private final StringProperty description = new SimpleStringProperty("");

  private final ObservableList<ItemBuildingPhysicsVariantId> listOfVariants = FXCollections.<ItemBuildingPhysicsVariantId>observableArrayList();

  public ObservableList<ItemBuildingPhysicsVariantId> getListOfVariants() {
    return listOfVariants;
  }

  /**
   * Parsed library and lookup maps, kept for init(); they stay null when the item is built from
   * memory alone, as copy does.
   */
  private BuildingPhysicsLibrary bp;
  private Map<String, ItemConstructionType> ctMap;
  private Map<String, ItemWindowType> wtMap;
  private Map<String, ItemShadingType> stMap;
  /**
   * Empty unless a file was given and the library is not protected, or setInitialFile later set
   * one.
   */
  private Optional<File> initialFile = Optional.empty();
  /**
   * Keyed by zip entry name; getImage looks up names of the form building-type-id, dot, position,
   * .png.
   */
  private Map<String, Image> images = new HashMap<>();

  /**
   * Root item: no parent and level 0. Registers its own properties with the action stack and
   * starts validating on changes to the child list.
   */
  public ItemPhysicsLibrary(MemoryPhysics m) {
    super(null, m);
    level = 0;
    linkToStack(this.memory.mainGuiController.actionStack);
    initValidate();
  }

  public ItemPhysicsLibrary(BuildingPhysicsLibrary builindgPhysics, Map<String, ItemConstructionType> mapOfConstructionTypes, Map<String, ItemWindowType> mapOfWindowTypes, Map<String, ItemShadingType> mapOfShadingTypes, File iniFile, MemoryPhysics m) {
    this(m);
    bp = builindgPhysics;
    ctMap = mapOfConstructionTypes;
    wtMap = mapOfWindowTypes;
    stMap = mapOfShadingTypes;
    // A protected library keeps no initial file, so initialFile() reports empty for it.
    this.initialFile = iniFile != null && !bp.isProtected() ? Optional.of(iniFile) : Optional.empty();
    linkToStack(this.memory.mainGuiController.actionStack);
    initValidate();
  }

  private void initValidate() {
    // Each change reported by the child list listener triggers validate(); the direct call after
    // it validates the initial state.
    Utils.simpleListListener(children, c -> validate());
    validate();
  }

  @Override
  public void init() {
    name.set(bp.getName());
    source.set(bp.getSource());
    description.set(bp.getDescription());
    protection.set(bp.isProtected());
    bp.getBuildingPhysicsVariantId().forEach(v -> {
      ItemBuildingPhysicsVariantId newItem = new ItemBuildingPhysicsVariantId(v, this, memory);
      listOfVariants.add(newItem);
    });
    bp.getBuildingType().forEach(bt -> children.add(new ItemBuildingType(bt, this, ctMap, wtMap, stMap, memory)));
  }


  /**
   * Looks for a classpath resource named after the file, with a trailing .xml in any case replaced
   * by _Images.zip, so lib.XML becomes /defaultDataAndMappings/lib_Images.zip. A null file or a
   * missing resource leaves images unchanged. The task is invoked directly, so the zip is read on
   * the calling thread before this method returns.
   */
  public void loadImages(File iniFile) {
    if (iniFile != null) {
      CalculationTask<Void> task = () -> {
        String imageFileName = iniFile.getName().replaceFirst("(?i)\\.xml$", "_Images.zip");
        InputStream stream = DefaultDataLibrary.class.getResourceAsStream("/defaultDataAndMappings/" + (imageFileName));
        if (stream != null) {
          try (ZipInputStream zip = new ZipInputStream(stream)) {
            ZipEntry zipEntry;
            while ((zipEntry = zip.getNextEntry()) != null) {
              try {
                String entryName = zipEntry.getName();
                // The zip stream yields only the current entry's bytes here; an exception is
                // logged and the loop moves on to the next entry.
                Image im = new Image(zip);
                images.put(entryName, im);
              } catch (Exception e) {
                LOGGER.warning("Couldn't load " + zipEntry + "as image.");
              }
            }
          } catch (IOException ex) {
            LOGGER.warning("Couldn't load " + imageFileName);
          }

        }
        return null;
      };
      task.calculation();
    }
  }

  @Override
  public ItemPhysicsLibrary getLibItem() {
    return this;
  }

  @Override
  public ItemBuildingType getBtItem() {
    return null;
  }

  @Override
  public ItemBuildingYearRange getByrItem() {
    return null;
  }

  @Override
  public String getGenericString() {
    return "building type";
  }

  @Override
  public String toString() {
    return name.get();
  }

  @Override
  public ItemPhysicsLibrary copy() {
    ItemPhysicsLibrary clone = new ItemPhysicsLibrary(memory);
    clone.nameProperty().set(nameProperty().get());
    clone.sourceProperty().set(sourceProperty().get());
    clone.descriptionProperty().set(descriptionProperty().get());
    this.listOfVariants.forEach(v -> clone.getListOfVariants().add(v.copy(false)));
    // Each building type is copied with the clone as its new parent.
    this.getChildren().forEach(bt -> clone.getChildren().add((ItemBuildingType) bt.copy(clone)));

    // binds parents protections
    clone.getListOfVariants().
            forEach(v -> v.protectionProperty().bind(clone.protectionProperty()));
    // Walks the three levels below the library, building type, year range and variant, and binds
    // each protection to the clone's, so later toggling protection on the clone reaches every
    // copied item.
    clone.getChildren().stream().
            peek(bt -> bt.protectionProperty().bind(clone.protectionProperty())).
            flatMap(bt -> bt.getChildren().stream()).
            peek(by -> by.protectionProperty().bind(clone.protectionProperty())).
            flatMap(by -> by.getChildren().stream()).
            forEach(var -> var.protectionProperty().bind(clone.protectionProperty()));
    clone.linkToStack(this.memory.mainGuiController.actionStack);
    return clone;
  }

  @Override
  public String getName() {
    return name.get();
  }

  @Override
  public void setName(String newName) {
    name.set(newName);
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

  /**
   * The root has no parent, since the constructor passes null to super, so there is nothing to
   * inherit.
   */
  @Override
  public void inheritAllFields() {
  }

  @Override
  public ItemBuildingType createChild() {
    ItemBuildingType child = new ItemBuildingType(this, memory);
    child.linkToStack(this.memory.mainGuiController.actionStack);
    return child;
  }


  /**
   * Flattens the tree below the library in pre-order: each building type, then each of its year
   * ranges followed by that range's variants. The library itself is not included, and with no
   * children the list is empty.
   */
  public List<ItemBuildingPhysicsCategory<?, ?>> getSubCategories() {
    List<ItemBuildingPhysicsCategory<?, ?>> result = new ArrayList<>();
    children.stream().
            peek(bt -> result.add(bt)).
            flatMap(bt -> bt.getChildren().stream()).
            peek(byr -> result.add(byr)).
            flatMap(byr -> byr.getChildren().stream()).
            forEach(var -> result.add(var));
    return result;
  }

  @Override
  public boolean isProtected() {
    return protectionProperty().get();
  }

  @Override
  public MainGuiControllerPhysics.MiddlePane getAskedPane() {
    return MainGuiControllerPhysics.MiddlePane.LIBRARY;
  }

  /**
   * Only the four library-level properties are registered; the variant list and the child list are
   * not.
   */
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

  @Override
  protected List<Report.ReportUnit<?>> verify() {
    List<Report.ReportUnit<?>> previousReports = super.verify();
    if (getChildren().isEmpty()) {
      previousReports.add(ReportsPhysics.reportMissingBuildingTypeConflict(this));
    } else {
      // duplicated building type ID
      List<Pair<ItemBuildingType, ItemBuildingType>> pairs = new ArrayList<>();
      for (ItemBuildingType bt1 : getChildren()) {
        for (ItemBuildingType bt2 : getChildren()) {
          if (bt1 != bt2
                  && bt1.idProperty().get().equals(bt2.idProperty().get())
                  && !pairs.stream().
                  filter(p -> p.getKey() == bt2 && p.getValue() == bt1).
                  findAny().
                  isPresent()) {
            pairs.add(new Pair<>(bt1, bt2));
          }
        }
      }
      pairs.forEach(p -> previousReports.add(ReportsPhysics.rapportDuplicateIds(this, p.getKey().idProperty().get(), p.getKey(), p.getValue())));
    }
    return previousReports;
  }

  public boolean hasAttachedImages() {
    return !images.isEmpty();
  }

  /**
   * Builds the key from the parent building type's id and this range's 1-based position: id SFH
   * with the range second in its list gives SFH.2.png. A range missing from the list gives
   * position 0, and a key with no loaded image returns null.
   */
  public Image getImage(ItemBuildingYearRange item) {
    String bt = item.getParent().idProperty().get();
    int number = item.getParent().getChildren().indexOf(item) + 1;
    String fileName = String.format("%s.%d.png", bt, number);
    return images.get(fileName);
  }

  @Override
  public void setInitialFile(File chosenFile) {
    this.initialFile = Optional.of(chosenFile);
  }
}
