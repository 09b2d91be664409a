/*
 * Edits a usage profile: an inherited description, a declared flag, and five daily profiles for
 * winter and summer design days, week days, week-ends and holidays. A new profile is undeclared,
 * because its declared flag is bound to a constant false until setParent or getFrom changes it.
 * Only a declared profile is verified, and only a declared one is exported by generateProfile.
 * getFrom fills the profile from a JAXB Profile, replaces only the daily profiles present there,
 * and re-links the replacements to protection and to the parent's daily profiles. Changes to
 * description or declared make the related category validate again.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Item;
import eu.weldanor.library.editor.Report;
import eu.weldanor.library.editor.utils.ActionStack;
import eu.weldanor.library.jaxb.usage.Profile;
import eu.weldanor.utils.InheritedProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.property.SimpleObjectProperty;

public class ItemProfile extends Item<MemoryUsage> implements ActionStack.Linkable {
    private ItemUsageCategory<?, ?> relatedCategory;
    private String subCategoryName;

    private InheritedProperties<String> description = new InheritedProperties<>("Profile description");//when declared is not checked, this doesn't matter

    public boolean isNormalized;

    //Type winter design day profile
    private ItemDailyProfile winterDesignDayProfile;

    //Type summer design day profile
    private ItemDailyProfile summerDesignDayProfile;

    //Type week day profile
    private ItemDailyProfile weekDayProfile;

    //Type week end profile
    private ItemDailyProfile weekEndProfile;

    //Type holiday profile
    private ItemDailyProfile holidayProfile;

    private String axisLabel = "";

    private Double intDerivRatio;

    private InheritedProperties<Boolean> declared = new InheritedProperties<>("Declared Property");

    /**
     * The profile given to setParent, if any; getFrom links replaced daily profiles to its own.
     */
    private ItemProfile parent;

    /**
     * The functions read the fields when applied, so after getFrom replaces a daily profile, every
     * loop over dailyProfiles reaches the new instance.
     */
    public final Function<ItemProfile, ItemDailyProfile> p1 = e -> e.winterDesignDayProfile;
    public final Function<ItemProfile, ItemDailyProfile> p2 = e -> e.summerDesignDayProfile;
    public final Function<ItemProfile, ItemDailyProfile> p3 = e -> e.weekDayProfile;
    public final Function<ItemProfile, ItemDailyProfile> p4 = e -> e.weekEndProfile;
    public final Function<ItemProfile, ItemDailyProfile> p5 = e -> e.holidayProfile;
    public final List<Function<ItemProfile, ItemDailyProfile>> dailyProfiles =
            Arrays.asList(p1, p2, p3, p4, p5);

    public ItemProfile(ItemUsageCategory<?, ?> relatedCategory, MemoryUsage memory, String subCategoryName, Double intDerivRatio) {
        super(memory);
        // The constant parent makes declared read false until a real parent or an own value is
        // set.
        declared.setParent(new SimpleObjectProperty<>(Boolean.FALSE));
        declared.bind();
        this.subCategoryName = subCategoryName;
        this.relatedCategory = relatedCategory;
        this.intDerivRatio = intDerivRatio;
        // Each daily profile gets this profile as its owner and the same intDerivRatio; its name
        // starts with subCategoryName.
        winterDesignDayProfile = new ItemDailyProfile(relatedCategory, memory, this, subCategoryName + " winter day profile", intDerivRatio);
        summerDesignDayProfile = new ItemDailyProfile(relatedCategory, memory, this, subCategoryName + " summer day profile", intDerivRatio);
        weekDayProfile = new ItemDailyProfile(relatedCategory, memory, this, subCategoryName + " week day profile", intDerivRatio);
        weekEndProfile = new ItemDailyProfile(relatedCategory, memory, this, subCategoryName + " week-end day profile", intDerivRatio);
        holidayProfile = new ItemDailyProfile(relatedCategory, memory, this, subCategoryName + " holiday profile", intDerivRatio);
        dailyProfiles.forEach(idp -> idp.apply(this).protectionProperty().bind(protection));
        // Changes validate whatever the relatedCategory field holds at that moment, so
        // setRelatedCategory also redirects these listeners.
        description.addListener((observable, oldValue, newValue) -> this.relatedCategory.validate());
        declared.addListener((observable, oldValue, newValue) -> this.relatedCategory.validate());
    }


    public void inheritAllFields() {
        description.bind();
        // Inheriting declared makes this profile follow the parent's declared state again.
        declared.bind();
        dailyProfiles.forEach(f -> f.apply(this).inheritAllFields());
    }

    public void setParent(ItemProfile parent) {
        this.parent = parent;
        description.setParent(parent.descriptionProperty());
        declared.setParent(parent.declaredProperty());
        // Each daily profile is paired with the parent's counterpart of the same kind, winter with
        // winter, holiday with holiday, and so on.
        dailyProfiles.forEach(f -> f.apply(this).setParent(f.apply(parent)));
    }

    public void getFrom(Profile profile) {
        if (profile == null) {
            inheritAllFields();
            return;
        }
        // Finding a profile element marks this profile as declared, so it is verified and exported
        // even when the parent is undeclared.
        declared.set(true);
        ItemUsageCategory.assignProperty(description, profile.getDescription());
        // A daily profile missing from the element keeps its current instance and values.
        if (profile.getWinterDesignDayProfile() != null) {
            winterDesignDayProfile = new ItemDailyProfile(relatedCategory, profile.getWinterDesignDayProfile(), this, memory, subCategoryName + " winter day profile", intDerivRatio);
        }
        if (profile.getSummerDesignDayProfile() != null) {
            summerDesignDayProfile = new ItemDailyProfile(relatedCategory, profile.getSummerDesignDayProfile(), this, memory, subCategoryName + " summer day profile", intDerivRatio);
        }
        if (profile.getWeekDayProfile() != null) {
            weekDayProfile = new ItemDailyProfile(relatedCategory, profile.getWeekDayProfile(), this, memory, subCategoryName + " week day profile", intDerivRatio);
        }
        if (profile.getWeekEndProfile() != null) {
            weekEndProfile = new ItemDailyProfile(relatedCategory, profile.getWeekEndProfile(), this, memory, subCategoryName + " week-end day profile", intDerivRatio);
        }
        if (profile.getHolidayProfile() != null) {
            holidayProfile = new ItemDailyProfile(relatedCategory, profile.getHolidayProfile(), this, memory, subCategoryName + " holiday profile", intDerivRatio);
        }
        // Replaced daily profiles are new instances, so protection must be bound again and the
        // parent's daily profiles named again.
        dailyProfiles.forEach(idp -> idp.apply(this).protectionProperty().bind(protection));
        if (parent != null) dailyProfiles.forEach(f -> f.apply(this).setParent(f.apply(parent)));
    }

    public String getDescription() {
        return description.get();
    }

    public ItemDailyProfile getWinterDesignDayProfile() {
        return winterDesignDayProfile;
    }

    public ItemDailyProfile getSummerDesignDayProfile() {
        return summerDesignDayProfile;
    }

    public ItemDailyProfile getWeekDayProfile() {
        return weekDayProfile;
    }

    public ItemDailyProfile getWeekEndProfile() {
        return weekEndProfile;
    }

    public ItemDailyProfile getHolidayProfile() {
        return holidayProfile;
    }

    public InheritedProperties<Boolean> declaredProperty() {
        return declared;
    }

    public InheritedProperties<String> descriptionProperty() {
        return description;
    }

    @Override
    public void linkToStack(ActionStack stack) {
        // Only description and declared are registered here; this method does not add the daily
        // profiles.
        stack.addObservable(description);
        stack.addObservable(declared);
    }

    public Boolean isDeclared() {
        return declared.get();
    }

    @Override
    public String getName() {
        return subCategoryName + " profiles";
    }

    @Override
    public String toString() {
        // Unlike getName, the text starts with the category name: for a category named Office and
        // sub-category occupancy this gives "Office occupancy profiles".
        return relatedCategory.getName() + " " + subCategoryName + " profiles";
    }

    @Override
    public void setName(String newName) {
    }

    public void copy(ItemProfile clone, ItemUsageCategory<?, ?> relatedCategory) {
        // The clone's description and declared flag are assigned first. Then each daily profile
        // copies itself into the clone's matching one under relatedCategory.
        ItemUsageCategory.assignClone(clone.descriptionProperty(), description);
        ItemUsageCategory.assignClone(clone.declaredProperty(), declared);
        dailyProfiles.forEach(f -> f.apply(this).copy(f.apply(clone), relatedCategory));
    }

    @Override
    public ItemProfile copy() {
        // Callers must use copy(clone, relatedCategory), so that the daily profiles are copied
        // into the target category.
        throw new IllegalAccessError("Profile copy should always precise the related category in parameters");
    }

    public Profile generateProfile() {
        // An undeclared profile yields null, so no profile element is produced.
        if (isDeclared()) {
            Profile profile = new Profile();
            profile.setDescription(descriptionProperty().getAbsoluteValue());
            // All five daily profiles are generated whenever the profile is declared.
            profile.setWinterDesignDayProfile(winterDesignDayProfile.generateDailyProfile());
            profile.setSummerDesignDayProfile(summerDesignDayProfile.generateDailyProfile());
            profile.setHolidayProfile(holidayProfile.generateDailyProfile());
            profile.setWeekDayProfile(weekDayProfile.generateDailyProfile());
            profile.setWeekEndProfile(weekEndProfile.generateDailyProfile());
            return profile;
        } else {
            return null;
        }
    }

    public String getAxisLabel() {
        return axisLabel;
    }

    public void setAxisLabel(String axisLabel) {
        this.axisLabel = axisLabel;
    }

    public void setRelatedCategory(ItemUsageCategory<?, ?> relatedCategory) {
        this.relatedCategory = relatedCategory;
    }

    @Override
    protected List<Report.ReportUnit<?>> verify() {
        // Reports from the base check are extended, never replaced.
        List<Report.ReportUnit<?>> previousReports = super.verify();
        // An undeclared profile adds no reports of its own, matching generateProfile, which does
        // not export it.
        if (isDeclared()) {
            verifyInherited(description).ifPresent(r -> previousReports.add(r));
            verifyInherited(declared).ifPresent(r -> previousReports.add(r));
            // Each daily profile's own reports are appended in the order of dailyProfiles.
            dailyProfiles.forEach(d -> previousReports.addAll(d.apply(this).verify()));
        }
        return previousReports;
    }

    private Optional<Report.ReportUnit<?>> verifyInherited(InheritedProperties<?> property) {
        // A null value from get() yields one report that names this profile and the property.
        if (property.get() == null) {
            return Optional.of(Report.rapportNoValueInherited(this, property));
        }
        return Optional.empty();
    }
}
