/*
 * Holds a running instance's state and starts the Swing interface. The state is the chooser's last
 * folder, the chosen project path and an HTML log. The fields are reached through static methods
 * that take the instance, so frames and tasks share the one object given to them. setProjectPath
 * must come before getProjectUrl, which builds the JDBC URL from the path.
 */
import java.io.File;

import javax.swing.SwingUtilities;

/**
 * The program's start and state: its version, the file chooser's folder,
 * the chosen project and the log that the main window shows.
 */
public class ADesignOfficeMigration {
    public static boolean debug;
    public static boolean active;
    private static final String VERSION = "1.0";

    private File lastDirectory = new File(System.getProperty("user.dir"));
    private String projectPath;
    /**
     * Only appendLog adds to it and nothing clears it, so each reload adds to what earlier reloads
     * wrote.
     */
    private final StringBuffer log = new StringBuffer();

    public static void main(String[] args) {
        // The frame is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(() -> {
            ADesignOfficeMigration app = new ADesignOfficeMigration();
            new HelpFrame(app, app).setVisible(true);
        });
    }

    static String getVersion() {
        return VERSION;
    }

    static String getMajorVersion(ADesignOfficeMigration app) {
        // With VERSION "1.0" this gives "1", and getMinorVersion gives "0".
        return VERSION.substring(0, VERSION.indexOf('.'));
    }

    static String getMinorVersion(ADesignOfficeMigration app) {
        return VERSION.substring(VERSION.indexOf('.') + 1);
    }

    static File getLastDirectory(ADesignOfficeMigration app) {
        return app.lastDirectory;
    }

    static void setLastDirectory(ADesignOfficeMigration app, File directory) {
        app.lastDirectory = directory;
    }

    static void setProjectPath(ADesignOfficeMigration app, String path) {
        app.projectPath = path;
    }

    // The project is an H2 database; its path is the file's without ".mv.db".
    static String getProjectUrl(ADesignOfficeMigration app) {
        return "jdbc:h2:" + app.projectPath;
    }

    /**
     * Adds a line of HTML to the log, in the given CSS style.
     */
    static void appendLog(ADesignOfficeMigration app, String text, String style) {
        // Text and style go in as given, so callers escape the text first, as ReloadTask does.
        app.log.append("<div style=\"" + style + "\">" + text + "</div>\n");
    }

    static String getLog(ADesignOfficeMigration app) {
        return app.log.toString();
    }
}
