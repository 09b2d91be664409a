package eu.weldanor.utils;

import java.util.Locale;

import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;
import javafx.util.converter.DefaultStringConverter;

/**
 * Factory of text formatters. Every call returns a new formatter, because a formatter can serve
 * only one control. Numbers are shown with "." and read with "." or ","; empty text reads as null
 * and null shows as empty text. Text that is no number makes fromString throw a
 * NumberFormatException.
 */
public final class TextFormatters {

    private TextFormatters() {
    }

    public static TextFormatter<String> stringFormatter() {
        return new TextFormatter<>(new DefaultStringConverter());
    }

    public static TextFormatter<Double> doubleFormatter(int decimals) {
        return new TextFormatter<>(doubleConverter(decimals));
    }

    public static TextFormatter<Number> numberFormatter(int decimals) {
        return new TextFormatter<>(new NumberConverter<>(decimals, 1, ""));
    }

    /**
     * The value is a fraction (0.25) shown as a percentage ("25.0 %"); a trailing "%" is optional
     * on input.
     */
    public static TextFormatter<Number> percentageFormatter() {
        return new TextFormatter<>(new NumberConverter<>(1, 100, " %"));
    }

    static StringConverter<Double> doubleConverter(int decimals) {
        return new NumberConverter<>(decimals, 1, "");
    }

    static double parse(String text) {
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /**
     * Shows value × scale with the given decimals and suffix, and reads text / scale as a Double.
     */
    private static class NumberConverter<N extends Number> extends StringConverter<N> {
        private final int decimals;
        private final double scale;
        private final String suffix;

        NumberConverter(int decimals, double scale, String suffix) {
            this.decimals = decimals;
            this.scale = scale;
            this.suffix = suffix;
        }

        @Override
        public String toString(N value) {
            if (value == null) {
                return "";
            }
            return String.format(Locale.ROOT, "%." + decimals + "f", value.doubleValue() * scale) + suffix;
        }

        @Override
        @SuppressWarnings("unchecked")
        public N fromString(String text) {
            if (text == null || text.isBlank()) {
                return null;
            }
            String t = text.trim();
            if (!suffix.isBlank() && t.endsWith(suffix.trim())) {
                t = t.substring(0, t.length() - suffix.trim().length());
            }
            return (N) Double.valueOf(parse(t) / scale);
        }
    }
}
