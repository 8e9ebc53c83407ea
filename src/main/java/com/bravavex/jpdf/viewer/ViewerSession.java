package com.bravavex.jpdf.viewer;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * What the viewer remembers between runs for its user: the directory and the file last used.
 */
public final class ViewerSession {

    private static final String DIRECTORY = "lastDirectory";
    private static final String FILE = "lastFile";
    private static final ViewerSession instance = new ViewerSession();

    private final Preferences preferences = Preferences.userNodeForPackage(ViewerSession.class);

    private ViewerSession() {
    }

    public static ViewerSession getInstance() {
        return instance;
    }

    /**
     * @return the directory last used, or null
     */
    public File getLastDirectory() {
        return toFile(preferences.get(DIRECTORY, null));
    }

    public void setLastDirectory(File dir) {
        if (dir == null)
            preferences.remove(DIRECTORY);
        else
            preferences.put(DIRECTORY, dir.getPath());
    }

    /**
     * @return the file last used, or null
     */
    public File getFile() {
        return toFile(preferences.get(FILE, null));
    }

    /**
     * Stores what the session holds.
     */
    public void save() {
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            // the session is only kept for this run
        }
    }

    private static File toFile(String path) {
        return path == null ? null : new File(path);
    }
}
