package eu.weldanor.utils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.stage.FileChooser;
import javafx.stage.Window;

/**
 * Writes rows to a CSV file separated by ";": a header line of the column labels, then one line
 * per row with one cell per column. Numbers are written with "." and the given decimals.
 *
 * @param <T> the row type
 */
public class CSVExport<T> {

    private static final Logger LOGGER = Logger.getLogger(CSVExport.class.getName());

    public final List<CSVData<T>> dataList = new ArrayList<>();
    private String fileName = "";

    /**
     * One column: its label and the function that reads its cell from a row.
     */
    public static class CSVData<T> {
        public String label;
        private final Function<T, ?> valueOf;

        public CSVData(String label, Function<T, ?> valueOf) {
            this.label = label;
            this.valueOf = valueOf;
        }
    }

    /**
     * Sets the file name proposed in the save dialog.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Writes rows to file, or, when file is empty, to the file chosen in a save dialog over owner;
     * cancelling the dialog writes nothing.
     */
    public void write(Window owner, Optional<File> file, List<T> rows, int decimals) {
        File target = file.orElseGet(() -> {
            FileChooser chooser = new FileChooser();
            chooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("CSV files (*.csv)", "*.csv"));
            chooser.setInitialFileName(fileName + ".csv");
            return chooser.showSaveDialog(owner);
        });
        if (target == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
            out.println(dataList.stream().map(d -> d.label).collect(Collectors.joining(";")));
            for (T row : rows) {
                out.println(dataList.stream().map(d -> cell(d.valueOf.apply(row), decimals))
                        .collect(Collectors.joining(";")));
            }
        } catch (IOException e) {
            LOGGER.warning("Couldn't write " + target + ": " + e.getMessage());
        }
    }

    private static String cell(Object value, int decimals) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            return String.format(Locale.ROOT, "%." + decimals + "f", ((Number) value).doubleValue());
        }
        return value.toString();
    }
}
