/*
 * Shows file and directory pickers, using an AWT FileDialog or a Swing JFileChooser depending on
 * FeatureFlags.useNativeFileDialog(), and records the chosen location in the shared ViewerSession.
 * The chooseX overloads fill in defaults (title, approve text, starting file, filter) and funnel
 * into chooseFileByModeFiltered. The exception is the chooseSaveFileNoFilter/WithFilter pair,
 * which opens a save dialog. In the mode argument, 0 selects files and 1 selects directories, and
 * directory requests always use the Swing chooser. Successful picks save the session; cancelled or
 * filter-rejected picks return null.
 */
package com.bravavex.dialog;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import com.bravavex.util.sys.platform.FeatureFlags;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.viewer.ViewerSession;

public final class FileDialogs
{
  private static final String approveButtonText = "Select";

  private static final String dialogTitle = "Choose a File";

  public static File defaultDirectory()
  {
    // buildFileChooser treats a null result here as having no starting directory.
    ViewerSession sess = ViewerSession.getInstance();
    return sess.getLastDirectory();
  }

  private static void rememberDirectory(File dir) {
    // Saves the session right after each update so the location persists immediately. The AWT
    // paths pass the directory, while the Swing paths pass the selected file itself.
    ViewerSession sess = ViewerSession.getInstance();
    sess.setLastDirectory(dir);
    sess.save();
  }

  public static File chooseOpenFile() {
    return chooseOpenFileFrom(null);
  }

  public static File chooseOpenFileFrom(Component parent) {
    File dir = defaultDirectory();
    // This chain ends in mode 1 with the "Select" button, so the user picks a directory, starting
    // from the last remembered one.
    return chooseSaveFileTitled(parent, dialogTitle, dir);
  }

  public static File chooseSaveFile(Component parent, File file) {
    return chooseOpenFileWithButton(parent, dialogTitle, approveButtonText, file);
  }

  public static File chooseSaveFileFiltered(Component parent, File file, FileFilter filter) {
    return chooseOpenFileWithButtonFiltered(parent, dialogTitle, approveButtonText, file, filter);
  }

  public static File chooseSaveFileTitled(Component parent, String title, File file) {
    return chooseOpenFileWithButton(parent, title, approveButtonText, file);
  }

  public static File chooseSaveFileTitledFiltered(Component parent, String title, File file, FileFilter filter) {
    return chooseOpenFileWithButtonFiltered(parent, title, approveButtonText, file, filter);
  }

  public static File chooseOpenFileWithButton(Component parent, String title, String approveButton, File file) {
    return chooseOpenFileWithButtonFiltered(parent, title, approveButton, file, null);
  }

  public static File chooseOpenFileWithButtonFiltered(Component parent, String title, String approveButton, File file, FileFilter filter) {
    // Mode 1 makes this a directory picker. returnCode 0 is JFileChooser.APPROVE_OPTION, and with
    // no filter buildFileChooser installs DefaultFileFilter.
    return chooseFileByModeFiltered(parent, title, approveButton, file, 1, 0, filter);
  }

  public static File chooseDefaultFile() {
    return chooseFileInParent(null);
  }

  public static File chooseFileInParent(Component parent) {
    File dir = defaultDirectory();
    // Ends in mode 0, so only files can be chosen, starting from the remembered directory.
    return chooseOpenFileTitled(parent, dialogTitle, approveButtonText, dir);
  }

  public static File chooseFileInParentFiltered(Component parent, FileFilter filter)
  {
    File dir = defaultDirectory();
    return chooseOpenFileTitledFiltered(parent, dialogTitle, approveButtonText, dir, filter);
  }

  public static File chooseSaveFileAlt(Component parent, String title, File file) {
    return chooseOpenFileTitled(parent, title, approveButtonText, file);
  }

  public static File chooseSaveFileAltFiltered(Component parent, String title, File file, FileFilter filter) {
    return chooseOpenFileTitledFiltered(parent, title, approveButtonText, file, filter);
  }

  public static File chooseOpenFileTitled(Component parent, String title, String approveButton, File file) {
    // Mode 0 selects files only, and returnCode 0 means only an approved dialog returns a file.
    return chooseFileByMode(parent, title, approveButton, file, 0, 0);
  }

  public static File chooseOpenFileTitledFiltered(Component parent, String title, String approveButton, File file, FileFilter filter) {
    return chooseFileByModeFiltered(parent, title, approveButton, file, 0, 0, filter);
  }

  public static File chooseFileByMode(Component parent, String title, String approveButton, File file, int dialogType, int returnCode) {
    return chooseFileByModeFiltered(parent, title, approveButton, file, dialogType, returnCode, null);
  }

  public static File chooseSaveFileNoFilter(Component parent, String title, File file) {
    return chooseSaveFileWithFilter(parent, title, file, null);
  }

  public static File chooseSaveFileWithFilter(Component parent, String title, File file, FileFilter filter) {
    if (FeatureFlags.useNativeFileDialog()) {
      Component parentWindow = WindowUtils.getParentWindow(parent);
      // A component with no parent window gets a new Frame as owner.
      if (parentWindow == null) parentWindow = new Frame();
      FileDialog fd;
      // Only a Frame is used as owner here; any other window type falls back to a new Frame.
      if (parentWindow instanceof Frame) {
        Frame frame = (Frame)parentWindow;
        // Mode 1 is FileDialog.SAVE.
        fd = new FileDialog(frame, title, 1);
      } else {
        fd = new FileDialog(new Frame(), title, 1);
      }
      // file must be non-null here: its parent and name preset the folder and suggested name.
      fd.setDirectory(file.getParent());
      fd.setFile(file.getName());
      if (filter != null) {
        fd.setFilenameFilter(new FileFilterAdapter(filter));
      }
      fd.setVisible(true);
      String dir = fd.getDirectory();
      String fil = fd.getFile();
      // A null directory means the dialog was cancelled.
      if (dir == null) {
        return null;
      }
      if (fil != null) {
        rememberDirectory(new File(dir));
        File outFile = new File(dir, fil);
        // The filter is checked again because FileDialog filename filters are not applied on every
        // platform; a name it rejects yields null.
        if ((filter == null) || (filter.accept(outFile)))
        {
          return outFile;
        }return null;
      }
    }
    else
    {
      // No approve text or start file is passed, so the chooser opens in the remembered directory
      // in files-only mode, then preselects file.
      JFileChooser chooser = buildFileChooser(title, null, null, 0, filter);
      chooser.setSelectedFile(file);
      int button = chooser.showSaveDialog(parent);
      File outFile = chooser.getSelectedFile();
      rememberDirectory(outFile);
      // Any result other than 0 (APPROVE_OPTION) returns null.
      if (button != 0) {
        return null;
      }
      return outFile;
    }
    // Reached when the native dialog returns a directory but no file name.
    return null;
  }

  private static JFileChooser buildFileChooser(String title, String approveButton, File file, int dialogType, FileFilter filter)
  {
    // A null starting point falls back to the remembered directory; if that is also null, the
    // chooser opens at its own default.
    if (file == null)
      file = defaultDirectory();
    JFileChooser chooser;
    if (file == null) {
      chooser = new JFileChooser();
    } else try {
      chooser = new JFileChooser(file);
    } catch (NullPointerException e) {
      chooser = new JFileChooser(file);
    }

    // An explicit filter wins; DefaultFileFilter is installed only for directory mode (1) without
    // one.
    if (filter != null) chooser.setFileFilter(filter);
    else if (dialogType == 1) {
      chooser.setFileFilter(new DefaultFileFilter());
    }
    // dialogType goes straight to setFileSelectionMode: 0 is files only, 1 is directories only.
    chooser.setFileSelectionMode(dialogType);
    chooser.setDialogTitle(title);

    // A null label keeps the chooser's default approve text.
    if (approveButton != null) chooser.setApproveButtonText(approveButton);

    return chooser;
  }

  public static File chooseFileByModeFiltered(Component parent, String title, String approveButton, File file, int dialogType, int returnCode, FileFilter filter) {
    // Directory selection (mode 1) always goes through the Swing chooser.
    if ((dialogType != 1) && (FeatureFlags.useNativeFileDialog())) {
      Component parentWindow = WindowUtils.getParentWindow(parent);
      if (parentWindow == null) parentWindow = new Frame();
      FileDialog fd;
      if (parentWindow instanceof Frame) {
        Frame frame = (Frame)parentWindow;
        // The two-argument constructor opens in FileDialog.LOAD mode. approveButton, file and
        // returnCode are not used on this path, so no starting folder is set.
        fd = new FileDialog(frame, "");
      } else
      {
        fd = new FileDialog(new Frame(), "");
      }
      fd.setTitle(title);
      if (filter != null) {
        fd.setFilenameFilter(new FileFilterAdapter(filter));
      }
      fd.setVisible(true);
      String dir = fd.getDirectory();
      String fil = fd.getFile();
      if (dir == null) {
        return null;
      }
      if (fil != null) {
        rememberDirectory(new File(dir));
        File outFile = new File(dir, fil);
        if ((filter == null) || (filter.accept(outFile)))
        {
          return outFile;
        }return null;
      }
    }
    else
    {
      JFileChooser chooser = buildFileChooser(title, approveButton, file, dialogType, filter);
      try {
        // The result must equal returnCode, which callers in this class pass as 0
        // (APPROVE_OPTION). A NullPointerException while showing the dialog is treated like a
        // cancel.
        if (chooser.showOpenDialog(parent) != returnCode) {
          return null;
        }
      } catch (NullPointerException e) {
        return null;
      }
      File outFile = chooser.getSelectedFile();
      // In mode 1 this stores the chosen directory; in mode 0 it stores the chosen file.
      rememberDirectory(outFile);
      return outFile;
    }
    return null;
  }

  // Decodes a string constant XOR-ed with a five-value key.
  private static String decodeChars(char[] ary) {
    // The key repeats every five characters, so index 7 uses the third value. The array is changed
    // in place and the result is interned.
    int length = ary.length; for (int i = 0; i < length; ++i) {
                          int c = ary[i];
                          switch(i % 5) {
    case 0: c = (char)(c ^ 85); break;
    case 1: c = (char)(c ^ 63); break;
    case 2: c = (char)(c ^ 84); break;
    case 3: c = (char)(c ^ 15); break;
    default:
            c = (char)(c ^ 83);
                          }
                          ary[i] = (char) c;
                        }
                        return new String(ary).intern();
  }

  private static char[] toXorChars(String str) {
    // Unlike the helper in DebugLog, single-character inputs get no extra XOR here.
    return str.toCharArray();
  }
}
