/*
 * Shows the pages of a PDF document as a column or grid of page components inside a scroll pane,
 * and handles zoom, rotation, navigation, printing and page editing for them. Most work arrives as
 * property-change events, from the page components, the scroll pane or other senders, and is
 * dispatched by property name in propertyChange. Key presses arrive through handleKeyPress. Zoom,
 * fit mode, rotation and grid shape live in the page container. The document, current page,
 * back/forward stacks and copied selection are held here. After most layout changes the same
 * sequence runs: revalidateLayout, repaintPages, then scrolling back to the page or position that
 * was showing, followed by a notification event.
 */
package com.bravavex.jpdf.gui.scroll;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.PdfDictionary2;
import com.bravavex.jpdf.core.PdfDocument;
import com.bravavex.jpdf.core.PdfNumber;
import com.bravavex.jpdf.core.PdfValue;
import com.bravavex.jpdf.action.CalcFunctionSimple;
import com.bravavex.jpdf.security.Flags;
import com.bravavex.jpdf.ui.WindowUtils;
import com.bravavex.jpdf.shape.Board;
import com.bravavex.jpdf.shape.Element2;
import com.bravavex.common.swing.components.BasePanel;
import com.bravavex.jpdf.ui2.ResourceStrings;
import com.bravavex.jpdf.ui.dialogs.IntegerPickerDialog;
import com.bravavex.jpdf.gui.view.event.PropertyEvent;
import com.bravavex.jpdf.render.PageRenderer;
import com.bravavex.jpdf.render.RenderListener;
import com.bravavex.jpdf.render.RenderOptions;
import com.bravavex.jpdf.viewer.PointerTool;
import com.bravavex.dialog.DebugLog;
import com.bravavex.dialog.IntStack;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollBar;

public class PageView extends BasePanel implements PropertyChangeListener, Handle {
  /**
   * Value returned by getKind while the pointer tool class is the selected tool;
   * notifyPageComponents switches between this and ALTERNATE_LAYOUT.
   */
  public static int DEFAULT_LAYOUT = 0;
  public static int ALTERNATE_LAYOUT = 1;
  /**
   * Localized in the static initializer and shown whenever a command needs a document and none is
   * loaded.
   */
  private static final String NO_DOCUMENT_MESSAGE;
  /**
   * Pages visited, pushed by the pageChanged branch of propertyChange and popped by
   * goBackInHistory.
   */
  private IntStack undoHistory;
  /**
   * Copies of the last selected elements; null until a selection event with a non-null list
   * arrives, and reset to null when the document is closed.
   */
  private ArrayList selectedBookmarks;
  /**
   * Null while no document is open; many commands return early or report an error in that state.
   */
  PdfDocument document;
  private KeyAdapter keyHandler;
  private PageContainer pageContainer;
  private PageScrollPane scrollPane;
  private HandleMouseAdapter mouseHandler;
  /**
   * Pages left by goBackInHistory, popped again by goToLastVisited.
   */
  private IntStack redoHistory;
  /**
   * One-based number of the page last reported by a pageChanged event; 0 after clearDocument.
   */
  private int currentPage = 0;
  private RenderListener renderer;
  private int layoutMode = PageView.DEFAULT_LAYOUT;
  /**
   * Class of the pointer tool, loaded by name on first use and then cached for
   * notifyPageComponents and paintPages.
   */
  static Class componentClass;
  /**
   * Property names and messages are read by fixed index throughout the class, so entries must not
   * be reordered. Names are compared with ==, so an event matches only when its name is the same
   * interned instance, such as a string literal.
   */
  private static final String[] encodedStrings = {
      "com.bravavex.jpdf.viewer.PointerTool", "zoom", "layoutChanged", "Invalid page range",
      "Printing is not allowed for this document", "zoomMode", "PageView", "Unknown zoom mode",
      "fitPage", "fitWidth", "currentPage", "cancel",
      "PageView", "Unknown destination type: ", "The rectangle has a negative height", "The rectangle has a negative width",
      "Page numbers start at 1", "pagesPerScreen", "closeDocument", "stopRendering",
      "repaint", "setZoomMode", "getPage", "setRotation",
      "goTo", "insertPage", "pageSelected", "rotateCounterClockwise",
      "setPagesPerScreen", "setTool", "previousPage", "back",
      "pageChanged", "movePageDown", "getPagesPerScreen", "nextPage",
      "collectGarbage", "print", "paintShapes", "goToPage",
      "openDocument", "forward", "getZoom", "setSelection",
      "rotateClockwise", "pageOpened", "zoomToRect", "getRotation",
      "selectPage", "focus", "openPage", "deletePage",
      "movePageUp", "getSelection", "rotation", "Center"};

  /**
   * Builds the components first. The history stacks are created afterwards, so nothing in init may
   * touch them.
   */
  public PageView(DropTargetListener _dropTarget, RenderOptions _options) {
    this.init(_dropTarget, _options);
    this.undoHistory = new IntStack();
    this.redoHistory = new IntStack();
  }

  /**
   * A view counts as active exactly while a document is loaded.
   */
  public boolean isActive() {
    if (this.document != null) {
      return true;
    }
    return false;
  }

  /**
   * Wraps one page dictionary, or null for the empty placeholder, in a component. This view is
   * registered as its property listener so the page's events reach propertyChange, and the shared
   * mouse handler is attached for clicks and drags.
   */
  private LayoutFlags createPageView(PdfDictionary2 _page) {
    LayoutFlags panel = new LayoutFlags(_page, this.renderer);
    panel.addPropertyChangeListener(this);
    panel.addMouseListener(this.mouseHandler);
    panel.addMouseMotionListener(this.mouseHandler);
    return panel;
  }

  /**
   * Despite its name, the argument is the number of pages per screen. 2 gives a 2x1 grid, 4 gives
   * 2x2, and any other value falls back to 1x1. Nothing happens if the count is already current.
   * Zoom is reset to 100 percent first, and the page that was showing is scrolled back into view
   * after the relayout.
   */
  private void goToPage(int _pageNumber) {
    int oldPage = this.pageContainer.getPagesPerScreen();
    if (oldPage == _pageNumber) {
      return;
    }
    this.renderer.cancel();
    // The variable is reused to remember the current page, which is restored after the grid
    // changes.
    oldPage = this.currentPage;

    this.setZoom(100);
    switch (_pageNumber) {
      case 2: {
        this.pageContainer.setGrid(2, 1);
        break;
      }
      case 4: {
        this.pageContainer.setGrid(2, 2);
        break;
      }
      default:
        this.pageContainer.setGrid(1, 1);
    }
    this.revalidateLayout();
    this.firePropertyChange(encodedStrings[17], null, new Integer(_pageNumber));
    this.repaintPages();
    this.updateCurrentPage(oldPage);
  }

  /**
   * Accepts only the two fit-mode names: fitWidth maps to mode 1 and fitPage to mode 0. Any other
   * name is logged as unknown and ignored, and so is a mode that is already active. Like setZoom,
   * it restores the previously current page after relayout.
   */
  private void setZoomMode(String _modeString) {
    int newMode = -1;
    if (_modeString == encodedStrings[9]) {
      newMode = 1;
    } else if (_modeString == encodedStrings[8]) {
      newMode = 0;
    } else {
      DebugLog.sendCommand(encodedStrings[6], encodedStrings[7]);
    }
    if (newMode == -1) {
      return;
    }
    if (this.pageContainer.getFitMode() == newMode) {
      return;
    }
    int oldPage = this.currentPage;

    this.pageContainer.setFitMode(newMode);
    this.revalidateLayout();
    this.repaintPages();
    this.updateCurrentPage(oldPage);
    this.firePropertyChange(encodedStrings[5], null, _modeString);
  }

  /**
   * Dispatches on the runtime type of the destination. A Number is a zoom percentage and a String
   * is a fit-mode name. An IndexedPoint is a zero-based page index with a position on that page. A
   * CalcFunctionSimple carries a page dictionary, a kind and operands.
   */
  private void gotoDestination(Object _destination) throws PdfException, IOException {
    if (this.document == null) {
      return;
    }
    if (_destination instanceof Number) {
      this.setZoom(((Number)_destination).intValue());
      this.requestFocus();
    } else if (_destination instanceof String) {
      this.setZoomMode((String)_destination);
    } else if (_destination instanceof IndexedPoint) {
      this.scrollPane.scrollToPosition((IndexedPoint)_destination);
    } else if (_destination instanceof CalcFunctionSimple) {
      CalcFunctionSimple target = (CalcFunctionSimple)_destination;
      PdfDictionary2 newPage = target.getDictionary();
      // Switches to one page per screen before jumping, so the target page component fills the
      // view when the destination is applied.
      this.goToPage(1);
      this.goToPageAt(new Integer(newPage.getPageNumber()), null);
      float x = -1.0f;
      float y = -1.0f;
      int viewType = target.getKind();
      PageFormat _format = newPage.getPageFormat();
      LayoutFlags uiPage = (LayoutFlags)this.pageContainer.getComponent(newPage.getPageNumber() - 1);
      // Kind 5 zooms to a rectangle, kinds 6 to 11 select a fit mode, and kind 12 sets an explicit
      // position and zoom. Any other kind falls through to the log message below.
      switch (viewType) {
        case 5: {
          PdfNumber min = this.asDestination(target.getThirdOperand());
          float x1 = min != null ? min.floatValue() : 0.0f; // LEFT
          min = this.asDestination(target.getFourthOperand());
          float w = min != null ? min.floatValue() : (float)_format.getWidth(); // RIGHT
          min = this.asDestination(target.getFifthOperand());
          // Page operands measure y upward from the bottom, while the view measures downward, so y
          // values are flipped against the page height. For example, a top of 700 on a 792-high
          // page becomes 92.
          float y1 = min != null ? (float)(_format.getHeight() - min.floatValue()) : 0.0f; // TOP
          min = this.asDestination(target.getFirstOperand());
          float h = min != null ? (float)(_format.getHeight() - min.floatValue()) : (float)_format.getHeight(); // BOTTOM
          Point2D rectOrigin = new Point2D.Float(x1, y1);
          Point2D rectEnd = new Point2D.Float(w, h);
          Point realRectOrigin = uiPage.toScreenPoint(rectOrigin);
          Point realRectEnd = uiPage.toScreenPoint(rectEnd);
          Rectangle realRect = new Rectangle(realRectOrigin.x, realRectOrigin.y, realRectEnd.x, realRectEnd.y);
          // The zoom is the smaller of the two ratios of page size to rectangle size, so the whole
          // rectangle fits. For example, on a 612x792 page, a rectangle spanning 306 wide and 396
          // high gives 2.0 and 2.0, so the zoom is 200 percent.
          float zw = (float)(_format.getWidth() / Math.abs(rectEnd.getX() - rectOrigin.getX()));
          float zh = (float)(_format.getHeight() / Math.abs(rectEnd.getY() - rectOrigin.getY()));
          float newZoom = Math.min(zw, zh);
          if (newZoom > 0.0f) {
            int zoomInt = (int)(newZoom * 100.0f);
            this.setZoom(zoomInt);
          }
          realRectOrigin = uiPage.toScreenPoint(rectOrigin);
          realRectEnd = uiPage.toScreenPoint(rectEnd);
          realRect = new Rectangle(realRectOrigin.x, realRectOrigin.y, realRectEnd.x, realRectEnd.y);
          // the centre in the page's own space, as zoomToRect hands it on
          Point centerPoint = new Point((int)((x1 + w) / 2), (int)((y1 + h) / 2));
          // The page number is one-based while IndexedPoint takes a zero-based page index.
          IndexedPoint logicalCenterPoint = new IndexedPoint(newPage.getPageNumber() - 1, centerPoint);
          this.scrollPane.scrollToPosition(logicalCenterPoint);
          return;
        }
        case 6: 
        case 9: {
          this.setZoomMode(encodedStrings[8]);
          return;
        }
        case 7: 
        case 10: {
          this.setZoomMode(encodedStrings[8]);
          return;
        }
        case 8: 
        case 11: {
          this.setZoomMode(encodedStrings[9]);
          return;
        }
        case 12: {
          // The second operand is a zoom factor; 1.5 becomes 150 percent, and zero or negative
          // values keep the current zoom.
          PdfNumber zoom = this.asDestination(target.getSecondOperand());
          if (zoom != null) {
            if (zoom.floatValue() > 0.0f) {
              this.setZoom((int)(zoom.floatValue() * 100.0f));
            }
          }
          PdfNumber left = this.asDestination(target.getThirdOperand());
          if (left != null) {
            x = left.floatValue();
          }
          PdfNumber top = this.asDestination(target.getFifthOperand());
          if (top != null) {
            y = (float)(_format.getHeight() - top.floatValue());
          }
          // x and y stay at -1 when their operand is missing or not a number, and then the
          // matching scroll bar is left where it is.
          Point p = uiPage.toScreenPoint(new Point2D.Float(x, y));
          if (y != -1.0f) {
            this.scrollPane.getVerticalScrollBar().setValue(p.y);
          }
          if (x != -1.0f) {
            this.scrollPane.getHorizontalScrollBar().setValue(p.x);
          }
          return;
        }
      }

      DebugLog.sendMessageChecked(encodedStrings[12], encodedStrings[13] + viewType);
    }
  }

  /**
   * Returns the view to its empty state. A placeholder page built from a null dictionary is added,
   * so the container never ends up with no components.
   */
  private void clearDocument() {
    this.renderer.cancel();
    this.pageContainer.removeAll();
    LayoutFlags defaultPage = this.createPageView(null);
    this.pageContainer.add(defaultPage);
    this.document = null;
    this.selectedBookmarks = null;
    this.currentPage = 0;
    this.undoHistory.clear();
    this.redoHistory.clear();
    this.revalidateLayout();
    this.repaintPages();
    this.requestViewFocus();
  }

  /**
   * The new document is the event's new value. Its object cache is cleared, rotation and zoom are
   * reset, and then one component is added per page by following the next-page links from page 1
   * until they run out. The history stacks are cleared only after all pages are in place.
   */
  private void loadDocument(PropertyChangeEvent evt) throws IOException, PdfException {
    this.currentPage = 1;
    this.document = (PdfDocument)evt.getNewValue();
    this.document.clearObjectCache();
    this.renderer.cancel();
    this.pageContainer.removeAll();
    this.setRotation(0);
    this.setZoom(100);
    PdfDictionary2 iter = this.document.loadCatalog(true).getPage(1);
    boolean test = true;
    while (test) {
      if (iter != null) {
        LayoutFlags uiPage = this.createPageView(iter);
        this.pageContainer.add(uiPage);
        iter = iter.getNextPage();
        continue;
      }
      this.undoHistory.clear();
      this.redoHistory.clear();
      this.revalidateLayout();
      this.repaintPages();
      this.requestViewFocus();
      return;
    }
  }

  /**
   * Answers a getPage query by putting the current page's dictionary into the event object. Any
   * failure while loading is shown as an error dialog rather than thrown.
   */
  private void answerPageQuery(PropertyChangeEvent evt) {
    PropertyEvent query = (PropertyEvent)evt.getNewValue();
    if (this.document == null) {
      WindowUtils.showError(this, NO_DOCUMENT_MESSAGE);
      return;
    }
    try {
      query.setResponse(this.document.loadCatalog(true).getPage(this.currentPage));
    } catch (Exception e) {
      WindowUtils.showError(this, e.toString());
    }
  }

  /**
   * Answers a getZoom query with a pair of fit-mode name and zoom percentage. Any fit mode other
   * than 1 is reported as fitPage, and a zoom of 1.25 is reported as 125.
   */
  private void answerZoomQuery(PropertyChangeEvent evt) {
    PropertyEvent state = (PropertyEvent)evt.getNewValue();
    try {
      int mode = this.pageContainer.getFitMode();
      String mess = mode == 1 ? encodedStrings[9] : mode == 0 ? encodedStrings[8] : encodedStrings[8];
      AbstractMap.SimpleEntry response = new AbstractMap.SimpleEntry(mess, new Integer((int)(this.pageContainer.getZoom() * 100.0f)));
      state.setResponse(response);
    } catch (Exception e) {
      WindowUtils.reportError(e);
    }
  }

  /**
   * Moves forward to the index the grid layout gives as next after the current page. The move
   * happens only if that index does not pass the page count, so the last page stays put.
   */
  private void goToCurrentPage() {
    PageGridLayout glayout = (PageGridLayout)this.pageContainer.getLayout();
    int next = glayout.getNextIndex(this.currentPage);
    if (next <= this.document.getNumberOfPages()) {
      this.goToPageAt(new Integer(next), new Integer(this.currentPage));
    }
  }

  /**
   * With a null destination, a number picker limited to the page count is shown modally, preset
   * from _location. If it yields null, such as when it is cancelled, the view does not move.
   */
  private void goToPageAt(Integer _destination, Integer _location) {
    if (this.document == null) {
      return;
    }
    if (_destination == null) {
      int limit = this.document.getNumberOfPages();
      IntegerPickerDialog chooser = new IntegerPickerDialog(_location, limit);
      chooser.setVisible(true);
      chooser.dispose();
      _destination = chooser.getSelectedValue();
    }
    if (_destination != null) {
      this.updateCurrentPage(_destination.intValue());
    }
  }

  /**
   * Forward navigation. It takes the most recent page left by goBackInHistory and does nothing
   * when there is none.
   */
  private void goToLastVisited() {
    boolean isEmpty = this.redoHistory.isEmpty();
    if (isEmpty) {
      return;
    }
    int previous = this.redoHistory.pop();
    this.goToPageAt(new Integer(previous), null);
  }

  /**
   * Steps back one grid row. With 2 columns, page 5 goes to page 3, while page 2 would give 0 and
   * so stays put.
   */
  private void goToPreviousPage() {
    Integer current = new Integer(this.currentPage);
    PageGridLayout gridLayout = (PageGridLayout)this.pageContainer.getLayout();
    int previousRow = current.intValue() - gridLayout.getColumns();
    if (previousRow >= 1) {
      this.goToPageAt(new Integer(previousRow), current);
    }
  }

  /**
   * Page numbers are one-based in the catalog but the component index is zero-based. Remaining
   * components are renumbered afterwards so their numbers match their positions.
   */
  private void deletePage(int _pageNumber) throws PdfException, IOException {
    if (this.document == null) {
      return;
    }
    this.document.loadCatalog(true).deletePage(_pageNumber);
    this.pageContainer.remove(_pageNumber - 1);
    this.refreshPageNumbers();
    this.revalidateLayout();
  }

  /**
   * A new page is created in the catalog and then moved to position _pageNumber + 1. Its component
   * is inserted at index _pageNumber, which in one-based terms places it right after page
   * _pageNumber. For example, inserting after page 3 puts it at component index 3, page 4.
   */
  private void insertPage(int _pageNumber) throws PdfException, IOException {
    if (this.document == null) {
      return;
    }
    PdfDictionary2 defaultPage = this.document.loadCatalog(true).createPage();
    this.document.loadCatalog(true).movePage(defaultPage.getPageNumber(), _pageNumber + 1);
    LayoutFlags uiPage = this.createPageView(defaultPage);
    this.pageContainer.add(uiPage, _pageNumber);
    this.refreshPageNumbers();
    this.revalidateLayout();
    this.firePropertyChange(encodedStrings[2], null, null);
  }

  /**
   * Key codes are the standard AWT virtual keys: 27 Escape, 33/34 Page Up/Down, 35/36 End/Home, 37
   * to 40 the arrow keys, 45 minus, 61 equals and 48 to 50 the digits 0 to 2. Returns true only
   * for keys it acted on.
   */
  boolean handleKeyPress(KeyEvent _event) throws PdfException, IOException {
    boolean handled = false;
    if (_event.isControlDown()) {
      if (_event.isShiftDown()) {
        // Ctrl+Shift with Page Up or Up jumps to the first page. Ctrl+Shift with Page Down or Down
        // jumps to the last page.
        switch (_event.getKeyCode()) {
          case 33: 
          case 38: {
            this.goToPageAt(new Integer(1), null);
            handled = true;
            break;
          }
          case 34: 
          case 40: {
            int last = this.document.getNumberOfPages();
            this.goToPageAt(new Integer(last), null);
            handled = true;
            break;
          }
        }
      } else {
        int keyCode = _event.getKeyCode();
        switch (keyCode) {
          // Ctrl+= zooms in by 10 percentage points; a zoom of 1.25 gives 125 and then 135.
          case 61: {
            int zoom = (int)(this.pageContainer.getZoom() * 100.0f);
            zoom += 10;
            this.setZoom(zoom);
            handled = true;
            break;
          }
          // Ctrl+minus zooms out by 10 percentage points. It stops short of a negative zoom, so 5
          // percent stays at 5.
          case 45: {
            int zoom = (int)(this.pageContainer.getZoom() * 100.0f);
            zoom -= 10;
            if (zoom >= 0) {
              this.setZoom(zoom);
            }
            handled = true;
            break;
          }
          // Ctrl+0 and Ctrl+1 set 100 percent and then fit the page. Ctrl+2 sets 100 percent and
          // then fits the width.
          case 48: {
            this.gotoDestination(new Integer(100));
            this.setZoomMode(encodedStrings[8]);
            handled = true;
            break;
          }
          case 49: {
            this.gotoDestination(new Integer(100));
            this.setZoomMode(encodedStrings[8]);
            handled = true;
            break;
          }
          case 50: {
            this.gotoDestination(new Integer(100));
            this.setZoomMode(encodedStrings[9]);
            handled = true;
          }
        }
      }
    } else {
      switch (_event.getKeyCode()) {
        // Escape cancels rendering and announces a cancel event to listeners of this view.
        case 27: {
          this.clearRenderCache();
          this.firePropertyChange(encodedStrings[11], null, null);
          handled = true;
          break;
        }
        case 33: {
          this.goToPreviousPage();
          handled = true;
          break;
        }
        case 34: {
          this.goToCurrentPage();
          handled = true;
          break;
        }
        case 35: {
          int last = this.document.getNumberOfPages();
          this.goToPageAt(new Integer(last), null);
          handled = true;
          break;
        }
        case 36: {
          this.goToPageAt(new Integer(1), null);
          handled = true;
          break;
        }
        case 37: {
          this.scrollPane.scrollLeft();
          handled = true;
          break;
        }
        case 38: {
          this.scrollPane.scrollUp();
          handled = true;
          break;
        }
        case 39: {
          this.scrollPane.scrollRight();
          handled = true;
          break;
        }
        case 40: {
          this.scrollPane.scrollDown();
          handled = true;
        }
      }
    }
    return handled;
  }

  /**
   * Checks the document's permissions, then the range, then shows the print and page dialogs
   * before handing the job to the document. Any refusal or cancellation returns without printing.
   */
  private void printPages(int _start, int _stop) {
    if (this.document == null) {
      WindowUtils.showError(this, NO_DOCUMENT_MESSAGE);
      return;
    }
    Flags permissions = null;
    try {
      permissions = this.document.getDefaultPageSize();
    } catch (Exception x) {
      // permissions cannot be determined; printing is not started
      WindowUtils.reportError(x);
      return;
    }
    int start = _start;
    if (permissions == null) {
      start = _start;
    } else {
      // Printing is refused only when permissions were returned and deny printing; a null result
      // lets printing go ahead.
      boolean canPrint = permissions.isPrinted();
      if (!canPrint) {
        WindowUtils.showError(this, encodedStrings[4]);
        return;
      }
      start = _start;
    }
    if (start <= 0) {
      WindowUtils.showError(this, encodedStrings[3]);
      return;
    }
    int stop = _stop;
    // The range must satisfy 1 <= start <= stop <= page count. After this check, start temporarily
    // holds the page count so stop can be compared against it. With 10 pages, 2 to 5 passes, while
    // 5 to 2 or 2 to 12 is rejected as an invalid range.
    start = _start;
    if (stop >= start) {
      stop = _stop;
      start = this.document.getNumberOfPages();
    } else {
      WindowUtils.showError(this, encodedStrings[3]);
      return;
    }
    if (stop > start) {
      WindowUtils.showError(this, encodedStrings[3]);
      return;
    }
    PrinterJob job = PrinterJob.getPrinterJob();
    PageFormat defaultPage = job.defaultPage();
    Paper paper = defaultPage.getPaper();
    // The imageable area is widened to the whole sheet before the printer validates it, so the
    // page dialog starts from the largest printable area the printer allows.
    paper.setImageableArea(0.0, 0.0, paper.getWidth(), paper.getHeight());
    defaultPage.setPaper(paper);
    defaultPage = job.validatePage(defaultPage);
    if (!(job.printDialog())) {
      return;
    }
    // PrinterJob.pageDialog returns the same object it was given when the user cancels, so an
    // identical reference means the user cancelled.
    PageFormat pageFormat = job.pageDialog(defaultPage);
    if (pageFormat == defaultPage) {
      return;
    }
    try {
      // Every page uses the same chosen format; the start and stop passed on are the one-based
      // originals.
      PageFormat[] formats = new PageFormat[_stop];
      java.util.Arrays.fill(formats, pageFormat);
      this.document.getNamedObjects().print(job, null, formats, _start, _stop);
    } catch (Exception x) {
      WindowUtils.reportError(x);
    }
  }

  /**
   * Both components are invalidated first, then the page container is validated before the scroll
   * pane, so the scroll pane lays out against the container's new size.
   */
  private void revalidateLayout() {
    this.scrollPane.invalidate();
    this.pageContainer.invalidate();
    this.pageContainer.validate();
    this.scrollPane.validate();
  }

  /**
   * Swaps page _pageIndex (one-based) with the page before it, in both the catalog and the
   * component order. The component moves from index _pageIndex - 1 to _pageIndex - 2.
   */
  private void movePageUp(int _pageIndex) throws IOException, PdfException {
    if (this.document == null) {
      return;
    }
    this.document.loadCatalog(true).movePage(_pageIndex, _pageIndex - 1);
    Component uiPage = this.pageContainer.getComponent(_pageIndex - 1);
    this.pageContainer.remove(_pageIndex - 1);
    this.pageContainer.add(uiPage, _pageIndex - 2);
    this.refreshPageNumbers();
    this.revalidateLayout();
  }

  /**
   * Swaps page _pageIndex (one-based) with the page after it. Removing the component first shifts
   * later ones down, so re-adding at index _pageIndex puts it one place further on.
   */
  private void movePageDown(int _pageIndex) throws IOException, PdfException {
    if (this.document == null) {
      return;
    }
    this.document.loadCatalog(true).movePage(_pageIndex, _pageIndex + 1);
    Component uiPage = this.pageContainer.getComponent(_pageIndex - 1);
    this.pageContainer.remove(_pageIndex - 1);
    this.pageContainer.add(uiPage, _pageIndex);
    this.refreshPageNumbers();
    this.revalidateLayout();
  }

  /**
   * Rendering in progress is cancelled before each page's image is released, and then the whole
   * container is repainted.
   */
  private void repaintPages() {
    this.renderer.cancel();
    Component[] pages = this.pageContainer.getComponents();
    int i = pages.length;
    boolean test = true;
    while (test) {
      if (--i >= 0) {
        LayoutFlags uiPage = (LayoutFlags)pages[i];
        uiPage.releaseImage();
        continue;
      }
      this.pageContainer.repaint();
      return;
    }
  }

  private void requestViewFocus() {
    this.requestFocus();
  }

  /**
   * Rotation is passed on unnormalized; setRotation wraps it, so 270 + 90 becomes 0.
   */
  private void rotateClockwise() {
    this.setRotation(this.pageContainer.getRotation() + 90);
  }

  /**
   * Adding 270 is a quarter turn counter-clockwise once setRotation wraps it; 0 becomes 270.
   */
  private void rotateCounterClockwise() {
    this.setRotation(this.pageContainer.getRotation() + 270);
  }

  /**
   * The event's new value is the tool class that was chosen. The pointer tool selects
   * DEFAULT_LAYOUT and any other class selects ALTERNATE_LAYOUT. The class is then passed to every
   * page component, each of which must be a Board for the cast to hold.
   */
  private void notifyPageComponents(PropertyChangeEvent _event) {
    Class<?> selectedClass = (Class<?>)_event.getNewValue();
    if (componentClass == null) {
      try {
        componentClass = Class.forName(encodedStrings[0]);
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
    if (selectedClass == componentClass) {
      this.setLayoutMode(DEFAULT_LAYOUT);
    } else {
      this.setLayoutMode(ALTERNATE_LAYOUT);
    }
    int i = this.pageContainer.getComponentCount();
    boolean test = true;
    while (test) {
      if (--i >= 0) {
        Board _form = (Board)this.pageContainer.getComponent(i);
        _form.setToolClass(selectedClass);
        continue;
      }
      return;
    }
  }

  private void clearRenderCache() {
    this.renderer.cancel();
  }

  /**
   * Releases all page images through repaintPages before asking the JVM to collect garbage.
   */
  private void collectGarbage() {
    this.repaintPages();
    System.gc();
  }

  /**
   * Keeps an operand only when it is a PdfNumber, so missing and non-numeric operands both come
   * back as null.
   */
  private PdfNumber asDestination(PdfValue _def) {
    if (_def == null) {
      return null;
    }
    return PdfNumber.isNumber(_def) ? (PdfNumber)_def : null;
  }

  /**
   * The page number is one-based and a document must be loaded.
   */
  public PageFormat getPageFormat(int _page) throws PdfException, IOException {
    return this.document.loadCatalog(true).getPage(_page).getPageFormat();
  }

  public int getKind() {
    return this.layoutMode;
  }

  /**
   * The part of the page container currently visible, in container coordinates.
   */
  public Rectangle getViewRect() {
    return this.scrollPane.getViewport().getViewRect();
  }

  /**
   * Scrolls the viewport to the page and announces it as currentPage. The currentPage field itself
   * is set only when a pageChanged event comes back.
   */
  private void updateCurrentPage(int _pageNumber) {
    PageViewport contentPanel = (PageViewport)this.scrollPane.getViewport();
    contentPanel.scrollToPage(_pageNumber);
    this.firePropertyChange(encodedStrings[10], null, new Integer(_pageNumber));
  }

  /**
   * Builds the component tree: the page container inside a scroll pane placed at the center of the
   * BorderLayout. The drop target is attached only when a listener is given. Rendering, key and
   * mouse handlers are created here, and the placeholder page keeps the container from ever being
   * empty before a document opens.
   */
  private void init(DropTargetListener _dropTarget, RenderOptions _options) {
    this.setLayout(new BorderLayout());
    this.pageContainer = new PageContainer();
    if (_dropTarget != null) {
      DropTarget t = new DropTarget((Component)this.pageContainer, _dropTarget);
      this.pageContainer.setDropTarget(t);
    }
    this.scrollPane = new PageScrollPane(this.pageContainer);
    this.add((Component)this.scrollPane, encodedStrings[55]);
    this.scrollPane.addPropertyChangeListener(this);
    this.renderer = new PageRenderer(_options);
    this.keyHandler = new KeyReleaseHandler(this);
    this.addKeyListener(this.keyHandler);
    this.mouseHandler = new HandleMouseAdapter();
    this.pageContainer.addMouseMotionListener(this.mouseHandler);
    this.pageContainer.addMouseListener(this.mouseHandler);
    LayoutFlags defaultPage = this.createPageView(null);
    this.pageContainer.add(defaultPage);
  }

  /**
   * Each branch matches one command name by reference. Query commands put their answer into a
   * PropertyEvent carried as the new value, and do not return it. Any exception from a command is
   * reported rather than passed to the sender.
   */
  public void propertyChange(PropertyChangeEvent _event) {
    try {
      String command = _event.getPropertyName();
      if (command == encodedStrings[19]) {
        this.clearRenderCache();
      } else if (command == encodedStrings[44]) {
        this.rotateClockwise();
      } else if (command == encodedStrings[27]) {
        this.rotateCounterClockwise();
      } else if (command == encodedStrings[47]) {
        int r = this.pageContainer.getRotation();
        ((PropertyEvent)_event.getNewValue()).setResponse(new Integer(r));
      } else if (command == encodedStrings[23]) {
        Integer newRotation = (Integer)_event.getNewValue();
        this.setRotation(newRotation);
      } else if (command == encodedStrings[22]) {
        this.answerPageQuery(_event);
      } else if (command == encodedStrings[42]) {
        this.answerZoomQuery(_event);
      } else if (command == encodedStrings[32]) {
        // Without a document the page resets to 1 and both history stacks are emptied.
        if (this.document == null) {
          this.currentPage = 1;
          this.undoHistory.clear();
          this.redoHistory.clear();
          return;
        }
        Integer page = (Integer)_event.getNewValue();
        int previousPage = page;
        // A page is pushed onto the back history only when it differs from the top entry, so
        // repeated reports of the same page are stored once. The stack is passed through
        // truncate(16) before each push.
        boolean emptyLast = this.undoHistory.isEmpty();
        if (emptyLast) {
          this.undoHistory.push(previousPage);
        } else {
          int top = this.undoHistory.peek();
          if (top != previousPage) {
            this.undoHistory.truncate(16);
            this.undoHistory.push(previousPage);
          }
        }
        this.currentPage = previousPage;
        this.firePropertyChange(encodedStrings[10], null, page);
      } else if (command == encodedStrings[21]) {
        String mode = (String)_event.getNewValue();
        this.setZoomMode(mode);
      } else if (command == encodedStrings[39]) {
        Integer destination = (Integer)_event.getNewValue();
        Integer source = (Integer)_event.getOldValue();
        this.goToPageAt(destination, source);
      } else if (command == encodedStrings[20]) {
        this.repaintPages();
      } else if (command == encodedStrings[24]) {
        Object destination = _event.getNewValue();
        this.gotoDestination(destination);
      } else if (command == encodedStrings[11]) {
        this.clearRenderCache();
      } else if (command == encodedStrings[36]) {
        this.collectGarbage();
      } else if (command == encodedStrings[40]) {
        this.loadDocument(_event);
      } else if (command == encodedStrings[18]) {
        this.clearDocument();
      } else if (command == encodedStrings[37]) {
        if (this.document == null) {
          return;
        }
        // The old value is the first page and the new value the last page, one-based. Either may
        // be null, meaning page 1 or the final page.
        Integer first = (Integer)_event.getOldValue();
        int start = first == null ? 1 : (int)first;
        int last = this.document.getNumberOfPages();
        Integer proposed = (Integer)_event.getNewValue();
        int stop = proposed == null ? last : (int)proposed;
        this.printPages(start, stop);
      } else if (command == encodedStrings[28]) {
        this.goToPage(((Integer)_event.getNewValue()).intValue());
      } else if (command == encodedStrings[34]) {
        int pages = this.pageContainer.getPagesPerScreen();
        ((PropertyEvent)_event.getNewValue()).setResponse(new Integer(pages));
      } else if (command == encodedStrings[35]) {
        this.goToCurrentPage();
      } else if (command == encodedStrings[2]) {
        this.revalidateLayout();
      } else if (command == encodedStrings[30]) {
        this.goToPreviousPage();
      } else if (command == encodedStrings[31]) {
        this.goBackInHistory();
      } else if (command == encodedStrings[41]) {
        this.goToLastVisited();
      } else if (command == encodedStrings[49]) {
        this.requestViewFocus();
      } else if (command == encodedStrings[29]) {
        this.notifyPageComponents(_event);
      } else if (command == encodedStrings[38]) {
        this.paintPages(_event);
      } else if (command == encodedStrings[50]) {
        this.firePropertyChange(encodedStrings[45], _event.getOldValue(), _event.getNewValue());
      } else if (command == encodedStrings[48]) {
        this.firePropertyChange(encodedStrings[26], _event.getOldValue(), _event.getNewValue());
      } else if (command == encodedStrings[43]) {
        // A null list leaves the previous copy untouched. Otherwise the list is replaced by copies
        // of its elements, added in reverse order, and elements that refuse to copy are left out.
        List selection = (List)_event.getNewValue();
        if (selection != null) {
          if (this.selectedBookmarks == null) {
            this.selectedBookmarks = new ArrayList();
          } else {
            this.selectedBookmarks.clear();
          }
          int j = selection.size();
          while (--j >= 0) {
            try {
              Element2 copy = ((Element2)selection.get(j)).copy();
              this.selectedBookmarks.add(copy);
            } catch (CloneNotSupportedException e) {
              // entries that cannot be copied are skipped
            }
          }
        }
      } else if (command == encodedStrings[53]) {
        // No response is set when nothing is stored or the stored list is empty, so the asker's
        // response stays as it was.
        ArrayList _bookmarks = this.selectedBookmarks;
        if (_bookmarks == null) {
          return;
        }
        if (this.selectedBookmarks.size() <= 0) {
          return;
        }
        ((PropertyEvent)_event.getNewValue()).setResponse(this.selectedBookmarks);
      } else if (command == encodedStrings[25]) {
        this.insertPage(((Integer)_event.getNewValue()).intValue());
      } else if (command == encodedStrings[51]) {
        this.deletePage(((Integer)_event.getNewValue()).intValue());
      } else if (command == encodedStrings[33]) {
        this.movePageDown(((Integer)_event.getNewValue()).intValue());
      } else if (command == encodedStrings[52]) {
        this.movePageUp(((Integer)_event.getNewValue()).intValue());
      } else if (command == encodedStrings[46]) {
        // The rectangle's corners become the zoom area on the current page.
        Rectangle rect = (Rectangle)_event.getNewValue();
        Point2D rectOrigin = new Point2D.Double(rect.getMinX(), rect.getMinY());
        Point2D rectEnd = new Point2D.Double(rect.getMaxX(), rect.getMaxY());
        this.zoomToRect(this.currentPage, rectOrigin, rectEnd);
      }
    } catch (Exception x) {
      WindowUtils.reportError(x);
    }
  }

  /**
   * Numbers every page component by its position, starting at 1, so the numbers stay in step with
   * the order after inserts, deletes and moves.
   */
  private void refreshPageNumbers() {
    int i = 0;
    boolean test = true;
    while (test) {
      if (i < this.pageContainer.getComponentCount()) {
        LayoutFlags uiPage = (LayoutFlags)this.pageContainer.getComponent(i);
        uiPage.setPageNumber(i + 1);
        ++i;
        continue;
      }
      return;
    }
  }

  /**
   * Needs at least two entries. The top entry, the page now showing, moves to the forward stack,
   * and the one below is visited. For example, history 1, 4, 7 sends 7 forward and goes to 4,
   * leaving 1.
   */
  private void goBackInHistory() {
    int top = this.undoHistory.length();
    if (top < 2) {
      return;
    }
    top = this.undoHistory.pop();
    this.redoHistory.push(top);
    top = this.undoHistory.pop();
    this.goToPageAt(new Integer(top), null);
  }

  /**
   * For each page component, it sets the pointer tool class and obtains a Graphics from the page
   * dictionary. It then paints the page's shapes into it and refreshes the component. The Graphics
   * is disposed in the finally block even when painting fails.
   */
  private void paintPages(PropertyChangeEvent evt) throws IOException, PdfException {
    int i = 0;
    boolean test = true;
    while (test) {
      if (i < this.pageContainer.getComponentCount()) {
        LayoutFlags page = (LayoutFlags)this.pageContainer.getComponent(i);
        if (componentClass == null) {
          try {
            componentClass = Class.forName(encodedStrings[0]);
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
        }
        page.setToolClass(componentClass);
        PdfDictionary2 pageData = page.getPage();
        Graphics canvas = null;
        try {
          canvas = pageData.getFontCache();
          // the shapes go into the page without their selection handles
          page.setShapeList(new ArrayList());
          page.getPainter().paint(canvas);
          page.refresh();
        }
        finally {
          if (canvas != null) {
            canvas.dispose();
          }
        }
        ++i;
        continue;
      }
      return;
    }
  }

  /**
   * Wraps the angle into 0 to 359 and rounds it down to a multiple of 90. For example, -90 becomes
   * 270, 450 becomes 90 and 100 becomes 90. The page that was showing stays in view, and the
   * stored angle is announced as rotation.
   */
  private void setRotation(int _rotation) {
    int oldPage = this.currentPage;
    int normRotation = _rotation % 360;
    if (normRotation < 0) {
      normRotation += 360;
    }
    int offset = normRotation / 90 * 90;
    this.pageContainer.setRotation(offset);
    this.revalidateLayout();
    this.updateCurrentPage(oldPage);
    this.repaintPages();
    this.firePropertyChange(encodedStrings[54], null, new Integer(offset));
  }

  /**
   * The zoom is a percentage stored as a factor, so 150 becomes 1.5. The scroll position is
   * captured before relayout and restored after it, so the same spot stays in view when the
   * content size changes.
   */
  private void setZoom(int _zoom) {
    IndexedPoint location = this.scrollPane.getCurrentPosition();
    this.pageContainer.setZoom((float)_zoom / 100.0f);
    this.revalidateLayout();
    this.repaintPages();
    this.requestViewFocus();
    this.scrollPane.scrollToPosition(location);
    this.firePropertyChange(encodedStrings[1], null, new Integer(_zoom));
  }

  /**
   * Scrolls by a relative amount in pixels; an axis with zero movement is left alone.
   */
  public void moveBy(int _x, int _y) {
    if (_y != 0) {
      JScrollBar vb = this.scrollPane.getVerticalScrollBar();
      vb.setValue(vb.getValue() + _y);
    }
    if (_x != 0) {
      JScrollBar hb = this.scrollPane.getHorizontalScrollBar();
      hb.setValue(hb.getValue() + _x);
    }
  }

  public void setPointerTool(PointerTool _host) {
    this.mouseHandler.setViewer(_host);
  }

  public void setLayoutMode(int _layoutMode) {
    this.layoutMode = _layoutMode;
  }

  /**
   * Page numbers are one-based and a document must be loaded. A zoom level of zero or less keeps
   * the current zoom, and then the view scrolls to the location on the zero-based page index.
   */
  public void zoomAtPoint(int _page, Point2D _location, int _zoomLevel) throws PdfException, IOException {
    if (this.document == null) {
      return;
    }
    if (_page <= 0) {
      throw new PdfException(encodedStrings[16]);
    }
    if (_zoomLevel > 0) {
      this.gotoDestination(new Integer(_zoomLevel));
    }
    this.gotoDestination(new IndexedPoint(_page - 1, _location));
  }

  /**
   * Both corners are in page space and the rectangle must not be inverted. The view zooms so the
   * rectangle fits and then centers on it. For example, on a 612x792 page, a 306x198 rectangle
   * gives ratios of 200 and 400 percent, so 200 is used.
   */
  public void zoomToRect(int _page, Point2D _topLeft, Point2D _bottomRight) throws PdfException, IOException {
    if (this.document == null) {
      return;
    }
    if (_page <= 0) {
      throw new PdfException(encodedStrings[16]);
    }
    double width = _bottomRight.getX() - _topLeft.getX();
    if (width < 0.0) {
      throw new PdfException(encodedStrings[15]);
    }
    double height = _bottomRight.getY() - _topLeft.getY();
    if (height < 0.0) {
      throw new PdfException(encodedStrings[14]);
    }
    Point2D.Double center = new Point2D.Double(_topLeft.getX() + width / 2.0, _topLeft.getY() + height / 2.0);
    PageFormat location = this.getPageFormat(_page);
    int h_scale = (int)(location.getWidth() / (_bottomRight.getX() - _topLeft.getX()) * 100.0);
    int w_scale = (int)(location.getHeight() / (_bottomRight.getY() - _topLeft.getY()) * 100.0);
    int scale = Math.min(h_scale, w_scale);
    this.gotoDestination(new Integer(scale));
    this.gotoDestination(new IndexedPoint(_page - 1, center));
  }

  static {
    // Resolved once when the class loads, from the resource key for the no-document message.
    String noDoc = "viewer.noDocument";
    NO_DOCUMENT_MESSAGE = ResourceStrings.localize(noDoc);
  }

  /**
   * Flips a single-character input with one fixed key, and returns longer input unchanged.
   */
  private static char[] toXorChars(String _in) {
    char cc[] = _in.toCharArray();
    if (cc.length < 2) {
      cc[0] = (char)(cc[0] ^ 0x6F);
    }
    return cc;
  }

  /**
   * XORs each character with one of five keys chosen by its index modulo 5, working in place. It
   * returns the interned result, so it can be compared by reference like the other names.
   */
  private static String decodeString(char[] _in) {
    int s = _in.length;
    for (int i = 0; s > i; ++i) {
      switch (i % 5) {
        case 0: {
          _in[i] = (char)(_in[i] ^ 0x3C);
          break;
        }
        case 1: {
          _in[i] = (char)(_in[i] ^ 0x70);
          break;
        }
        case 2: {
          _in[i] = (char)(_in[i] ^ 0x16);
          break;
        }
        case 3: {
          _in[i] = (char)(_in[i] ^ 0x61);
          break;
        }
        default: {
          _in[i] = (char)(_in[i] ^ 0x6F);
        }
      }
    }
    return new String(_in).intern();
  }

}
