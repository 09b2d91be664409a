package eu.weldanor.utils;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/**
 * The trigger button takes a region out of its place into a window of the given size. When that
 * window closes, the region goes back where it was. The open action runs after the region has left
 * its place and the close action after it is back.
 */
public class Maximizer {

    private final Region content;
    private final double width;
    private final double height;
    private Runnable openAction = () -> {
    };
    private Runnable closeAction = () -> {
    };

    public Maximizer(Region content, double width, double height, Button trigger) {
        this.content = content;
        this.width = width;
        this.height = height;
        trigger.setOnAction(e -> open());
    }

    public void setOpenAction(Runnable openAction) {
        this.openAction = openAction;
    }

    public void setCloseAction(Runnable closeAction) {
        this.closeAction = closeAction;
    }

    private void open() {
        Scene ownerScene = content.getScene();
        // An item of a split pane is replaced by an empty pane, so the split pane keeps its
        // divider; a child of a pane is removed.
        SplitPane split = splitPaneOf(content);
        ObservableList<Node> place = split != null ? split.getItems()
                : content.getParent() instanceof Pane ? ((Pane) content.getParent()).getChildren() : null;
        if (place == null) {
            return;
        }
        int index = place.indexOf(content);
        if (split != null) {
            place.set(index, new Pane());
        } else {
            place.remove(index);
        }
        StackPane holder = new StackPane(content);
        Scene scene = new Scene(holder, width, height);
        Stage stage = new Stage();
        if (ownerScene != null) {
            // The owner's styles go along, whether set on its scene or on its root.
            scene.getStylesheets().addAll(ownerScene.getStylesheets());
            scene.getStylesheets().addAll(ownerScene.getRoot().getStylesheets());
            stage.initOwner(ownerScene.getWindow());
        }
        stage.setScene(scene);
        stage.setOnHidden(e -> {
            holder.getChildren().remove(content);
            if (split != null) {
                place.set(index, content);
            } else {
                place.add(Math.min(index, place.size()), content);
            }
            closeAction.run();
        });
        stage.show();
        openAction.run();
    }

    /**
     * @return the split pane the node is an item of, or null
     */
    private static SplitPane splitPaneOf(Node node) {
        for (Parent p = node.getParent(); p != null; p = p.getParent()) {
            if (p instanceof SplitPane && ((SplitPane) p).getItems().contains(node)) {
                return (SplitPane) p;
            }
        }
        return null;
    }
}
