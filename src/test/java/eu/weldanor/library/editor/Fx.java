package eu.weldanor.library.editor;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

/**
 * Test helper: starts the JavaFX toolkit once, runs code on its thread and answers the dialogs it opens.
 */
public final class Fx {

    static {
        try {
            Platform.startup(() -> {});
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test class
        }
        Platform.setImplicitExit(false);
    }

    private Fx() {}

    /** Runs the code on the JavaFX thread, waits for it and returns its result. */
    public static <T> T call(Callable<T> code) throws Exception {
        FutureTask<T> task = new FutureTask<>(code);
        Platform.runLater(task);
        try {
            return task.get(60, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            throw new RuntimeException(e.getCause());
        }
    }

    public interface Code {
        void run() throws Exception;
    }

    /** Runs the code on the JavaFX thread and waits for it. */
    public static void run(Code code) throws Exception {
        call(() -> { code.run(); return null; });
    }

    /** Starts the code on the JavaFX thread without waiting, for code that opens a modal dialog. */
    public static FutureTask<Void> start(Code code) {
        FutureTask<Void> task = new FutureTask<>(() -> { code.run(); return null; });
        Platform.runLater(task);
        return task;
    }

    /** Initialises a fresh copy of the class on the calling thread, as a program's main does before the toolkit runs. */
    public static void initialiseAfresh(Class<?> c) throws Exception {
        URL classes = c.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader fresh = new URLClassLoader(new URL[] {classes}, c.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                return name.equals(c.getName()) ? findClass(name) : super.loadClass(name, resolve);
            }
        }) {
            Class.forName(c.getName(), true, fresh);
        }
    }

    /** Reads a field of the object, private or inherited, as the views and controllers keep their nodes there. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits for a showing dialog, presses its button of the given type and returns the dialog's text. */
    public static String answer(ButtonType type) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            String text = call(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
                        DialogPane pane = (DialogPane) w.getScene().getRoot();
                        String shown = pane.getHeaderText() + " " + pane.getContentText();
                        ((Button) pane.lookupButton(type)).fire();
                        return shown;
                    }
                }
                return null;
            });
            if (text != null) return text;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog showed up");
    }
}
