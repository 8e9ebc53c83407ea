package com.bravavex.jpdf.ui;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads the program's icons by name from the resource folder {@code icons/} beside this class
 * ({@code <name>.png}) and keeps each one once loaded.
 */
public final class IconRegistry {
    /** Control flag that WindowUtils reads and toggles. */
    public static boolean flag;

    private static final IconRegistry instance = new IconRegistry();

    private final Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();

    public static IconRegistry getInstance() {
        return instance;
    }

    /** Returns the icon of that name, or null when there is none. */
    public synchronized ImageIcon getIcon(String name) {
        if (name == null || name.length() == 0)
            return null;
        if (!icons.containsKey(name)) {
            URL url = IconRegistry.class.getResource("icons/" + name + ".png");
            icons.put(name, url == null ? null : new ImageIcon(url));
        }
        return icons.get(name);
    }
}
