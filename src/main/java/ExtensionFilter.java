/*
 * A file chooser filter that shows folders, so the user can move through them, and files whose
 * names end with the given extension; the match is case-sensitive.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser's filter: folders, and files whose name ends with the
 * extension.
 */
class ExtensionFilter extends FileFilter {
    private final String description;
    private final String extension;

    ExtensionFilter(ADesignOfficeMigration owner, String description, String extension) {
        this.description = description;
        this.extension = extension;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith(extension);
    }

    public String getDescription() {
        return description;
    }
}
