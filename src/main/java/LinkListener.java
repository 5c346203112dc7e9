/*
 * Handles clicks on record links in the main window. The link's target is read as a record id, and
 * that record's payload is loaded from the project and shown as UTF-8 text.
 */
import java.nio.charset.StandardCharsets;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows in the main window the payload of the record whose link was
 * activated.
 */
class LinkListener implements HyperlinkListener {
    final HelpFrame parent;

    LinkListener(HelpFrame parent) {
        this.parent = parent;
    }

    public void hyperlinkUpdate(HyperlinkEvent evt) {
        // Hover events also arrive here and are ignored.
        if (evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
            return;
        try {
            RecordTree tree = new RecordTree(
                    ADesignOfficeMigration.getProjectUrl(HelpFrame.getOwner(parent)));
            try {
                byte[] payload = tree.readPayload(Long.parseLong(evt.getDescription()));
                HelpFrame.getEditorPane(parent).setText(new String(payload, StandardCharsets.UTF_8));
            } finally {
                tree.close();
            }
        } catch (Throwable t) {
            // A target that is not a number also ends here, as NumberFormatException, and is only
            // logged.
            Log.logError(t);
        }
    }
}
