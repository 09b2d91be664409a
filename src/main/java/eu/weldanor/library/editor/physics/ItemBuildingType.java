/*
 * Models a building type, the top category under a physics library, whose children are building
 * year ranges. Both constructors install a child-list listener that revalidates and re-sorts the
 * ranges. The parsed-data constructor also builds one year range per range in the source. Id
 * changes make the library revalidate, name changes are registered with the action stack, and
 * verify reports a type with no ranges or with ranges that share a year.
 */
package eu.weldanor.library.editor.physics;

import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.physics.BuildingType;

import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class ItemBuildingType extends ItemBuildingPhysicsCategory<ItemBuildingYearRange, ItemPhysicsLibrary> {
    private StringProperty name = new SimpleStringProperty("New building type");
    private StringProperty id = new SimpleStringProperty("NBT");

    public ItemBuildingType(ItemPhysicsLibrary par, MemoryPhysics m) {
        super(par, m);
        level = 1;
        // The listener is installed before any children are added, so in the parsed-data
        // constructor each added range triggers validation and a sort.
        sortChildren();
        this.validate();
        // The library revalidates whenever this type's id changes.
        id.addListener((ob, ol, ne) -> {
            par.validate();
        });
    }

    public ItemBuildingType(BuildingType bt, ItemPhysicsLibrary par,
                            Map<String, ItemConstructionType> ctMap,
                            Map<String, ItemWindowType> wtMap,
                            Map<String, ItemShadingType> stMap,
                            MemoryPhysics m) {

        super(par, bt, ctMap, wtMap, stMap, m);
        level = 1;
        name.set(bt.getName());
        id.set(bt.getId());
        sortChildren();
        bt.getBuildingYearRange().forEach(byr -> this.getChildren().add(new ItemBuildingYearRange(byr, this, ctMap, wtMap, stMap,
                memory)));
        this.validate();
        linkToStack(memory.mainGuiController.actionStack);

        id.addListener((ob, ol, ne) -> {
            par.validate();

        });
    }

    /**
     * Revalidates on every change of the children and, when children are added or replaced,
     * sorts them later on the FX thread by end year, then by start year.
     */
    private void sortChildren(){
        getChildren().addListener((javafx.collections.ListChangeListener<ItemBuildingYearRange>) c -> {
            this.validate();
            if (getChildren().size() > 1) {
                    while (c.next()) {
                        if (c.wasAdded() || c.wasReplaced()) {
                            // Sorting is deferred so the list is not reordered while its own
                            // change is still being reported. The sort itself yields a
                            // permutation, which is neither an addition nor a replacement, so it
                            // does not schedule another sort.
                            Platform.runLater(() -> {
                                // Orders by end year, then by start year. For example, ranges
                                // MIN–1949 and 1950–1970 end up in that order, and two ranges both
                                // ending at 1970 are ordered by their start.
                                getChildren().sort((o1, o2) -> {
                                    int i = Double.compare(o1.toProperty().get(), o2.toProperty().get());
                                    return i == 0 ? Double.compare(o1.fromProperty().get(), o2.fromProperty().get()) : i;
                                });
                            });
                        }
                    }
                }
        });
    }

    @Override
    public ItemBuildingType copySpecificParameters(ItemPhysicsLibrary targetParent) {
        ItemBuildingType clone = new ItemBuildingType(targetParent, memory);
        clone.nameProperty().set(getName());
        clone.idProperty().set(idProperty().get());
        // Each range is copied with the clone as its new parent before being added, which also
        // fires the clone's sort listener.
        getChildren().forEach(byr -> clone.getChildren().add((ItemBuildingYearRange) byr.copy(clone)));

        return clone;
    }

    @Override
    public ItemPhysicsLibrary getLibItem() {
        return parent;
    }

    @Override
    public ItemBuildingType getBtItem() {
        return this;
    }

    @Override
    public ItemBuildingYearRange getByrItem() {
        // Returns null because a building type sits above any year range.
        return null;
    }

    @Override
    public String getGenericString() {
        return "building period";
    }

    @Override
    public String toString() {
        return name.get();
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

    public StringProperty idProperty() {
        return id;
    }

    @Override
    public ItemBuildingYearRange createChild() {
        return new ItemBuildingYearRange(this, memory);
    }

    @Override
    public MainGuiControllerPhysics.MiddlePane getAskedPane() {
        return MainGuiControllerPhysics.MiddlePane.BUILDING_TYPE;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        super.linkToStack(stack);
        stack.addObservable(name);
    }

    @Override
    protected List<Report.ReportUnit<?>> verify() {
        List<Report.ReportUnit<?>> previousReports = super.verify();
        if (getChildren().isEmpty()) {
            previousReports.add(ReportsPhysics.reportMissingYearRangeConflict(this));
        } else {
            for (ItemBuildingYearRange byr : getChildren()) {
                for (ItemBuildingYearRange byr2 : getChildren()) {
                    // Every ordered pair is checked, so two overlapping ranges A and B produce two
                    // reports, one for (A, B) and one for (B, A). The identity check keeps a range
                    // from conflicting with itself.
                    if (byr.haveAYearInCommon(byr2) && (byr != byr2)) {
                        previousReports.add(ReportsPhysics.rapportYearRangeConflict(byr, byr2));
                    }
                }
            }
        }
        return previousReports;
    }
}
