/*
 * Builds a Swing window with a read-only editor pane in a scroll pane and one menu of two items,
 * both wired to the same menu listener. Text, icon, content type and layout position come from a
 * string table filled at class load, and most entries serve as resource keys. Install lets the
 * user pick a file, stores a project path derived from it, logs version lines and schedules a
 * reload task. Package-level static helpers give the listener classes access to exit, install, the
 * owner and the editor pane.
 */
import java.awt.BorderLayout;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class HelpFrame extends JFrame {
    private static final long serialVersionUID = 1376515894599555682L;
    private static final String[] strings;
    private ADesignOfficeMigration owner;
    private JEditorPane editorPane;
    /**
     * A daemon timer, so a pending reload task does not keep the JVM alive.
     */
    private final Timer timer = new Timer(true);
    final ADesignOfficeMigration app;

    public HelpFrame(ADesignOfficeMigration app, ADesignOfficeMigration owner) {
        boolean trace = ADesignOfficeMigration.debug;
        this.app = app;
        this.owner = owner;
        this.setName(Resources.getString(strings[13]));
        // The title joins the resource text for the window name, a literal table entry and a
        // version string formatted from a resource pattern.
        this.setTitle(Resources.getString(strings[13]) + strings[14]
                + Resources.getFormatted(strings[12], ADesignOfficeMigration.getVersion()));
        this.setSize(600, 400);
        this.setIconImage(Resources.getIcon(strings[10]).getImage());
        // The listeners receive this frame, and the static helpers below are the package-visible
        // way to reach its private members.
        this.addWindowListener(new WindowCloseListener(this));
        this.getContentPane().setLayout(new BorderLayout());
        MenuListener menuListener = new MenuListener(this);
        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(Resources.getString(strings[15]));
        JMenuItem item = new JMenuItem(Resources.getString(strings[16]));
        item.addActionListener(menuListener);
        fileMenu.add(item);
        fileMenu.addSeparator();
        item = new JMenuItem(Resources.getString(strings[11]));
        item.addActionListener(menuListener);
        fileMenu.add(item);
        menuBar.add(fileMenu);
        this.getRootPane().setJMenuBar(menuBar);
        // The scroll pane is added under a layout constraint read from the string table.
        this.getContentPane().add(this.createEditorScrollPane(), strings[17]);
        if (trace) Log.counter++;
    }

    private JScrollPane createEditorScrollPane() {
        JScrollPane scroll = new JScrollPane();
        this.editorPane = new JEditorPane();
        this.editorPane.setEditable(false);
        this.editorPane.setContentType(strings[9]);
        this.editorPane.addHyperlinkListener(new LinkListener(this));
        scroll.setViewportView(this.editorPane);
        return scroll;
    }

    /**
     * Hides and disposes the frame, then ends the whole JVM with status 0.
     */
    private void exit() {
        this.setVisible(false);
        this.dispose();
        System.exit(0);
    }

    private void install() {
        try {
            File file;
            // A null file means the chooser was not approved, so nothing further happens.
            if ((file = this.chooseFile(strings[2], strings[8], true)) != null) {
                if (!file.exists()) {
                    JOptionPane.showMessageDialog(null, Resources.getString(strings[4]), Resources.getString(strings[0]), JOptionPane.ERROR_MESSAGE);
                } else {
                    // The project path is the chosen path with every occurrence of the filter
                    // extension removed.
                    ADesignOfficeMigration.setProjectPath(this.app, file.getPath().replace(strings[8], ""));
                    ADesignOfficeMigration.appendLog(this.app,
                            strings[1] + Resources.getFormatted(strings[7], ADesignOfficeMigration.getMajorVersion(this.app)), strings[6]);
                    ADesignOfficeMigration.appendLog(this.app,
                            strings[1] + Resources.getFormatted(strings[5], ADesignOfficeMigration.getMinorVersion(this.app)), strings[6]);
                    ADesignOfficeMigration.appendLog(this.app, Resources.getString(strings[3]), strings[6]);
                    // The reload task runs one second later on the timer thread, not on the Swing
                    // event thread.
                    this.timer.schedule(new ReloadTask(this), 1000L);
                }
            }
        } catch (Throwable t) {
            // Any failure goes to an error dialog, which uses the exception class name when there
            // is no message.
            String error = t.getMessage();
            if (error == null) {
                error = t.getClass().getName();
            }
            JOptionPane.showMessageDialog(null, error, Resources.getString(strings[0]), JOptionPane.ERROR_MESSAGE);
        }
    }

    private File chooseFile(String description, String extension, boolean open) throws FileNotFoundException, IOException {
        JFileChooser chooser = new JFileChooser();
        // Only the single extension filter is offered, because the all-files choice is turned off.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setCurrentDirectory(ADesignOfficeMigration.getLastDirectory(this.app));
        ExtensionFilter filter = new ExtensionFilter(this.app, description, extension);
        chooser.addChoosableFileFilter(filter);
        // The open flag picks an open or a save dialog. Anything but approval returns null and
        // leaves the remembered directory unchanged.
        if (open) {
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return null;
            }
        } else if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        // The directory is remembered only after the user approves a file.
        ADesignOfficeMigration.setLastDirectory(this.app, chooser.getCurrentDirectory());
        return chooser.getSelectedFile();
    }

    /**
     * These static helpers let code in this package reach the frame's private methods and fields.
     */
    static void exitFrom(HelpFrame frame) {
        frame.exit();
    }

    static void installFrom(HelpFrame frame) {
        frame.install();
    }

    static ADesignOfficeMigration getOwner(HelpFrame frame) {
        return frame.owner;
    }

    static JEditorPane getEditorPane(HelpFrame frame) {
        return frame.editorPane;
    }

    // The string table is stored XOR-encoded and decoded once when the class loads.
    static {
        strings = new String[] {
            decode("X\016ONZ\023\010TUDX"), decode("\020\\"), decode("m\016RKM^\010\035GAQ\031N\001\000\027RPW\006Y\036\024"),
            decode("Q\023Z\017DR\035YHFZ"), decode("X\016ONZ\023\021TR[T\022Z"), decode("Q\023Z\017ET\022RS"),
            decode("^\023QNZ\007\033O@Q"), decode("Q\023Z\017E\\\026RS"), decode("\023\021K\017L_"),
            decode("I\031EU\007U\010PM"), decode("T\037RO\006M\022Z"), decode("P\031ST\006X\004TU"),
            decode("I\025IMM\023\012XS[T\023S"), decode("\\\014M\017F\\\021X"), decode("\035Q\035"),
            decode("P\031ST\006[\025QD"), decode("P\031ST\006T\022NUIQ\020"), decode("~\031SUMO")
        };
    }

    /**
     * Each character is XOR-ed with a key chosen by its position modulo 5, so the same routine
     * both encodes and decodes. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            char key;
            switch (index % 5) {
                case 0:
                    key = '=';
                    break;
                case 1:
                    key = '|';
                    break;
                case 2:
                    key = '=';
                    break;
                case 3:
                    key = '!';
                    break;
                default:
                    key = '(';
            }
            chars[index] = (char) (chars[index] ^ key);
            ++index;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
