/*
 * Drives the main window end to end: each test builds the frame on the event thread, opens menu
 * actions with invokeLater so that modal dialogs don't block the test thread, then polls for the
 * components that appear. The frame field is set in the @Before method and disposed in the @After
 * method, and the temporary folder holds the project database each test installs.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.*;
import javax.swing.event.HyperlinkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The main window, under a display (Xvfb in CI). */
public class WindowTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HelpFrame frame;

    @Before
    public void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ADesignOfficeMigration app = new ADesignOfficeMigration();
            frame = new HelpFrame(app, app);
            frame.setVisible(true);
        });
    }

    @After
    public void hide() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    /**
     * Depth-first search that returns the first component of the given type, checking the root
     * itself first, or null if there is none.
     */
    static <T> T search(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = search(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Calls the probe up to 150 times, 100 ms apart, so it gives up after about 15 seconds; both
     * null and Boolean.FALSE count as not ready yet.
     */
    static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 150; i++) {
            T found = probe.call();
            if (found != null && !Boolean.FALSE.equals(found))
                return found;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    static <T> T showing(Class<T> type) throws Exception {
        return await(() -> {
            // Looks through every showing window, so dialogs opened by the frame are found as well
            // as the frame itself.
            for (Window w : Window.getWindows())
                if (w.isShowing() && search(w, type) != null)
                    return search(w, type);
            return null;
        });
    }

    /** File > Install..., through MenuListener, choosing the file in the open dialog. */
    private void install(File file) throws Exception {
        JMenu menu = frame.getJMenuBar().getMenu(0);
        // Uses invokeLater rather than invokeAndWait, because the click opens a modal chooser that
        // would block the calling thread until the chooser closed.
        SwingUtilities.invokeLater(() -> menu.getItem(0).doClick());
        JFileChooser chooser = showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    public void titleAndFileMenu() {
        assertEquals("Design Office Migration - version 1.0", frame.getTitle());
        JMenu menu = frame.getJMenuBar().getMenu(0);
        assertEquals("File", menu.getText());
        assertEquals("Install...", menu.getItem(0).getText());
        assertEquals("Exit", menu.getItem(2).getText());
    }

    @Test
    public void installListsTheRecordsAndALinkShowsItsPayload() throws Exception {
        DatabaseTest.project(folder.getRoot(), true);
        install(new File(folder.getRoot(), "project.mv.db"));
        JEditorPane pane = HelpFrame.getEditorPane(frame);
        String log = await(() -> {
            String[] text = new String[1];
            // The text is read on the event thread, and the one-element array carries it out of
            // the lambda.
            SwingUtilities.invokeAndWait(() -> text[0] = pane.getText()); // where ReloadTask sets it
            // Returns null until the record list has arrived, which keeps await polling.
            return text[0].contains("Drawings") ? text[0] : null;
        });
        assertTrue(log.indexOf("Major version: 1") < log.indexOf("Minor version: 0"));
        assertTrue(log.indexOf("Minor version: 0") < log.indexOf("Loading the project..."));
        assertTrue(log.indexOf("Drawings") < log.indexOf("Ground floor"));
        // The ampersand in the record name appears escaped, because the pane's text is HTML.
        assertTrue(log.contains("Walls &amp; doors"));
        assertTrue(log.contains("This project has already been migrated."));
        assertTrue(log.contains("href=\"1003\""));
        assertFalse(log.contains("href=\"1001\""));
        // Fires a link activation for 1003 to the pane's listeners, which must replace the text
        // with that record's content.
        SwingUtilities.invokeAndWait(() -> pane.fireHyperlinkUpdate(
                new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "1003")));
        assertTrue(pane.getText().contains("Plan 1:100, revision B."));
    }

    @Test
    public void aMissingFileGivesTheErrorDialog() throws Exception {
        install(new File(folder.getRoot(), "missing.mv.db"));
        JOptionPane message = showing(JOptionPane.class);
        assertEquals("The file does not exist.", message.getMessage());
        // Disposes the dialog's window so that it does not stay open after the test.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(message).dispose());
    }
}
