package eu.weldanor.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes names unique within a list of existing names.
 */
public final class Namer {

    private static final Pattern BRACKET_SUFFIX = Pattern.compile("^(.*) \\((\\d+)\\)$");

    private Namer() {
    }

    /**
     * @return base if it is not in existingNames, otherwise base (without any earlier " (k)"
     * counter) followed by the first counter " (k)" that gives a name not in existingNames
     */
    public static String nameBracket(String base, List<String> existingNames) {
        if (!existingNames.contains(base)) {
            return base;
        }
        Matcher m = BRACKET_SUFFIX.matcher(base);
        String stem = m.matches() ? m.group(1) : base;
        int i = 1;
        while (existingNames.contains(stem + " (" + i + ")")) {
            i++;
        }
        return stem + " (" + i + ")";
    }

    /**
     * Like nameBracket, but the counter is appended without separator (e.g. "SFH2"), which suits
     * ids.
     *
     * @param ownName       the current name of the item being named
     * @param ownNameListed true when existingNames already holds ownName once for the item itself;
     *                      that one occurrence is then not a clash
     */
    public static String nameJuxt(String base, List<String> existingNames, String ownName, boolean ownNameListed) {
        List<String> others = new ArrayList<>(existingNames);
        if (ownNameListed) {
            others.remove(ownName);
        }
        if (!others.contains(base)) {
            return base;
        }
        int i = 2;
        while (others.contains(base + i)) {
            i++;
        }
        return base + i;
    }
}
