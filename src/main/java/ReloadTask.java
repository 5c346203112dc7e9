/*
 * A timer task that fills the log with the project's record tree and shows it. It reads the tree
 * off the event thread and writes one indented HTML line per record. It adds a notice when a
 * flagged entry exists, and on any failure it logs the error and adds it to the log in red. The
 * finished log goes to Swing through invokeLater.
 */
import java.util.ArrayList;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Loads the chosen project, adds its records to the log a level under
 * another, then shows the log in the main window.
 */
class ReloadTask extends TimerTask {
    final HelpFrame frame;

    ReloadTask(HelpFrame frame) {
        this.frame = frame;
    }

    public void run() {
        ADesignOfficeMigration app = HelpFrame.getOwner(frame);
        try {
            RecordTree tree = new RecordTree(ADesignOfficeMigration.getProjectUrl(app));
            try {
                tree.loadTree();
                appendLevel(app, tree.getTopLevel(), 0);
                if (tree.hasFlaggedEntry())
                    ADesignOfficeMigration.appendLog(app, Resources.getString("log.flagged"), "");
            } finally {
                tree.close();
            }
        } catch (Throwable t) {
            Log.logError(t);
            // A Throwable may have no message, so its class name is used instead.
            String error = t.getMessage();
            if (error == null)
                error = t.getClass().getName();
            ADesignOfficeMigration.appendLog(app, XmlUtil.escapeXml(error), "color:red");
        }
        String log = ADesignOfficeMigration.getLog(app);
        // The log is taken as a string here, so the later Swing call shows it as it stands at this
        // point.
        SwingUtilities.invokeLater(() -> HelpFrame.getEditorPane(frame).setText(log));
    }

    // A record with a payload is a link that names the record's id.
    private void appendLevel(ADesignOfficeMigration app, ArrayList<RecordNode> nodes, int level) {
        for (RecordNode node : nodes) {
            String text = XmlUtil.escapeXml(node.item.getLabel());
            if (node.item.enabled)
                text = "<a href=\"" + node.item.getId() + "\">" + text + "</a>";
            // Each level indents by 20 pixels, so a grandchild gets margin-left:40px.
            ADesignOfficeMigration.appendLog(app, text, "margin-left:" + 20 * level + "px");
            appendLevel(app, node.children, level + 1);
        }
    }
}
