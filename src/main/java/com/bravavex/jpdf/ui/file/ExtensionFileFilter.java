/*
 * Filters files for both Swing choosers and java.io listings. It passes directories and files
 * whose extension is png, gif, jpg, jpeg or bmp, in any letter case. The description shown in a
 * chooser is the localized text for the table's last entry, a resource key rather than an
 * extension.
 */
package com.bravavex.jpdf.ui.file;

import com.bravavex.jpdf.ui2.ResourceStrings;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter implements java.io.FileFilter {

    private static final String[] acceptedExtensions = {
            "png".intern(),
            "gif".intern(),
            "jpg".intern(),
            "jpeg".intern(),
            "bmp".intern(),
            "image.files".intern()
    };

    @Override
    public boolean accept(File f) {
        if (f.isDirectory())
            return true;

        String extension = getExtension(f);
        if (extension == null)
            return false;
        return extension.equalsIgnoreCase(acceptedExtensions[2]) ||
                extension.equalsIgnoreCase(acceptedExtensions[3]) ||
                extension.equalsIgnoreCase(acceptedExtensions[1]) ||
                extension.equalsIgnoreCase(acceptedExtensions[0]) ||
                extension.equalsIgnoreCase(acceptedExtensions[4]);
    }

    @Override
    public String getDescription() {
        return ResourceStrings.localize(acceptedExtensions[5]);
    }

    protected String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // A dot at index 0 (such as ".png") or as the last character gives null, which accept
        // rejects; "a.PNG" gives "png".
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
