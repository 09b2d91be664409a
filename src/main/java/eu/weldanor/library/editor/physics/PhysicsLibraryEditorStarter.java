/*
 * JavaFX entry point for the physics library editor. `start` sets the window icon and builds the
 * shared "not yet implemented" alert. It then loads `MainGui.fxml` into a 1100×760 window and
 * makes closing the window wait for confirmation. If loading fails, the platform exits.
 */
package eu.weldanor.library.editor.physics;

import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * The starter for physics gui
 */
public class PhysicsLibraryEditorStarter extends Application {

    /**
     * Loaded once at class initialisation from the classpath root; a missing resource fails class
     * loading.
     */
    public static final Image APP_ICON = new Image(PhysicsLibraryEditorStarter.class.getResourceAsStream("/weldanor_16.png"));
    /**
     * Stays null until `start` runs, so code that shows it must run after application start.
     */
    public static Alert NOT_YET_ALERT;

    MainGuiControllerPhysics physicsController;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) {
        primaryStage.getIcons().add(APP_ICON);

        NOT_YET_ALERT = new Alert(Alert.AlertType.INFORMATION, "Not yet implemented !");
        NOT_YET_ALERT.setTitle("Too soon ...");
        NOT_YET_ALERT.setHeaderText("Unfortunately");
        primaryStage.setTitle("PhysicsLibraryEditor");

        try {
            FXMLLoader loader = new FXMLLoader(MainGuiControllerPhysics.class.getResource("MainGui.fxml"));
            VBox rootLayout = loader.load();

            physicsController = loader.getController();

            Scene scene = new Scene(rootLayout, 1100, 760);
            primaryStage.setScene(scene);
            primaryStage.show();

            primaryStage.setOnCloseRequest(e -> {
                // Consuming the request cancels the default close; the window only closes through
                // the explicit `close()` below.
                e.consume();
                Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
                alert.setTitle("Do you really want to close ?");
                alert.setHeaderText("Some changes may not have been saved ...");
                alert.setContentText("The changes you did after last save" +
                        " (if there are any) won't be saved if you quit now");
                alert.getButtonTypes().clear();
                alert.getButtonTypes().addAll(ButtonType.CLOSE, ButtonType.CANCEL);
                // Dismissing the dialog without a button yields an empty result, which is treated
                // as `CANCEL`.
                ButtonType resultButton = alert.showAndWait().orElse(ButtonType.CANCEL);
                if (resultButton == ButtonType.CLOSE) primaryStage.close();
                else alert.close();
            });

        } catch (IOException e1) {
            // If the FXML fails to load, no scene is set and the program ends.
            e1.printStackTrace();
            Platform.exit();
        }
    }
}
