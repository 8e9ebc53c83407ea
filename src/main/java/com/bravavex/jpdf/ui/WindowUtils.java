package com.bravavex.jpdf.ui;

import com.bravavex.dialog.DebugLog;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.glyphview.AreaDialog;
import com.bravavex.jpdf.glyphview.ImageDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class provides various utilities used by the
 * graphical user interface for this product.
 * These methods are all static and the class cannot be instantiated.
 */

public final class WindowUtils {

    private static final String[] strings;
    static Class dialogClass;
    static Class frameClass;

    /**
     * Center the given component on its parent, in screen
     * coordinates.
     * Along an axis where the parent is not larger than the
     * component, the component is aligned with the parent's
     * edge instead. A parent that is not showing (the shared owner
     * of a dialog without a frame) is taken at its own location.
     */

    public static void centerOnParent(Component component) {
        final boolean flag = IconRegistry.flag;
        Component componentTemp = component.getParent();
        Point point = componentTemp.isShowing() ? componentTemp.getLocationOnScreen() : componentTemp.getLocation();
        Dimension dimension = componentTemp.getSize();
        Dimension dimension1 = component.getSize();
        int extent = dimension.width;
        int x, y;
        if (!flag) {
            if (extent <= dimension1.width) {
                x = point.x;
            } else {
                x = (dimension.width - dimension1.width) / 2 + point.x;
            }
        } else {
            x = extent;
        }
        extent = dimension.height;
        if (!flag) {
            if (extent <= dimension1.height) {
                y = point.y;
            } else {
                y = (dimension.height - dimension1.height) / 2 + point.y;
            }
        } else {
            y = extent;
        }
        component.setLocation(x, y);
        if (BaseObject.verbose)
            IconRegistry.flag = !flag;
    }

    /**
     * Center a component on the screen.
     */

    public static void centerOnScreen(Component component) {
        Dimension dimension = component.getToolkit().getScreenSize();
        Rectangle rectangle = component.getBounds();
        component.setLocation((dimension.width - rectangle.width) / 2,
                (dimension.height - rectangle.height) / 2);
    }

    /**
     * Create an offscreen buffer of the indicated size
     * compatible with the screen on which we are operating.
     * Running out of memory results in a garbage collection
     * and one retry.  If that fails as well the error is
     * passed on to the calling method.
     */

    public static BufferedImage createScreenImage(int width, int height) {
        BufferedImage bufImg = null;
        try {
            bufImg = GraphicsEnvironment.getLocalGraphicsEnvironment().
                            getDefaultScreenDevice().getDefaultConfiguration().
                            createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        } catch (OutOfMemoryError e) {
            System.gc();
            bufImg = GraphicsEnvironment.getLocalGraphicsEnvironment().
                            getDefaultScreenDevice().getDefaultConfiguration().
                            createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }
        return bufImg;
    }

    /**
     * Shorten the path of a file from a long string
     * to something shorter for display purposes.
     */

    public static String shortenPath(File file, int i) {
        return shortenPath(file.getAbsolutePath(), i);
    }

    /**
     * Keep the first three characters and as much of the tail
     * as fits, starting at a delimiter where possible.
     */

    public static String shortenPath(String s, int i) {
        String delimiter = System.getProperty(strings[6]);
        char delimiterChar = delimiter.charAt(0);
        if (s.length() <= i)
            return s;
        // nothing to shorten when there is at most one delimiter
        if (s.indexOf(delimiter) == s.lastIndexOf(delimiter))
            return s;
        int tailLength = i - 6;
        int cut = 0;
        // leftmost delimiter inside the tail that still fits
        for (int pos = s.length() - 1; pos >= s.length() - tailLength; pos--) {
            if (s.charAt(pos) == delimiterChar)
                cut = pos;
        }
        if (cut > 0)
            return s.substring(0, 3) + strings[5] + s.substring(cut, s.length());
        else
            return s.substring(0, 3)
                    + strings[5] + delimiter + strings[5] + s.substring(
                    s.length() - tailLength, s.length());
    }

    /**
     * Get the parent frame for a component.
     */

    public static Frame getParentFrame(Component component) {
        Class cls = frameClass;
        if (!IconRegistry.flag) {
            if (cls == null) {
                try {
                    cls = Class.forName(strings[4]);
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                frameClass = cls;
            }
        }
        else {
            frameClass = cls;
        }
        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(cls, component);
        return frame;
    }

    /**
     * Get the parent dialog for a component.
     */

    public static Dialog getParentDialog(Component component) {
        Class cls = dialogClass;
        if (!IconRegistry.flag) {
            if (cls == null) {
                try {
                    cls = Class.forName(strings[10]);
                } catch (ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                dialogClass = cls;
            }
        }
        else {
            dialogClass = cls;
        }
        Dialog dialog = (Dialog) SwingUtilities.getAncestorOfClass(cls, component);
        return dialog;
    }

    /**
     * Get the parent frame of a component, or failing
     * that its parent dialog.
     */

    public static Component getParentWindow(Component component) {
        final boolean flag = IconRegistry.flag;
        Component component1 = getParentFrame(component);
        if (!flag) {
            if (component1 != null)
                return component1;
            component1 = component;
        }
        component1 = getParentDialog(component1);
        if (!flag) {
            if (component1 == null)
                return null;
            else
                return component1;
        } else {
            return component1;
        }
    }

    /**
     * Return the only character of a one-character string.
     */

    public static char toSingleChar(String s) {
        int v;
        boolean flag = IconRegistry.flag;
        v = s.length();
        if (!flag) {
            if (v != 1)
                throw new IllegalStateException(strings[9] + s);
            v = s.charAt(0);
        }
        return (char) v;
    }

    /**
     * Set the location of a window to have an inset
     * from the edges of the screen and then set the
     * size based on this.
     */

    public static void setInsetBounds(Component component) {
        int inset = 100;
        Dimension dimension = component.getToolkit().getScreenSize();
        component.setBounds(inset, inset, dimension.width - 2 * inset,
                dimension.height - 2 * inset);
    }

    /**
     * Hand an area to {@link AreaDialog}.
     */

    public static void applyArea(Area area) {
        AreaDialog.show(area);
    }

    /**
     * Show an error box to brief the operator.
     */

    public static void showError(Component component, String s) {
        Component parentWindow = null;
        if (!IconRegistry.flag) {
            if (component != null)
                parentWindow = SwingUtilities.getWindowAncestor(component);
        } else {
            parentWindow = SwingUtilities.getWindowAncestor(
                    component);
        }
        JOptionPane.showMessageDialog((Window) parentWindow, s,
                Messages.lookup(strings[8]),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Report an error through {@link ErrorDialog}.
     */

    public static void reportError(Exception exception) {
        ErrorDialog.showError(exception);
    }

    /**
     * Hand an image to {@link ImageDialog}.
     */

    public static void flushImage(Image image) {
        ImageDialog.show(image);
    }

    /**
     * Show some simple information to the operator.
     */

    public static void showInfo(Component component, String s) {
        Component parentWindow = null;
        if (!IconRegistry.flag) {
            if (component != null)
                parentWindow = SwingUtilities.getWindowAncestor(component);
        } else {
            parentWindow = SwingUtilities.getWindowAncestor(
                    component);
        }
        JOptionPane.showMessageDialog((Window) parentWindow, s,
                Messages.lookup(strings[3]),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Ask the user a yes/no question; true means yes.
     */

    public static boolean askConfirmation(Component component, String s) {
        final boolean flag = IconRegistry.flag;
        Component parentWindow = null;
        if (!flag) {
            if (component != null)
                parentWindow = SwingUtilities.getWindowAncestor(component);
        } else {
            parentWindow = SwingUtilities.getWindowAncestor(
                component);
        }
        int i = JOptionPane.showConfirmDialog((Window) parentWindow, s,
                                        Messages.lookup(strings[7]),
                                        JOptionPane.YES_NO_OPTION);
        if (!flag)
            return i == JOptionPane.YES_OPTION;
        else
            return (i & 1) != 0;
    }

    /**
     * Check each algorithm in the list to determine
     * if it is available to this environment, as a
     * Message Digest service or as a Cipher service.
     * Algorithms that are unavailable are logged.
     */

    public static boolean algorithmsAvailable(String algorithms[])
    {
        for (int i = algorithms.length; --i >= 0;)
            try {
                MessageDigest.getInstance(algorithms[i]);
            } catch (NoSuchAlgorithmException e) {
                try {
                    Cipher.getInstance(algorithms[i]);
                } catch (Exception e1) {
                    DebugLog.sendMessageChecked(strings[0],
                        strings[1] + algorithms[i] + strings[2]);
                }
            }

        return true;
    }
    private WindowUtils() { }

    static {
        String table[] = new String[11];
        table[0] = "WindowUtils";
        table[1] = "algorithm ";
        table[2] = " is not available";
        table[3] = "WindowUtils.info";
        table[4] = "java.awt.Frame";
        table[5] = "...";
        table[6] = "file.separator";
        table[7] = "WindowUtils.confirm";
        table[8] = "WindowUtils.error";
        table[9] = "expected a single character: ";
        table[10] = "java.awt.Dialog";
        strings = table;
    }
}
