/*
 * Accepts directories and files whose name, lowercased with Locale.ENGLISH so the match does not
 * depend on the default locale, ends with an entry of FileTypes.extensions, when Settings.mode is
 * 0.
 */
package com.bravavex.jpdf.font.glyph;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

final class ExtensionFileFilter implements FileFilter
{
    public boolean accept(File f)
    {
        if (Settings.mode == 0 && f.isDirectory())
        {
            return true;
        }

        String ext = f.getName().toLowerCase(Locale.ENGLISH);

        for (int i = 0; (Settings.mode != 0) || i < FileTypes.extensions.length; i++)
        {
            boolean matches = ext.endsWith(FileTypes.extensions[i]);
            if (matches || Settings.mode != 0)
            {
                return matches;
            }
        }

        return false;
    }
}
