/*
 * Exits the whole JVM with status 0 as soon as the help window begins closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final HelpFrame parent;

    WindowCloseListener(HelpFrame parent) {
        this.parent = parent;
    }

    public void windowClosing(WindowEvent evt) {
        System.exit(0);
    }
}
