/*
 * Starts the JavaFX usage library editor: it sets the window icon, creates the shared "not yet
 * implemented" alert, loads MainGui.fxml into a 1200×720 scene and keeps the layout's controller.
 * A request to close the window is intercepted, and the window closes only after the user confirms
 * in a dialog.
 */
package eu.weldanor.library.editor.usage;

import java.io.IOException;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class UsageLibraryEditorStarter extends Application {

	/**
	 * Loaded when the class is initialised, from the root of the classpath.
	 */
	public static final Image APP_ICON = new Image(UsageLibraryEditorStarter.class.getResourceAsStream("/weldanor_16.png"));
	/**
	 * Stays null until start has run.
	 */
	public static Alert NOT_YET_ALERT;
	MainGuiControllerUsage usageController;

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void start(Stage primaryStage) {
		primaryStage.getIcons().add(APP_ICON);

		// The shared alert is made once, at startup, on the JavaFX thread.
		NOT_YET_ALERT = new Alert(AlertType.INFORMATION, "Not yet implemented !");
		NOT_YET_ALERT.setTitle("Too soon ...");
		NOT_YET_ALERT.setHeaderText("Unfortunately");

		primaryStage.setTitle("UsageLibraryEditor");

		try {

			// The layout file is found relative to the package of MainGuiControllerUsage.
			FXMLLoader loader = new FXMLLoader(MainGuiControllerUsage.class.getResource("MainGui.fxml"));
			VBox rootLayout = (VBox) loader.load();
			usageController = loader.getController();
			Scene scene = new Scene(rootLayout, 1200, 720);
			primaryStage.setScene(scene);
			primaryStage.show();

			primaryStage.setOnCloseRequest(event -> {
				// ask to really quit if saved ...
				event.consume();
				Alert alert = new Alert(AlertType.CONFIRMATION);
				alert.setTitle("Do you really want to close ?");
				alert.setHeaderText("Some changes may not have been saved ...");
				alert.setContentText("The changes you did after last save (if there are any) won't be saved if you quit now");
				// Replaces the dialog's default buttons so it offers only Close and Cancel.
				alert.getButtonTypes().clear();
				alert.getButtonTypes().addAll(ButtonType.CLOSE, ButtonType.CANCEL);
				// Dismissing the dialog without choosing a button counts as Cancel.
				ButtonType resultButton = alert.showAndWait().orElse(ButtonType.CANCEL);
				if (resultButton == ButtonType.CLOSE) {
					// Closing the stage from code raises no new close request, so this does not
					// loop back into this handler.
					primaryStage.close();
				} else {
					alert.close();
				}

			});

		} catch (IOException e) {
			// If the layout fails to load, the error is printed and the program ends.
			e.printStackTrace();
			Platform.exit();
		}
	}
}
