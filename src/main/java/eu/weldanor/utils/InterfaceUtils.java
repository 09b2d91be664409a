package eu.weldanor.utils;

import java.math.BigDecimal;
import java.math.MathContext;

import javafx.beans.property.Property;

/**
 * Small helpers for the user interface.
 */
public final class InterfaceUtils {

    private InterfaceUtils() {
    }

    /**
     * Forbids an empty name: a null or blank new value is replaced at once by the previous one.
     */
    public static void disableNoName(Property<String> name) {
        name.addListener((ob, ol, ne) -> {
            if (ne == null || ne.isBlank()) {
                name.setValue(ol);
            }
        });
    }

    /**
     * Rounds value to the given number of significant figures and writes it as plain text, e.g.
     * 1234.5 with 3 figures gives "1230" and 0.012345 gives "0.0123".
     */
    public static String formatSignificantFigures(double value, int figures) {
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(figures));
        String s = rounded.toPlainString();
        if (s.contains(".")) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
