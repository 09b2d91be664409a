/*
 * Keeps a follower list aligned index for index with an observable source list, building each
 * follower element from a source element with creator. A change listener on the source replays
 * permutations, replacements, additions and removals onto the follower and hands every dropped
 * follower element to deleteAction. setCreator must be called before the source first changes, or
 * the listener throws NullPointerException; initTransmission rebuilds the whole follower from the
 * source.
 */
package eu.weldanor.library.editor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TreeItem;

public class ListFollow<T, U> {
    private Function<T, U> creator;

    private ObservableList<T> source;
    private List<U> follower;

    private Consumer<U> deleteAction = u->{};

    public ListFollow(ObservableList<T> listSource, List<U> listFollower) {
        this.source = listSource;
        follower = listFollower;

        source.addListener((ListChangeListener<T>) (c) -> {
            if (creator == null) throw new NullPointerException("No creator attributed to the list follower");
            while (c.next()) {

                // Example: swapping the first and last of three elements gives getPermutation(0)=2
                // and getPermutation(2)=0, so the copy gets follower[0] at 2 and follower[2] at 0,
                // and only those slots are written back.
                if (c.wasPermutated()) {
                    List<U> temporary = new ArrayList<>(follower);
                    for (int i = c.getFrom(); i < c.getTo(); i++) {
                        int j = c.getPermutation(i);

                        if (j != i) {
                            U displaced = follower.get(i);
                            temporary.set(j, displaced);
                        }
                    }
                    for (int i = 0; i < temporary.size(); i++) {
                        if (temporary.get(i) != follower.get(i))
                            follower.set(i, temporary.get(i));
                    }


                } else if (c.wasReplaced()) {
                    // The replaced slots go, each through deleteAction, and every added element is
                    // mapped in their place, so a replace of several elements keeps both lists aligned.
                    List<U> replaced = follower.subList(c.getFrom(), c.getFrom() + c.getRemovedSize());
                    replaced.forEach(deleteAction);
                    replaced.clear();
                    follower.addAll(c.getFrom(), c.getAddedSubList().stream().map(creator).collect(Collectors.toList()));

                } else if (c.wasUpdated()) {
                    // element updates leave the follower unchanged

                } else if (c.wasAdded()) {
                    List<U> toBeAdded = c.getAddedSubList().stream().map((t) -> creator.apply(t)).collect(Collectors.toList());
                    follower.addAll(c.getFrom(), toBeAdded);


                } else if (c.wasRemoved()) {
                    List<U> toBeRemoved = new ArrayList<>();
                    for (int i = c.getFrom(); i < c.getFrom() + c.getRemovedSize(); i++) {
                        toBeRemoved.add(follower.get(i));
                        deleteAction.accept(follower.get(i));
                    }
                    // removeAll works by equals, so every follower element equal to a collected
                    // one is removed, not just those slots.
                    follower.removeAll(toBeRemoved);
                }
            }

        });
    }

    public void setCreator(Function<T, U> creator) {
        this.creator = creator;
    }

    public ObservableList<T> getSource() {
        return source;
    }

    /**
     * Needs a creator; elements from an earlier build are cleared without passing through
     * deleteAction.
     */
    public void initTransmission() {
        follower.clear();
        source.forEach((t) -> follower.add(creator.apply(t)));
    }

    public void setDeleteAction(Consumer<U> consumer){
        this.deleteAction = consumer;
    }

    /**
     * Wraps each source element in its own TreeItem, so a source list can drive a tree's children.
     */
    public static class ListFollowTree<U extends V, V> extends ListFollow<U, TreeItem<V>> {

        public ListFollowTree(ObservableList<U> source, ObservableList<TreeItem<V>> follower) {
            super(source, follower);
            setCreator((t)-> new TreeItem<>(t));
        }
    }
}
