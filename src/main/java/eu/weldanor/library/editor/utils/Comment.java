/*
 * Shows comment texts as tooltips on controls. Subclasses fill specificCommentsMap; assignComment
 * copies the text for a key into the shared COMMENTS_MAP under the key's toString and then sets
 * the tooltip, registering the id even when the subclass map has no text for it. comment works
 * from COMMENTS_MAP alone and throws InvalidParameterException for an id never registered.
 */
package eu.weldanor.library.editor.utils;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;

public abstract class Comment<T> {

    public static final Map<String,String> COMMENTS_MAP = new HashMap<>();

    protected final Map<T,String> specificCommentsMap = new HashMap<>();

    public final void assignComment(Control c,  T cid) {
        COMMENTS_MAP.put(cid.toString(), specificCommentsMap.get(cid));
        comment(cid.toString(), c);
    }

    public static final void comment(String id, Control control) {
        if (!COMMENTS_MAP.keySet().contains(id)) {
            throw new InvalidParameterException(String.format("The id %s is not indexed in the comments ids ", id));
        }

        Tooltip tooltip = new Tooltip(COMMENTS_MAP.get(id));
        control.setTooltip(tooltip);
    }
}
