/*
 * Static helpers for the library editor's JavaFX views. They turn camelCase names, enum constants,
 * year ranges and model objects into display labels, and animate writable values with timelines.
 * They also pin control sizes, attach list listeners and expand tree items. The methods share no
 * state except the invalid icon, which is loaded once when the class is initialized and reused by
 * every warning view.
 */
package eu.weldanor.library.editor.utils;

import eu.weldanor.library.editor.LibrariesTreeController;
import eu.weldanor.library.jaxb.physics.BuildingPhysicsVariant;
import eu.weldanor.library.jaxb.physics.BuildingType;
import eu.weldanor.library.jaxb.physics.BuildingYearRange;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.value.WritableValue;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TreeItem;
import javafx.scene.effect.BlendMode;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

public class Utils
{

	/**
	 * Resolved relative to LibrariesTreeController's package, so the icon file must sit beside
	 * that class.
	 */
	public static final Image INVALID_ICON = new Image(LibrariesTreeController.class.getResourceAsStream("iconInvalid.png"));

	public static ImageView warning()
	{
		// Returned hidden, so the caller has to make it visible; MULTIPLY blending darkens what
		// lies under the icon instead of covering it.
		ImageView iv = new ImageView(INVALID_ICON);
		iv.setBlendMode(BlendMode.MULTIPLY);
		iv.setVisible(false);
		return iv;
	}

	public static <T> List<String> listString(List<T> originalList, Function<? super T,? extends String> mapper)
	{
		return originalList.stream()
				.map(mapper)
				.collect(Collectors.toList());
	}

	public static String firstLetterUp(String s)
	{
		// Any exception returns the input unchanged, so an empty string or null comes back as it
		// was given.
		try
		{
			return s.substring(0, 1).toUpperCase()+s.substring(1);
		}catch(Exception ex)
		{
			return s;
		}
	}

	public static String makeItReadable(String s)
	{
		if(s.equals(""))
			return "";
		// Text without spaces is treated as camelCase and split before each upper-case letter;
		// e.g. "heatLossRate" gives parts "heat", "loss", "rate" and returns "Heat loss rate".
		if(!s.contains(" "))
		{
			List<String> list = new ArrayList<>();
			String current = "";
			for(int i = 0;
					i<s.length();
					i++)
			{
				if(s.charAt(i)!=' ')
				{
					if(!Character.isUpperCase(s.charAt(i)))
					{
						current = current+s.charAt(i);
					}
					else
					{
						// A leading capital adds an empty part here, which the join loop below
						// drops.
						list.add(new String(current));
						current = ""+s.substring(i, i+1).toLowerCase();
					}
				}
			}
			list.add(new String(current));
			String result = "";
			for(String t:list)
			{
				// Skipping empty parts keeps "ABc" (parts "", "a", "bc") from getting a double
				// space; it becomes "A bc".
				if(!t.equals(""))
					result = result+t+" ";
			}
			result = result.substring(0, 1).toUpperCase()+result.substring(1);
			// Removes the trailing space left by the join.
			return result.substring(0, result.length()-1);
		}
		else
			return s.substring(0, 1).toUpperCase()+s.substring(1);
	}

	/**
	 * MIN_VALUE and MAX_VALUE mark open ends: (MIN, MAX) gives "Global", (MIN, 20) gives "Before
	 * 20", (10, MAX) gives "After 10", and (10, 20) gives "10 - 20".
	 */
	public static String displayer(int from, int to)
	{
		if(from==Integer.MIN_VALUE)
			return to==Integer.MAX_VALUE?"Global":"Before "+to;
		else
			return to==Integer.MAX_VALUE?"After "+from:from+" - "+to;
	}

	public static String displayer(Object o)
	{
		// Type tests run in order, and a year range with a null bound is labelled as open on that
		// side. A null argument fails every instanceof test and only then reaches the null check,
		// returning "".
		if(o instanceof String)
			return (String) o;
		else if(o instanceof BuildingType)
			return ((BuildingType) o).getName();
		else if(o instanceof BuildingYearRange)
			if(((BuildingYearRange) o).getFromInclusive()!=null&&((BuildingYearRange) o).getToInclusive()!=null)
				return ((BuildingYearRange) o).getFromInclusive().toString()+"-"+((BuildingYearRange) o).getToInclusive().toString();
			else if(((BuildingYearRange) o).getFromInclusive()==null&&((BuildingYearRange) o).getToInclusive()==null)
				return "global time range";
			else if(((BuildingYearRange) o).getFromInclusive()!=null&&((BuildingYearRange) o).getToInclusive()==null)
				return "after "+((BuildingYearRange) o).getFromInclusive();
			else
				return "before "+((BuildingYearRange) o).getToInclusive();
		else if(o instanceof BuildingPhysicsVariant)
			return ((BuildingPhysicsVariant) o).getId();
		else if(o==null)
			return"";
		else
			return "no type match";
	}

	/**
	 * Plays at once and returns without waiting; target moves from start to end over duration
	 * milliseconds.
	 */
	public static <T> void transition(WritableValue<T> target, T start, T end, int duration)
	{
		Timeline timeline = new Timeline();

		KeyValue kv1 = new KeyValue(target, start);
		KeyValue kv2 = new KeyValue(target, end);

		KeyFrame kf1 = new KeyFrame(Duration.millis(0.0), kv1);
		KeyFrame kf2 = new KeyFrame(Duration.millis(duration), kv2);

		timeline.getKeyFrames().add(kf1);
		timeline.getKeyFrames().add(kf2);
		timeline.play();
	}

	/**
	 * Ramps to stay, holds it, then decays back to start; e.g. duration 200, stayDuration 1000 and
	 * decayDuration 300 place frames at 0, 200, 1200 and 1500 ms.
	 */
	public static <T> void state(WritableValue<T> target, T start, T stay, int duration, int stayDuration, int decayDuration)
	{
		Timeline timeline = new Timeline();

		KeyValue kv1 = new KeyValue(target, start);
		KeyValue kv2 = new KeyValue(target, stay);
		// Repeating stay at the third frame keeps the value steady during the hold instead of
		// interpolating toward start.
		KeyValue kv3 = new KeyValue(target, stay);
		KeyValue kv4 = new KeyValue(target, start);

		KeyFrame kf1 = new KeyFrame(Duration.millis(0.0), kv1);
		KeyFrame kf2 = new KeyFrame(Duration.millis(duration), kv2);
		KeyFrame kf3 = new KeyFrame(Duration.millis(stayDuration+duration), kv3);
		KeyFrame kf4 = new KeyFrame(Duration.millis(stayDuration+duration+decayDuration), kv4);

		timeline.getKeyFrames().add(kf1);
		timeline.getKeyFrames().add(kf2);
		timeline.getKeyFrames().add(kf3);
		timeline.getKeyFrames().add(kf4);
		timeline.play();
	}

	/**
	 * Splits recursively on the first underscore and formats each word with proper; e.g.
	 * "HEAT_PUMP_AIR" becomes "Heat Pump Air". A name containing a space is formatted as one word.
	 */
	public static String enumReadable(String rawName)
	{
		if(rawName.contains("_")&&!rawName.contains(" "))
		{
			int index = rawName.indexOf("_");
			String formattedFirstWord = proper(rawName.substring(0, index));
			String left = rawName.substring(index+1);
			return formattedFirstWord+" "+enumReadable(left);
		}
		else
		{
			return proper(rawName);
		}
	}
	
	/**
	 * Upper-cases the first character and lower-cases the rest, so "hEAT" becomes "Heat".
	 */
	public static String proper(String rawName)
	{
		return rawName.substring(0, 1).toUpperCase()+rawName.substring(1).toLowerCase();
	}

	/**
	 * Min and max set to USE_PREF_SIZE pin the control to exactly w by h, so layouts can neither
	 * stretch nor shrink it.
	 */
	public static void bindDimensions(Control c, double w, double h)
	{
		c.setMinWidth(Control.USE_PREF_SIZE);
		c.setMinHeight(Control.USE_PREF_SIZE);
		c.setPrefWidth(w);
		c.setPrefHeight(h);
		c.setMaxHeight(Control.USE_PREF_SIZE);
		c.setMaxWidth(Control.USE_PREF_SIZE);
	}

	public static <T> void simpleListListener(ObservableList<T> list, Consumer<ListChangeListener.Change<? extends T>> consumer)
	{
		list.addListener((ListChangeListener.Change<? extends T> c) ->
								 {
									 // One Change can hold several sub-changes; next() steps
									 // through them, and the consumer receives the same Change
									 // positioned on each in turn.
									 while(c.next())
										 consumer.accept(c);
								 });
	}

	/**
	 * Expands the item and every descendant depth first, recursing once per tree level.
	 */
	public static void expand(TreeItem<?> treeItem)
	{
		treeItem.setExpanded(true);
		treeItem.getChildren().forEach((i) ->
									   {
										   expand(i);
									   });
	}

	
}
