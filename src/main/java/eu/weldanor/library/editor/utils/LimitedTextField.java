/*
 * A text field whose value is meant to be one of the strings read from a list's elements, with
 * suggestions in its context menu. One menu item per element is kept in authorizedStringItems,
 * following both the element's string property and, through ListFollow, changes to the list. While
 * focused, each text change refilters the menu and may autocomplete; on losing focus, text
 * matching no shown item is replaced by the first suggestion or cleared.
 */
package eu.weldanor.library.editor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Side;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;

public class LimitedTextField<T> extends TextField {

    //used to save authorized strings to be create only once
    private List<MenuItem> authorizedStringItems =  new ArrayList<>();
    private List<MenuItem> identicalStringItems = new ArrayList<>();
    private String tempText = "";

    public LimitedTextField(ObservableList<T> list, Function<T,StringProperty> getProperty) {
        super();
        setContextMenu(new ContextMenu());

        // With one suggestion left, hiding the menu moves focus away, which runs the focus-lost
        // check below.
        getContextMenu().setOnHidden((e) -> {
            if (getContextMenu().getItems().size() == 1) {
                getParent().requestFocus();
            }
        });

        list.forEach((t) -> {
            MenuItem menuItem = new MenuItem(getProperty.apply(t).get());
            getProperty.apply(t).addListener((ob, ol, ne) -> menuItem.setText(ne));
            menuItem.setOnAction((e) -> {
                setText(menuItem.getText());
                getParent().requestFocus();
            });
            authorizedStringItems.add(menuItem);

        });


        ListFollow<T, MenuItem> follower = new ListFollow<>(list, authorizedStringItems);

        follower.setCreator((t) -> {
            MenuItem menuItem = new MenuItem(getProperty.apply(t).get());
            getProperty.apply(t).addListener((ob, ol, ne) -> menuItem.setText(ne));
            menuItem.setOnAction((e) -> setText(menuItem.getText()));
            return menuItem;
        });


        textProperty().addListener((ob, ol, ne) -> {
            if (isFocused()) {
                updateContextMenu(ne);

                if (!getContextMenu().getItems().isEmpty())
                    getContextMenu().show(this, Side.BOTTOM, 0, 0);


                //autocompletion
                if (!identicalStringItems.isEmpty()) {
                    // tempText keeps the text before this edit unless that was already the
                    // completion, and completion fires only when the new text is not part of
                    // tempText, so deleting characters never completes again; with items Office
                    // and Retail, typing O into an empty field leaves one match, and since the
                    // empty text doesn't contain O the field becomes Office.
                    if(!identicalStringItems.get(0).getText().equals(ol)){
                        tempText = ol;
                    }

                    if(! tempText.contains(ne) && getContextMenu().getItems().size() < 2){
                        setText(identicalStringItems.get(0).getText());
                        getParent().requestFocus();
                    }

                }
            }
        });

        EventHandler<ActionEvent> onAction = getOnAction();
        // Enter moves focus to the parent, which runs the focus-lost check below.
        setOnAction((e) -> {
            if (onAction != null)
                onAction.handle(e);
            getParent().requestFocus();
        });

        focusedProperty().addListener((ob, ol, ne) -> {
            if (ne) {
                updateContextMenu(getText());
                tempText = getText();
            } else {
                getContextMenu().hide();
                ObservableList<MenuItem> tempList = getContextMenu().getItems();

                // keep the text if it matches an item exactly, otherwise fall back to the first suggestion
                if (tempList.stream().noneMatch(item -> getText().equals(item.getText())) && !getText().isEmpty())
                    if(!tempList.isEmpty()){
                        setText(tempList.get(0).getText());
                    }else{
                        clear();
                    }
            }
        });
    }

    /**
     * Prefix matches are case-sensitive and feed both the menu and identicalStringItems, the
     * autocompletion candidates; other items only join the menu, if they contain the text or,
     * ignoring case, its trimmed form, so typing office lists Office but never completes it.
     */
    private void updateContextMenu(String string) {
        getContextMenu().getItems().clear();
        identicalStringItems.clear();
        for (MenuItem s : authorizedStringItems) {
            if (s.getText().startsWith(string)) {
                getContextMenu().getItems().add(s);
                identicalStringItems.add(s);
            } else if (s.getText().contains(string) || s.getText().toLowerCase().contains(string.toLowerCase().trim())) {
                getContextMenu().getItems().add(s);
            }

        }
    }
}
