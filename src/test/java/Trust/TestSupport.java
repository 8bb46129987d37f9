package Trust;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.rmi.registry.LocateRegistry;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * Helpers of the tests: the RMI registry, and the programs' modal dialogs,
 * which the tests answer instead of waiting on them.
 */
public class TestSupport {

    /** An RMI registry on localhost:1099 in this JVM, with no saved data left from an earlier run. */
    public static void startRegistry() throws Exception {
        // Every file in "save" is deleted so no data from an earlier run is read; listFiles gives
        // null when the directory is missing.
        File[] saved = new File("save").listFiles();
        if (saved != null)
            for (File f : saved) f.delete();
        // A second registry on port 1099 in the same JVM would fail, so this runs once per test
        // class.
        LocateRegistry.createRegistry(1099);
    }

    public static File file(String content) throws Exception {
        File f = File.createTempFile("tera", ".txt");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) { w.write(content); }
        return f;
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Run an action on the event thread to its end. An error message that it shows
     * is closed; its text is returned, or null when none was shown.
     */
    public static String run(Runnable action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater keeps this thread free to close a modal dialog that blocks the action;
        // countDown sits in finally so a throwing action still ends the wait.
        SwingUtilities.invokeLater(() -> { try { action.run(); } finally { done.countDown(); } });
        String msg = null;
        // Up to 400 waits of 25 ms, about 10 seconds; each pass closes a showing option pane, and
        // the last message is kept.
        for (int i = 0; i < 400 && !done.await(25, TimeUnit.MILLISECONDS); i++) {
            JOptionPane pane = showing(JOptionPane.class);
            if (pane != null) {
                msg = String.valueOf(pane.getMessage());
                // Disposing the pane's window ends its modal loop, so the action can go on.
                onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
            }
        }
        if (done.getCount() > 0) throw new AssertionError("the action did not end");
        return msg;
    }

    /** Start an action that opens a modal dialog; return the dialog once it shows. */
    public static JDialog open(Runnable action, String title) throws Exception {
        SwingUtilities.invokeLater(action);
        // Polls about 10 seconds for a showing JDialog whose title matches exactly.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog " + title);
    }

    /** Answer the file chooser that an action opens with the given file. */
    public static void choose(Runnable action, String title, File f) throws Exception {
        JFileChooser fc = find(open(action, title), JFileChooser.class);
        onEdt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
        // An empty task on the event thread returns only once the event that goes on with the
        // chosen file has finished.
        onEdt(() -> {});   // let the action go on with the file
    }

    static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
                T c = find(w, type);
                if (c != null) return c;
            }
        return null;
    }

    /**
     * Depth first in component order; the first match wins, and c itself is not tested.
     */
    public static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The string forms of a list's items. */
    public static String items(ListModel m) {
        StringBuilder s = new StringBuilder();
        // Each item ends with a newline, so an empty model gives "".
        for (int i = 0; i < m.getSize(); i++) s.append(m.getElementAt(i)).append('\n');
        return s.toString();
    }
}
