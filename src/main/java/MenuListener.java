/*
 * Routes menu actions to HelpFrame by comparing the action command with resource strings for exit
 * and install. After an exit, the install check is still reached only while
 * ADesignOfficeMigration.active is set.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuListener implements ActionListener {

    final HelpFrame parent;

    MenuListener(HelpFrame parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals(
                Resources.getString(COMMANDS[1]))) {
            HelpFrame.exitFrom(parent);
            if (!ADesignOfficeMigration.active)
                return;
        }

        if (evt.getActionCommand().equals(
                Resources.getString(COMMANDS[0])))
            HelpFrame.installFrom(parent);
    }
    private final static String[] COMMANDS = { "menu.install", "menu.exit" };

}
