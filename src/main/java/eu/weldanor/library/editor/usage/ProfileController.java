/*
 * Shows and edits one item profile's five daily value series as a line chart over a fixed 24-hour
 * axis. Assigning a profile through assignTo fires a listener that calls update, which binds the
 * fields and buttons to the profile's protection, fills the five daily profile slots, wires the
 * menu items and selects slot 0. updateDailyProfile makes the chosen slot the observed daily
 * profile, relinks the source field and cumulated check box, and refreshes the time-step label and
 * the chart. Toggling the check box converts the observed values in place, while import, export
 * and delete all act on the observed daily profile's value list.
 */
package eu.weldanor.library.editor.usage;

import eu.weldanor.library.editor.Controller;
import eu.weldanor.utils.CSVExport;
import eu.weldanor.utils.InheritedProperties;
import eu.weldanor.utils.InterfaceUtils;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.function.Function;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

public class ProfileController extends Controller<VBox, MemoryUsage> {

    private Function<String, String> formatter;
    @FXML
    private TextField tf1;
    @FXML
    private TextField tf2;
    @FXML
    private MenuButton menu;
    @FXML
    private CheckBox cumulatedCB;
    @FXML
    private MenuItem mi1;
    @FXML
    private MenuItem mi2;
    @FXML
    private MenuItem mi3;
    @FXML
    private MenuItem mi4;
    @FXML
    private MenuItem mi5;
    @FXML
    private StackPane graphContainer;
    @FXML
    private Button importButton;
    @FXML
    private Button exportButton;
    @FXML
    private Button deleteButton;
    @FXML
    private VBox root;
    @FXML
    private VBox leftVbox;
    @FXML
    private HBox cumulHbox;
    @FXML
    private javafx.scene.control.Label timeStep;
    @FXML
    private javafx.scene.control.Label timeStepUnit;

    private InheritedProperties.InheritedStringTextField stf1;
    private InheritedProperties.InheritedStringTextField stf2;
    private InheritedProperties.InheritedEditorCheckBox cumulatedEcb;
    /**
     * Holds five empty slots until initialize replaces it with the injected items; each index
     * matches the same slot in dailyProfiles.
     */
    private MenuItem[] menuItem = new MenuItem[5];
    /**
     * Slots 0 to 4 hold the week day, week end, holiday, summer design day and winter design day
     * profiles, filled by update.
     */
    private ItemDailyProfile[] dailyProfiles = new ItemDailyProfile[5];
    private LineChart<Number, Number> graph;
    private Axis<Number> xAxis;
    private Axis<Number> yAxis;
    private String yAxisLabelInstantanate;
    private String yAxisLabelCumulated;
    /**
     * Together with specialUnit, used only for the end-of-day total label on cumulated curves; the
     * defaults leave the value unscaled and add no suffix.
     */
    private double conversionFactor = 1.0;
    private String specialUnit = "";
    private CSVExport<Double> exporter = new CSVExport<>();
    /**
     * When false, the cumulated check box row is removed from the layout and no total label is
     * drawn.
     */
    private boolean enableCumulated;
    private Alert timeStepAlert = new Alert(Alert.AlertType.WARNING);

    private ObjectProperty<ItemProfile> observedProfile = new SimpleObjectProperty();
    private ObjectProperty<ItemDailyProfile> observedDailyProfile = new SimpleObjectProperty();
    /**
     * Kept so updateGraph can refresh the bold state of the selected menu item.
     */
    private int observedDailyProfileIndex = 0;
    /**
     * Kept as a field so it can be detached whenever the check box is set from code, which would
     * otherwise convert the values a second time.
     */
    private ChangeListener<Boolean> cumulatedListener;


    public ProfileController(MemoryUsage mem, String yAxisInstantanate, String yAxisCumulated, String profileName, boolean enableCumulated) {
        super(mem);
        // The x axis is fixed to one day, 0 to 24 hours. Only its tick unit changes with the
        // time step.
        xAxis = new NumberAxis("Hours", 0, 24., 1.);
        yAxis = new NumberAxis();
        yAxisLabelInstantanate = yAxisInstantanate;
        yAxisLabelCumulated = yAxisCumulated;
        yAxis.setLabel(yAxisLabelInstantanate);
        graph = new LineChart<>(xAxis, yAxis);
        graph.setCreateSymbols(false);
        // The single export column starts with the instantaneous label, and every later change of
        // the y-axis label is copied to it so the exported header matches the chart.
        exporter.dataList.add(new CSVExport.CSVData(yAxis.getLabel(), x -> x));
        exporter.setFileName(profileName);
        this.enableCumulated = enableCumulated;
        // Checking the box converts the observed daily profile's values in place with cumulate,
        // and unchecking converts them back with derivate. The chart is redrawn from the converted
        // list, so an observed daily profile must already be set.
        cumulatedListener = (observable, oldValue, newValue) -> {
            if (newValue) {
                observedDailyProfile.get().cumulate();
                yAxis.setLabel(yAxisLabelCumulated);
                exporter.dataList.get(0).label = yAxisLabelCumulated;
                updateGraph();
            } else {
                observedDailyProfile.get().derivate();
                yAxis.setLabel(yAxisLabelInstantanate);
                exporter.dataList.get(0).label = yAxisLabelInstantanate;
                updateGraph();
            }
        };
        graph.setAnimated(false);
        graph.legendVisibleProperty().set(false);
        timeStepAlert.setTitle("Non-valid time step");
        timeStepAlert.setContentText("Please give a non-zero non-null time step");
        timeStepAlert.getButtonTypes().clear();
        timeStepAlert.getButtonTypes().add(ButtonType.CLOSE);


    }

    public ProfileController(MemoryUsage mem, String yAxisLabelInstantanate, String yAxisLabelCumulated, String profileName, double profileLabelX, double profileLabelXIncrease, boolean enableCumulated) {
        this(mem, yAxisLabelInstantanate, yAxisLabelCumulated, profileName, enableCumulated);
    }

    public ProfileController(MemoryUsage mem, String yAxisInstantanate, String yAxisCumulated, String profileName, boolean enableCumulated, double conversionFactor, String specialUnit) {
        this(mem, yAxisInstantanate, yAxisCumulated, profileName, enableCumulated);
        this.conversionFactor = conversionFactor;
        this.specialUnit = specialUnit;
    }

    /**
     * The menuItem array must be filled from the injected items before any profile is assigned,
     * because update and boldMenuItem index into it.
     */
    public void initialize(URL location, ResourceBundle resources) {
        initButtons();
        stf1 = new InheritedProperties.InheritedStringTextField(tf1);
        stf2 = new InheritedProperties.InheritedStringTextField(tf2);
        cumulatedEcb = new InheritedProperties.InheritedEditorCheckBox(cumulatedCB);
        if (!enableCumulated) leftVbox.getChildren().remove(cumulHbox);
        menuItem = new MenuItem[]{mi1, mi2, mi3, mi4, mi5};
        observedProfile.addListener((observable, oldValue, newValue) -> update(newValue));

        cumulatedCB.selectedProperty().addListener(cumulatedListener);

        graphContainer.getChildren().add(graph);

    }

    private void update(ItemProfile item) {
        if (item != null) {
            // Text fields, chart and the import and delete buttons follow the profile's protection
            // flag; export stays enabled.
            for (Region tf : new Region[]{tf1, tf2, graph, importButton, deleteButton})
                tf.disableProperty().bind(item.protectionProperty());
            stf1.linkTo(item.descriptionProperty());
            tf1.disableProperty().bind(item.protectionProperty());
            menu.setText("Week Day Profile");
            dailyProfiles[0] = item.getWeekDayProfile();
            dailyProfiles[1] = item.getWeekEndProfile();
            dailyProfiles[2] = item.getHolidayProfile();
            dailyProfiles[3] = item.getSummerDesignDayProfile();
            dailyProfiles[4] = item.getWinterDesignDayProfile();
            for (int i = 0; i < 5; i++) {
                boldMenuItem(i);
                MenuItem mi = menuItem[i];
                // A copy of the loop counter is needed because the lambda can only capture an
                // effectively final variable.
                int index = i;
                mi.setOnAction(e -> {
                    menu.setText(mi.getText());
                    updateDailyProfile(index);
                });
            }
            updateDailyProfile(0);
        } else throw new NullPointerException("Null item profile to be displayed");
    }

    private void updateDailyProfile(int i) {
        ItemDailyProfile item = dailyProfiles[i];
        // A null slot is ignored, so the previously shown daily profile stays on screen.
        if (item != null) {
            assignDailyProfileTo(item);
            observedDailyProfileIndex = i;
            stf2.linkTo(item.sourceProperty());
            // The listener is detached while the check box is linked, so matching the new
            // profile's cumulated flag only moves the box and does not convert any values.
            cumulatedCB.selectedProperty().removeListener(cumulatedListener);
            cumulatedEcb.linkTo(item.cumulatedProperty());
            cumulatedCB.selectedProperty().addListener(cumulatedListener);
            yAxis.setLabel(enableCumulated && item.isCumulated() ? yAxisLabelCumulated : yAxisLabelInstantanate);
            exporter.dataList.get(0).label = yAxis.getLabel();
            if (item.valuesProperty().get() != null)
                setTimeStep(ItemDailyProfile.timeStep(item.valuesProperty().get().size()));
            else
                setTimeStep(0.);
            updateGraph();
        }
    }

    /**
     * Import reads every semicolon-separated field on every line of the file, accepts a comma as
     * decimal separator and silently skips fields that do not parse as numbers.
     */
    private void initButtons() {
        importButton.setOnAction(e -> {
            FileChooser fileChooser = new FileChooser();
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("CSV files (*.csv)", "*.csv");
            fileChooser.getExtensionFilters().add(extFilter);
            File file = fileChooser.showOpenDialog(memory.mainGuiController.getStage());
            // A chosen name without the .csv ending gets it appended before the file is opened.
            if (file != null && !file.getPath().endsWith(".csv")) file = new File(file.getPath() + ".csv");
            if (file != null) {
                List<Double> tempList = FXCollections.observableArrayList();
                try {
                    Scanner lineScan = new Scanner(file);
                    while (lineScan.hasNextLine()) {
                        Scanner s = new Scanner(lineScan.nextLine());
                        s.useDelimiter(";");
                        while (s.hasNext()) {
                            try {
                                tempList.add(Double.parseDouble(s.next().replace(",", ".")));
                            } catch (Exception ex) {
                            }
                        }
                    }
                    lineScan.close();
                    double ts = ItemDailyProfile.timeStep(tempList.size());
                    // The last value is dropped when the step returned for the count differs from
                    // 24 divided by the count.
                    if (tempList.size()!=0 && ts != 24.0 / tempList.size()) tempList.remove(tempList.size() - 1);
                    observedDailyProfile.get().valuesProperty().set(tempList);
                    // When cumulated mode is enabled and the guessed form differs from the box,
                    // the box is flipped with its listener detached, so the imported values keep
                    // their form and only the labels change.
                    if(observedDailyProfile.get().guessCumulated()!=cumulatedCB.isSelected() && enableCumulated) {
                        // Toggle the check box without converting the freshly imported values
                        cumulatedCB.selectedProperty().removeListener(cumulatedListener);
                        cumulatedCB.selectedProperty().set(!cumulatedCB.isSelected());
                        yAxis.setLabel(cumulatedCB.isSelected() ? yAxisLabelCumulated : yAxisLabelInstantanate);
                        exporter.dataList.get(0).label = cumulatedCB.isSelected() ? yAxisLabelCumulated : yAxisLabelInstantanate;
                        cumulatedCB.selectedProperty().addListener(cumulatedListener);
                    }
                    setTimeStep(ts);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On failure, such as a file that cannot be opened, an error alert is shown;
                    // the chart is still redrawn below from whatever the profile now holds.
                    new Alert(Alert.AlertType.ERROR, "The file " + file.getName() + " could not be imported: " + ex.getMessage(), ButtonType.CLOSE).show();
                }
                updateGraph();
            }
        });
        exportButton.setOnAction(e -> {
            ItemDailyProfile dailyProfile = observedDailyProfile.get();
            List<Double> list = dailyProfile.valuesProperty().get();
            // The window of this view's scene is used as owner of the save dialog.
            exporter.write(root.getScene().getWindow(), Optional.empty(), list, 3);
        });
        deleteButton.setOnAction(e -> {
            // Deleting replaces the list with an empty one, so the chart clears and the time step
            // shows zero.
            observedDailyProfile.get().valuesProperty().set(FXCollections.observableArrayList());
            setTimeStep(0.);
            updateGraph();
        });
    }

    /**
     * Point i is placed at i times the step in hours; with a 0.5 h step, point 3 sits at 1.5 h.
     */
    private void updateGraph() {
        List<Double> values = observedDailyProfile.get().valuesProperty().get();
        if (values != null && !values.isEmpty()) {
            XYChart.Series<Number, Number> series = new XYChart.Series<>();
            double ts = ItemDailyProfile.timeStep(values.size());
            ((NumberAxis) xAxis).setTickUnit(Math.max(ts, 1));
            for (int i = 0; i < values.size(); i++) {
                XYChart.Data<Number, Number> data = new XYChart.Data<>();
                data.setXValue(i * ts);
                data.setYValue(values.get(i));
                series.getData().add(data);
                // Only the last point of a cumulated curve gets a node: a zero-sized anchor pane
                // holding the total, scaled by conversionFactor, to three significant figures plus
                // specialUnit, raised 25 px above the point.
                if (i == values.size() - 1 && observedDailyProfile.get().isCumulated() && enableCumulated) {
                    Label label = new Label(InterfaceUtils.formatSignificantFigures(values.get(i) * conversionFactor, 3) + specialUnit);
                    AnchorPane ap = new AnchorPane();
                    ap.setPrefHeight(0.);
                    ap.setPrefWidth(0.);
                    ap.getChildren().add(label);
                    AnchorPane.setRightAnchor(label, label.getWidth() / 2 - 4);
                    AnchorPane.setTopAnchor(label, -25.);
                    data.setNode(ap);
                }
            }
            graph.getData().clear();
            if (!series.getData().isEmpty()) {
                graph.getData().add(series);
            }
        } else
            graph.getData().clear();
        // Runs after every redraw, so the selected slot's declared state is re-read after an
        // import or delete.
        boldMenuItem(observedDailyProfileIndex);

    }

    /**
     * Steps of at least one hour, or zero, are shown in hours rounded to two decimals (1.5 gives
     * "1.5 h", 0 gives "0.0 h"). Shorter steps are shown in minutes, with a whole number printed
     * without decimals: 0.25 h gives 15.0, shown as "15 min".
     */
    private void setTimeStep(double ts) {
        if (ts >= 1 || ts == 0) {
            timeStep.setText(String.valueOf(Math.round(ts * 100) / 100.0));
            timeStepUnit.setText("h");
        } else {
            double minTs = Math.round(ts * 60 * 100) / 100.0;
            if ((int) minTs == minTs) timeStep.setText(String.valueOf((int) minTs)); else timeStep.setText(String.valueOf(minTs));
            timeStepUnit.setText("min");
        }
    }

    /**
     * The item is taken out of the menu, restyled bold if its slot is declared or normal
     * otherwise, and put back at the same position. The slot must not be null.
     */
    private void boldMenuItem(int index) {
        menu.getItems().remove(index);
        menuItem[index].setStyle(dailyProfiles[index].isDeclared() ? "-fx-font-weight: bold;" : "-fx-font-weight: normal;");
        menu.getItems().add(index, menuItem[index]);
    }

    @Override
    public String fxmlString() {
        return "Profile.fxml";
    }

    @Override
    public void assignTo(Object ne) {
        // Anything other than an ItemProfile raises IllegalAccessError; assigning an equal profile
        // again does not fire the listener, so update is not re-run.
        if (ne instanceof ItemProfile) observedProfile.set((ItemProfile) ne);
        else throw new IllegalAccessError();
    }

    private void assignDailyProfileTo(ItemDailyProfile item) {
        if (item instanceof ItemDailyProfile) observedDailyProfile.set(item);
        else throw new IllegalAccessError();
    }

}
