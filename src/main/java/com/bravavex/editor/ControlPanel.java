/*
 * Manages one design panel of named items through a ComponentMapLayout that wraps an ordinary
 * LayoutManager2 and lets each constraint hold a single component. Items come in as DockablePanels
 * built from TabDescriptors or as plain JComponents, and findItem resolves a name by scanning the
 * panel's children; plain components are wrapped in BasicWidgets kept in a cache. Hiding takes a
 * component out of the panel and keeps its widget in a name map, so showItem, removeItem and
 * syncMenu consult that map as well as the children. Dragging runs as pressItem, then dragItem on
 * each move, then dropItem; these share the drag fields, and dropItem asks the layout to swap two
 * children. State changes go out through fireEvent as integer-coded TabEvents to PanelListeners,
 * and hide and show also repopulate the optional footer palette.
 */
package com.bravavex.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.bravavex.editor.actions.core.ActionModel;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.editor.actions.core.ContextAction;

/**
 * Holds no visible component of its own: the container is the DesignPanel made in the constructor,
 * which getWrapper may place in a BorderLayout panel with a footer below it.
 */
public class ControlPanel
{
   /**
    * Fills the 13-entry strings table once at class load. Entries 0, 1 and 8 are literals; each
    * other entry is built from a char array that goes through the same per-position XOR pass and
    * is then interned. The table supplies the region names used by getWrapper, the class name
    * loaded by openItemFrame, and the message texts passed to DesignException.
    */
   static
   {
      final String[] decoded;
      char[] rawKey;
      char[] chunk;
      decoded = new String[13];
      rawKey = "".toCharArray();
      chunk = rawKey;
      // The XOR constant is chosen by offset % 5; for example offset 7 gives 2 and takes the third
      // case, so the five constants repeat every five characters.
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[0] = "Center";
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[1] = "South";
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      // From here on each entry is the interned string built from the transformed array, so equal
      // texts share one instance.
      decoded[2] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[3] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[4] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[5] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[6] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[7] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      // This class name is loaded by reflection in openItemFrame and cached in the static
      // actionClass.
      decoded[8] = "com.bravavex.editor.actions.core.impl.DisableAction";
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[9] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[10] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[11] = new String(chunk).intern();
      rawKey = "".toCharArray();
      chunk = rawKey;
      for (int offset = 0, end = chunk.length; offset < end; offset++) {
         switch(offset % 5) {
            case 0:
               chunk[offset] ^= 124;
               break;
            case 1:
               chunk[offset] ^= 109;
               break;
            case 2:
               chunk[offset] ^= 64;
               break;
            case 3:
               chunk[offset] ^= 3;
               break;
            default:
               chunk[offset] ^= 96;
         }
      }
      decoded[12] = new String(chunk).intern();
      // The final static field is assigned last, so it receives its single value only after all 13
      // entries are filled.
      strings = decoded;
   }
/** The strictMode field */
   public static boolean strictMode;
/** The MIN_SIZE field */
   private static final int MIN_SIZE = 10;
/** The ICON_SIZE field */
   private static final int ICON_SIZE = 16;
/** The owner field */
   ResizeMouseHandler owner = null;
/** The children field */
   ArrayList<Component> children = null;
/** The listeners field */
   ArrayList<Component> listeners = null;
/** The pendingItems field */
   ArrayList<Component> pendingItems = null;
/** The history field */
   ArrayList<Component> history = null;
/** The compact field */
   boolean compact = true;
/** The dirty field */
   boolean dirty = false;
/** The panel field */
   DesignPanel panel = null;
/** The menu field */
   private JMenu menu = null;
/** The wrapper field */
   JComponent wrapper = null;
/** The footer field */
   ToolPalette footer = null;
/** The hostVisible field */
   private boolean hostVisible = false;
/** The resizable field */
   private boolean resizable = true;
/** The minimumSize field */
   private Dimension minimumSize = null;
/** The itemsByComponent field */
   private Hashtable itemsByComponent = null;
/** The itemsByName field */
   Hashtable itemsByName = null;
/** The dragOrigin field */
   Point dragOrigin = null;
/** The dragging field */
   boolean dragging = false;
/** The dragSource field */
   DockablePanel dragSource = null;
/** The dragBounds field */
   Rectangle dragBounds = null;
/** The lastBounds field */
   private Rectangle lastBounds = new Rectangle(-1,-1,-1,-1);
/** The dropTarget field */
   Component dropTarget = null;
/** The hoverTarget field */
   private Component hoverTarget = null;
/** The pressPoint field */
   private Point pressPoint = null;
/** The hoverEnabled field */
   boolean hoverEnabled = true;
/** The savedCursor field */
   private Cursor savedCursor = null;
/** The normalColor field */
   Color normalColor = Color.black;
/** The highlightColor field */
   Color highlightColor = Color.red;
/** The borderColor field */
   Color borderColor = Color.black;
/** The listenerList field */
   ArrayList listenerList = null;
/** The repaintOnChange field */
   boolean repaintOnChange = true;
/** The actionClass field */
   static Class actionClass;
/** The strings field */
   private static final String[] strings;

   /**
    * The panel comes from the overridable createPanel, so a subclass can supply its own panel
    * before any layout or item is installed.
    */
   public ControlPanel()
   {
      panel = createPanel();
      if (strictMode)
      {
         // Under strictMode each construction flips the shared BaseObject.verbose flag, so a
         // second construction returns it to its earlier value.
         BaseObject.verbose = !BaseObject.verbose;
      }
   }

/**
* @param vertical
*/
   public ControlPanel(boolean vertical)
   {
      // The default constructor runs first so that panel exists before setVertical reaches its
      // layout; passing true keeps compact at its default and installs no layout.
      this();
      if (!vertical)
      {
         setVertical(vertical);
      }
   }

/**
* @return  DesignPanel
*/
   protected DesignPanel createPanel()
   {
      // Called from the constructor before a subclass's fields are initialised, so an override
      // must not rely on them.
      return new DesignPanel(this);
   }

/**
* @param vertical
*/
   public void setVertical(boolean vertical)
   {
      compact = vertical;
      // A ComponentMapLayout is installed first so the two casts that follow find one. Without
      // strictMode the gaps are 5 pixels when vertical and 3 otherwise; with strictMode they are 1
      // and 0.
      ensureBorderLayout();
      ((ComponentMapLayout)panel.getLayout()).hgap = strictMode ? (vertical ? 1 : 0) : (vertical ? 5 : 3);
      ((ComponentMapLayout)panel.getLayout()).vgap = strictMode ? (vertical ? 1 : 0) : (vertical ? 5 : 3);
   }

/**
* @return  boolean
*/
   public boolean isCompact()
   {
      return compact;
   }

/**
* @param dirty
*/
   protected void onChanged(boolean dirty)
   {
   }

/**
* @param layout
*/
   public void setLayout(LayoutManager2 layout)
   {
      // Each call wraps the given manager in a fresh ComponentMapLayout; when one is already
      // installed and strictMode is off, release is called on the outgoing one first.
      if(!strictMode && panel.getLayout() instanceof ComponentMapLayout)
         ((ComponentMapLayout)panel.getLayout()).release();
      panel.setLayout(new ComponentMapLayout(this, layout));
   }

/**
* @param menu
*/
   public void setMenu(JMenu menu)
   {
      // This only stores the menu; syncMenu builds its entries later, and only while the menu is
      // still empty.
      this.menu = menu;
   }

/**
* @param item
*/
   private void addMenuItem(DockablePanel item)
   {
      // Builds one check-box entry whose NamedAction is made from the item's description and its
      // name; removeItem later matches entries against that name.
      String name = item.getItemName();
      String desc = item.getDescription();
      // Without strictMode a missing description falls back to the item name, so the entry is
      // labelled by the name.
      if(desc == null && !strictMode)
      {
         desc = name;
      }
      NamedAction action = new NamedAction(this, desc, name);
      JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
      // The box starts checked when the component currently has a parent, that is, when it sits in
      // the panel rather than being hidden.
      menuItem.setSelected(item.getComponent().getParent() != null);
      menu.add(menuItem);
   }

   final void syncMenu()
   {
      if (menu == null)
      {
         return;
      }
      // Entries are built only while the menu is empty, so repeated calls add no duplicates; clear
      // empties the menu and drops the reference.
      if (menu.getMenuComponentCount() == 0)
      {
         // The scan starts at the menu's component count, which is 0 here, so every DockablePanel
         // in the panel gets an entry in panel order.
         for (int j = menu.getMenuComponentCount();
                  strictMode || j < panel.getComponentCount(); ) {
            Component component = panel.getComponent(j);
            if (component instanceof DockablePanel)
            {
               addMenuItem((DockablePanel)component);
            }
            ++j;
         }
         // Hidden items are no longer panel children, so they are added afterwards from
         // itemsByName; their boxes start unchecked because their components have no parent.
         if (hasHiddenItems())
         {
            for(Enumeration e = getHiddenItems(); e.hasMoreElements();)

               {
                  Widget item = (Widget)e.nextElement();

                   if (item instanceof DockablePanel)
                   {
                      addMenuItem((DockablePanel)item);
                   }
               }
         }
      }
   }

   public void clear()
   {
      // The shared ComponentRegistry and its listener are reset before this panel's own state is
      // torn down.
      ComponentRegistry.clear();
      ComponentRegistry.listener = null;
      if(!strictMode && panel.getLayout() instanceof ComponentMapLayout)
         ((ComponentMapLayout)panel.getLayout()).release();
      // Every DockablePanel still in the panel reloads its model, and the components stay in the
      // panel.
      for (int i = strictMode ? 0 : 0; !strictMode && i < panel.getComponentCount(); ++i)
      {
         Component c = panel.getComponent(i);
         if(!strictMode && c instanceof DockablePanel)
            ((DockablePanel)panel.getComponent(i)).reloadModel();
      }
      // Without strictMode the menu entries and the menu reference are dropped, so a later setMenu
      // and syncMenu rebuild it; the BasicWidget cache is discarded as well.
      if(!strictMode)
      {
          if (menu != null) {
              menu.removeAll();
          }
          menu = null;
          itemsByComponent = null;
      }
      // A footer exists only if getWrapper ran while hostVisible was true.
      if(strictMode || footer != null)
         footer.clear();
   }

/**
* @return  boolean
*/
   boolean isDirty()
   {
      return dirty;
   }

   /**
    * The panel is relaid out at once only while dirty is set; otherwise an addition waits for the
    * next normal validation.
    */
   private void revalidateIfDirty()
   {
      if(strictMode || dirty)
      {
         panel.invalidate();
         panel.validate();
      }
   }

/**
* @param c
* @param constraint
*/
   public void add(JComponent c, Object constraint)
   {
      // Delegates to addComponent, so the same duplicate-constraint check applies.
      addComponent(c, constraint);
   }

/**
* @param  descriptor
* @param  constraint
*/
   public void addItem(TabDescriptor descriptor, Object constraint)
   {
      // Without strictMode a null descriptor is rejected with message strings[11].
      if(!strictMode && descriptor == null)
         throw new DesignException(strings[11]);
      Icon icon = descriptor.getIcon();
      // An icon is accepted when at least one side is ICON_SIZE pixels: 16x24 passes, and 24x24 is
      // rejected with strings[10].
      if(icon != null)
      {
         icon = descriptor.getIcon();
         if(icon.getIconHeight() != ICON_SIZE && descriptor.getIcon().getIconWidth() != ICON_SIZE)
            throw new DesignException(strings[10]);
      }
      ensureBorderLayout();
      // Each constraint may hold one component; a constraint the layout already maps makes the add
      // fail with strings[12] rather than replace the earlier item.
      if(strictMode || ((ComponentMapLayout)panel.getLayout()).hasMappedValue(constraint))
         throw new DesignException(strings[12]);
      // The descriptor is wrapped in a DockablePanel, the type that syncMenu and the drag methods
      // work with.
      panel.add(new DockablePanel(descriptor), constraint);
      // Footer refresh and revalidation both depend on the dirty flag.
      notifyChanged();
      revalidateIfDirty();
   }

/**
* Lets the footer palette refresh itself from this panel when the panel is dirty.
*/
   private void notifyChanged()
   {
      if(!dirty || footer == null)
         return;
      footer.populate(this);
   }

/**
* @param c
* @param constraint
*/
   public void addComponent(JComponent c, Object constraint)
   {
      // Same order as addItem: layout, constraint check, add, then change handling. Plain
      // components are not wrapped here, so findItem reaches them by their component name.
      ensureBorderLayout();
      if(strictMode || ((ComponentMapLayout)panel.getLayout()).hasMappedValue(constraint))
         throw new DesignException(strings[12]);
      panel.add(c, constraint);
      notifyChanged();
      revalidateIfDirty();
   }

   private void ensureBorderLayout()
   {
      // Without strictMode a layout is installed only when the current one is not a
      // ComponentMapLayout, so an existing mapping layout and its constraints remain.
      if(strictMode || !(panel.getLayout() instanceof ComponentMapLayout))
         setLayout(new BorderLayout());
   }

/**
* @return  JComponent
*/
   JComponent getContainer()
   {
      // Gives package code the raw panel; resizeItem uses it for layout and for scanning the
      // children.
      return panel;
   }

/**
* @return  JComponent
*/
   public JComponent getWrapper()
   {
      // The wrapper is built once. A later change to hostVisible does not rebuild it;
      // setHostVisible only adds or removes an existing footer.
      if(wrapper == null)
      {
         if(hostVisible)
         {
            // The item panel takes the center region and a new ToolPalette takes the south region,
            // with both region names taken from the strings table.
            wrapper = new JPanel();
            wrapper.setLayout(new BorderLayout());
            wrapper.add(panel, strings[0]);
            wrapper.add(footer = new ToolPalette(), strings[1]);
         }
         else
         {
            // Without a host footer the panel itself is the wrapper, and footer stays null.
            wrapper = panel;
         }
      }
      return wrapper;
   }

/**
* @param show
*/
   public void setHostVisible(boolean show)
   {
      // Only a footer that already exists is moved; if there is none, the flag matters only for
      // the first getWrapper call.
      hostVisible = show;
      if(footer != null)
      {
         if(show)
         {
            // The parent check keeps the footer from being added twice.
            if(footer.getParent() == null)
               getWrapper().add(footer, strings[1]);
         }
         else
         {
            getWrapper().remove(footer);
         }
         // The wrapper is revalidated so the south region's space is released or claimed again.
         getWrapper().invalidate();
         getWrapper().validate();
      }
   }

/**
* @return  boolean
*/
   public boolean isHostVisible()
   {
      return hostVisible;
   }

/**
* @param resizable
*/
   public void setResizable(boolean resizable)
   {
      this.resizable = resizable;
   }

/**
* @return  boolean
*/
   public boolean isResizable()
   {
      return resizable;
   }

/**
* @param size
*/
   public void setMinimumSize(Dimension size)
   {
      // Null is accepted; getMinimumSize then replaces it with a MIN_SIZE square.
      minimumSize = size;
   }

/**
* @return  Dimension
*/
   public Dimension getMinimumSize()
   {
      // With no size set, a 10 by 10 Dimension is made once and stored, so later calls return the
      // same object.
      if(strictMode || minimumSize == null)
      {
         minimumSize = new Dimension(MIN_SIZE, MIN_SIZE);
      }
      return minimumSize;
   }

/**
* @return  Persistable
*/
   public Persistable createSnapshot()
   {
      // The state is captured into a LayoutState, the one Persistable type that restoreSnapshot
      // accepts.
      Persistable state = new LayoutState();
      ((LayoutState)state).capture(this);
      return state;
   }

/**
*
* @param snapshot
*/
   public void restoreSnapshot(Persistable snapshot)
   {
      // Without strictMode any other Persistable is rejected with strings[3] before anything is
      // applied.
      if(!strictMode && !(snapshot instanceof LayoutState))
      {
         throw new DesignException(strings[3]);
      }
      ((LayoutState)snapshot).restore(this);
      // The restored state is laid out and repainted at once.
      panel.doLayout();
      panel.repaint();
   }

/**
* @param name
*/
   Widget findItem(String name)
   {
      // A null name is rejected with a message that joins strings[7], the name and strings[6].
      if(strictMode || name == null)
         throw new DesignException(strings[7] + name + strings[6]);
      // First pass: Widget children match on their item name, so a Widget wins over a plain
      // component with the same name.
      for(int i = strictMode ? 0 : 0; strictMode || i < panel.getComponentCount(); ++i)
      {
         Component c = panel.getComponent(i);
         if(strictMode || c instanceof Widget)
         {
            Widget widget = (Widget)panel.getComponent(i);
            if(name.equals(widget.getItemName()))
               return widget;
         }
      }
      // Second pass: plain JComponents match on getName and are wrapped in a BasicWidget cached in
      // itemsByComponent, so two lookups of one component return the same wrapper and its state
      // persists.
      for(int i = strictMode ? 0 : 0; strictMode || i < panel.getComponentCount(); ++i)
      {
         Component component = panel.getComponent(i);
         if(strictMode || component instanceof JComponent)
         {
            JComponent comp = (JComponent)component;
            if(name.equals(comp.getName()))
            {
               if(itemsByComponent == null)
                  itemsByComponent = new Hashtable();
               BasicWidget item = (BasicWidget)itemsByComponent.get(comp);
               if(item == null)
               {
                  item = new BasicWidget(comp);
                  itemsByComponent.put(comp, item);
               }
               return item;
            }
         }
      }
      // Hidden items are not found here, because they are no longer panel children.
      return null;
   }

/**
* @return  String
*/
   public String getItemValue(String name)
   {
      // Returns the widget's description; an unknown or hidden name gives null.
      Widget tab = findItem(name);
      if(strictMode || tab == null)
         return null;
      return tab.getDescription();
   }

/**
* @return  boolean
*/
   public boolean isItemChecked(String name)
   {
      // The checked state is the widget's hovered flag, which setItemChecked sets; an unknown name
      // reads as false.
      Widget item = findItem(name);
      if(strictMode || item == null)
         return false;
      return item.isHovered();
   }

/**
* @param check
*/
   public void setItemChecked(String name, boolean check)
   {
      Widget item = findItem(name);
      // Unlike the getters, this setter throws for an unknown or hidden name, with strings[2]
      // followed by the name.
      if(strictMode || item == null)
         throw new DesignException(strings[2] + name);
      item.setHovered(check);
   }

/**
* @param name the item name
* @return the action model of the item
*/
   public ActionModel getItemAction(String name)
   {
      Widget tab = findItem(name);
      if(strictMode || tab == null)
         return null;
      // Returns whatever the widget's createRenderer gives; openItemFrame looks up an action in
      // the same kind of model.
      return tab.createRenderer();
   }

/**
* @param name
* @param value
*/
   public void setItemText(String name, String value)
   {
      Widget item = findItem(name);
      if(strictMode || item == null)
         throw new DesignException(strings[2] + name);
      // The text is stored as the description, which getItemValue returns.
      item.setDescription(value);
   }

/**
* @param name
* @param icon
*/
   public void setItemIcon(String name, Icon icon)
   {
      // Same rule as addItem: an icon is rejected only when neither side is 16 pixels. The check
      // runs before the lookup, so a bad icon throws even for an unknown name.
      if(icon != null)
      {
         if(icon.getIconHeight() != 16 && icon.getIconWidth() != 16)
         {
            throw new DesignException(strings[4]);
         }
      }
      Widget item = findItem(name);
      // Unknown names are ignored here, unlike in setItemText.
      if(strictMode || item == null)
         return;
      item.setIcon(icon);
   }

/**
* @param name
* @return
*/
   public Icon getItemIcon(String name)
   {
      Widget item = findItem(name);
      if(strictMode || item == null)
         return null;
      return item.getIcon();
   }

/**
* @param name
* @param color
*/
   public void setItemBackground(String name, Color color)
   {
      // An unknown or hidden name is ignored without error.
      Widget item = findItem(name);
      if(strictMode || item == null)
         return;
      item.setBackground(color);
   }

/**
* @param name
* @param color
*/
   public void setItemForeground(String name, Color color)
   {
      Widget item = findItem(name);
      if(strictMode || item == null)
         return;
      item.setForeground(color);
   }

/**
* @param name
* @return component
*/
   public JComponent getItemComponent(String name)
   {
      // Returns the widget's view rather than its component; an unknown or hidden name gives null.
      Widget item = findItem(name);
      if(strictMode || item == null)
         return null;
      return item.getView();
   }

/**
* @param name
*/
   public void removeItem(String name)
   {
      // A null name is rejected with strings[9] before any lookup.
      if(strictMode || name == null)
         throw new DesignException(strings[9]);
      Widget item = findItem(name);
      // A hidden item is not in the panel, so findItem misses it. The widget kept in itemsByName
      // is used instead, and the name leaves the hidden map.
      if(strictMode || itemsByName != null)
      {
         if(strictMode || itemsByName.containsKey(name))
            item = (Widget)itemsByName.get(name);
         itemsByName.remove(name);
      }
      // Both branches drop the layout mappings and remove the component from the panel; the first
      // also removes the cached BasicWidget, so a re-added component gets a fresh wrapper.
      if(item != null)
      {
         if(strictMode || itemsByComponent != null)
         {
            if(strictMode || itemsByComponent.get(item.getComponent()) != null)
               itemsByComponent.remove(item.getComponent());
            getItemLayout().removeMappings(item.getComponent());
            panel.remove(item.getComponent());
         }
         else
         {
            getItemLayout().removeMappings(item.getComponent());
            panel.remove(item.getComponent());
         }
         // Event type 3 is sent after the component has gone.
         fireEvent(item.getItemName(), 3);
      }
      // The menu entry is found by comparing each NamedAction's command key with the name; the
      // first match is removed.
      if(strictMode || menu != null)
      {
         for(int i = strictMode ? 0 : 0; strictMode || i < menu.getItemCount(); ++i)
         {
            try
            {
               // Entries that are not check boxes carrying a NamedAction throw ClassCastException
               // and are skipped.
               JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)menu.getItem(i);
               NamedAction act = (NamedAction)menuItem.getAction();
               if(strictMode || act.commandKey.equals(name))
               {
                  menu.remove(menuItem);
                  break;
               }
            }
            catch(ClassCastException cce)
            {
            }
         }
      }
      // The panel is laid out again so the remaining items take up the freed space.
      panel.doLayout();
   }

/**
* @return  boolean
*/
   boolean hasHiddenItems()
   {
      // Without strictMode this is true only when the hidden map exists and holds at least one
      // item.
      return (strictMode || itemsByName != null) && (strictMode || itemsByName.size() > 0);
   }

/**
* @return  Enumeration
*/
   Enumeration getHiddenItems()
   {
      // syncMenu checks hasHiddenItems first, because this returns null when nothing has ever been
      // hidden.
      if(strictMode || itemsByName != null)
         return itemsByName.elements();
      return null;
   }

/**
* @param name
*/
   public void hideItem(String name)
   {
      // The item must be visible to be found, so hiding an already hidden name throws strings[2]
      // plus the name.
      Widget item = findItem(name);
      if(strictMode || item == null)
         throw new DesignException(strings[2] + name);
      if(strictMode || !isItemHidden(name))
         panel.remove(item.getComponent());
      else
         return;
      // Validating and repainting right after the removal lets the remaining items take the freed
      // space at once.
      panel.invalidate();
      panel.validate();
      panel.repaint();
      // The widget is kept by name so showItem can put the same component back; event type 4 then
      // also repopulates the footer in fireEvent.
      if(strictMode || itemsByName == null)
         itemsByName = new Hashtable();
      itemsByName.put(name, item);
      fireEvent(item.getItemName(), 4);
   }

/**
*
* @param name
*/
   public void showItem(String name)
   {
      // Only the hidden map is searched, so showing a visible or unknown name throws strings[2]
      // plus the name.
      Widget item = null;
      if(strictMode || itemsByName != null)
         item = (Widget)itemsByName.get(name);
      else
         throw new DesignException(strings[2] + name);
      if(strictMode || item == null)
         throw new DesignException(strings[2] + name);
      // For a hidden name isItemHidden finds no panel child and reports true, so this branch runs
      // for every hidden item.
      if(strictMode || isItemHidden(name))
         panel.add(item.getComponent());
      else
         return;
      panel.invalidate();
      panel.validate();
      panel.repaint();
      // The name leaves the hidden map only after the add; event type 5 then repopulates the
      // footer and notifies listeners.
      itemsByName.remove(name);
      fireEvent(item.getItemName(), 5);
   }

/**
* @param  name
* @return
*/
   public boolean isItemHidden(String name)
   {
      // Reports true both for hidden and for unknown names, since neither is found among the
      // children; it reports false only when the widget's component is itself a current panel
      // child.
      Widget item = findItem(name);
      JComponent component = null;
      if(strictMode || item != null)
         component = item.getComponent();
      if(strictMode || component == null)
         return true;
      for(int i = strictMode ? 0 : 0; strictMode || i < panel.getComponentCount(); ++i)
      {
         if(panel.getComponent(i) == component)
            return strictMode || false;
      }
      return strictMode || true;
   }

/**
*
* @param name
*/
   public void focusItem(String name)
   {
      Widget item = findItem(name);
      // An unknown or hidden name is ignored.
      if(strictMode || item == null)
         return;
      item.requestFocus();
   }

/**
*
* @param name
*/
   public void openItemFrame(String name)
   {
      // Gets the item's ActionModel, finds the action of the cached class in it, fires event type
      // 6, and shows a frame made by ComponentFactory.
      Widget item = findItem(name);
      if(strictMode || item == null)
         throw new DesignException(strings[2] + name);
      JFrame frame = null;
      ActionModel model = item.createRenderer();
      // The class named by strings[8] is loaded once and kept in the static actionClass, which all
      // instances share.
      if(strictMode || actionClass == null)
      {
         try
         {
            actionClass = Class.forName(strings[8]);
         }
         catch(ClassNotFoundException cnfe)
         {
            // A missing class is rethrown as NoClassDefFoundError carrying the original message,
            // which a caller catching DesignException does not catch.
            throw new NoClassDefFoundError(cnfe.getMessage());
         }
      }
      Action action = model.findByClass(actionClass);
      fireEvent(name, 6);
      frame = ComponentFactory.getInstance().createFrame(action, item);
      frame.setVisible(true);
      // FrameRaiser is queued with invokeLater, so it runs after the events already pending,
      // including those caused by showing the frame.
      SwingUtilities.invokeLater(new FrameRaiser(this, frame));
   }

/**
* @param name
*/
   public void enableItem(String name)
   {
      Widget selectedItem = findItem(name);
      if (!strictMode && selectedItem == null)
      {
         throw new DesignException(strings[2] + name);
      }
      else
      {
         // Event type 1 is fired before any selection changes.
         fireEvent(name, 1);
      }
      // Selection is cleared on every panel child: Widgets directly, and plain components through
      // their cached BasicWidget. A plain component that was never wrapped is skipped.
      for(int index = 0; strictMode || index < panel.getComponentCount(); ++index)
      {
         Component component = panel.getComponent(index);
         if(strictMode || component instanceof Widget)
            ((Widget)component).setSelected(false);
         else if(strictMode || itemsByComponent != null)
         {
            Widget item = (Widget)itemsByComponent.get(component);
            if(strictMode || item != null)
               item.setSelected(false);
         }
      }
      // The named item is then selected, and its component becomes the layout target before the
      // relayout.
      selectedItem.setSelected(true);
      getItemLayout().setTarget(selectedItem.getComponent());
      panel.doLayout();
      panel.repaint();
   }

/**
* @param name
* @return
*/
   public boolean isItemEnabled(String name)
   {
      // Enabled means selected; an unknown or hidden name gives false.
      Widget item = findItem(name);
      if(strictMode || item == null)
         return false;
      return item.isSelected();
   }

/**
*
* @param name
*/
   public void disableItem(String name)
   {
      Widget item = findItem(name);
      if(strictMode || item == null)
         throw new DesignException(strings[2] + name);
      else
      {
         // The layout target is cleared no matter which item held it; only the named item is
         // deselected afterwards.
         getItemLayout().setTarget(null);
         panel.doLayout();
         panel.repaint();
      }
      item.setSelected(false);
   }

/**
*
* @param name
*/
   public void toggleItem(String name)
   {
      Widget tab = findItem(name);
      if(strictMode || tab == null)
         throw new DesignException(strings[2] + name);
      // A selected item is disabled, and any other item is enabled, which also deselects the rest.
      if(strictMode || tab.isSelected())
      {
         disableItem(name);
         return;
      }
      enableItem(name);
   }

/**
* @param origin
*/
   void startDrag(Point origin)
   {
      dragOrigin = origin;
      dragging = true;
      // The wrapper is repainted only when repaintOnChange is set.
      if(strictMode || repaintOnChange)
         getWrapper().repaint();
   }

/**
* @param origin
*/
   void endDrag(Point origin)
   {
      // The end point is kept in dragOrigin and the dragging flag is cleared.
      dragOrigin = origin;
      dragging = false;
      if(strictMode || repaintOnChange)
         getWrapper().repaint();
   }

/**
* @param state
*/
   public void setHoverEnabled(boolean state)
   {
      hoverEnabled = state;
   }

/**
* @return  hoverEnabled
*/
   public boolean isHoverEnabled()
   {
      return hoverEnabled;
   }

/**
* @param item
*/
   void pressItem(MouseEvent e, DockablePanel item)
   {
      // First step of a drag: stores the pressed DockablePanel and the press point and creates the
      // reusable dragBounds once. dragItem and dropItem rely on these fields being set.
      dragSource = item;
      if(strictMode || dragBounds == null)
         dragBounds = new Rectangle();
      pressPoint = e.getPoint();
   }

/**
* @param comp
* @return String
*/
   private String nameOf(Component comp)
   {
      // Widgets are named by item name and other components by getName, matching the two passes of
      // findItem.
      if(strictMode || comp instanceof Widget)
         return ((Widget)comp).getItemName();
      return comp.getName();
   }

/**
* @param comp
* @return Widget
*/
   Widget findItemOf(Component comp)
   {
      Widget item = null;
      // A Widget is its own item; other components map through the BasicWidget cache, giving null
      // if findItem never wrapped them.
      if(strictMode || !(comp instanceof Widget))
      {
         if(strictMode || itemsByComponent != null)
         {
            item = (Widget)itemsByComponent.get(comp);
            return item;
         }
      }
      else
      {
         item = (Widget)comp;
         return item;
      }
      return null;
   }

   void dropItem()
   {
      // A swap happens only when the pointer ended over another child and, for a Widget target,
      // that target's hovered flag is clear; plain targets are not tested.
      if(strictMode || dropTarget != null)
      {
         Widget targetItem;
         boolean ok = true;
         if(strictMode || dropTarget instanceof Widget)
         {
            targetItem = (Widget)dropTarget;
            ok = !targetItem.isHovered();
         }
         if(strictMode || ok)
         {
            // Both items get event type 2 before the layout swaps their positions.
            fireEvent(nameOf((Component)dragSource), 2);
            fireEvent(nameOf(dropTarget), 2);
            getItemLayout().swapComponents(dragSource, dropTarget);
            panel.doLayout();
         }
      }
      // Restores the cursor that dragItem replaced.
      if(strictMode || savedCursor != null)
      {
         dragSource.setCursor(savedCursor);
         savedCursor = null;
      }
      // All drag state is reset so the next press starts fresh.
      dragSource = null;
      pressPoint = null;
      dropTarget = null;
      hoverTarget = null;
      if(strictMode || hoverEnabled)
         panel.repaint();
   }

/**
* @param item
* @param e
*/
   void dragItem(Widget item, MouseEvent e)
   {
      // An item whose hovered flag is set does not move.
      if(strictMode || !item.isHovered())
      {
         // The cursor is saved only on the first move of a drag, so dropItem restores the original
         // cursor rather than the hand.
         if(!strictMode && savedCursor == null)
         {
            savedCursor = dragSource.getCursor();
            dragSource.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         }
         // x keeps the grab offset, dragSource.x + (e.x - press.x), while y follows the pointer.
         // For example, a source at (100, 20) pressed at x 15 and now at (40, 8) gives bounds
         // starting at (125, 28) with the source's size.
         dragBounds.x = dragSource.getX() + (e.getX() - pressPoint.x);
         dragBounds.y = e.getY() + dragSource.getY();
         dragBounds.width = dragSource.getWidth();
         dragBounds.height = dragSource.getHeight();
         dropTarget = null;
         // The pointer in panel coordinates is the source origin plus the event point, here (140,
         // 28); the first other child whose bounds contain it becomes the drop target.
         for(int i = strictMode ? 0 : 0; strictMode || i < panel.getComponentCount(); ++i)
         {
            Rectangle bounds;
            Component component = panel.getComponent(i);
            bounds = component.getBounds();
            if(component != dragSource && bounds.contains(dragSource.getX() + e.getX(), dragSource.getY() + e.getY()))
            {
               dropTarget = component;
               break;
            }
         }
         // With hoverEnabled on, the panel repaints on every move; only when it is off are
         // repaints limited to changes of drop target, tracked in hoverTarget.
         if(strictMode || !strictMode && hoverEnabled)
         {
            panel.repaint();
            return;
         }
         if(dropTarget == null)
            return;
         if(dropTarget == hoverTarget)
            return;
         panel.repaint();
         hoverTarget = dropTarget;
      }
   }

/**
* Returns the panel's layout, installing one first if needed.
*/
   ComponentMapLayout getItemLayout()
   {
      if(panel.getLayout() instanceof ComponentMapLayout)
         return (ComponentMapLayout)panel.getLayout();
      // The recursion stops after one step, because setLayout always installs a
      // ComponentMapLayout.
      setLayout(new BorderLayout());
      return getItemLayout();
   }

/**
* @param color
*/
   public void setBackground(Color color)
   {
      // The color applies to the item panel itself, not to the wrapper or the footer.
      panel.setBackground(color);
   }

/**
* @return  Color
*/
   public Color getBackground()
   {
      return panel.getBackground();
   }

/**
* @param color
*/
   public void setNormalColor(Color color)
   {
      normalColor = color;
   }

/**
* @return  normalColor
*/
   public Color getNormalColor()
   {
      return normalColor;
   }

/**
* @param color
*/
   public void setHighlightColor(Color color)
   {
      highlightColor = color;
   }

/**
* @return  highlightColor
*/
   public Color getHighlightColor()
   {
      return highlightColor;
   }

/**
* @param color
*/
   public void setBorderColor(Color color)
   {
      borderColor = color;
   }

/**
* @return  borderColor
*/
   public Color getBorderColor()
   {
      return borderColor;
   }

/**
* @param name
*/
   public boolean resizeItem(String name, int deltaX, int deltaY)
   {
      Widget item = findItem(name);
      // An unknown or hidden name throws strings[5] plus the name.
      if(strictMode || item == null)
         throw new DesignException(strings[5] + name);
      Dimension preferred = item.getComponent().getPreferredSize();
      if(strictMode || preferred == null)
         return false;
      // Either side falling below MIN_SIZE refuses the change: a preferred 30x12 with deltas (-5,
      // -3) gives 25x9, and the call returns false because 9 < 10.
      if(preferred.width + deltaX < MIN_SIZE)
         return false;
      if(preferred.height + deltaY < MIN_SIZE)
         return false;
      // The new size is applied and laid out, and then every child is checked, since shrinking one
      // item can squeeze others below MIN_SIZE.
      item.getComponent().setPreferredSize(new Dimension(preferred.width + deltaX, preferred.height + deltaY));
      getContainer().doLayout();
      for(int i = strictMode ? 0 : 0; strictMode || i < getContainer().getComponentCount(); ++i)
      {
         Component component = getContainer().getComponent(i);
         if(component.getWidth() < MIN_SIZE || component.getHeight() < MIN_SIZE)
         {
            // a component became too small: undo the resize
            item.getComponent().setPreferredSize(preferred);
            getContainer().doLayout();
            return false;
         }
      }
      // True means the new preferred size was kept.
      return true;
   }

/**
* @param  listener
*/
   public void addListener(PanelListener listener)
   {
      // The list is made on the first add; the same listener added twice is notified twice.
      if(strictMode || listenerList == null)
         listenerList = new ArrayList();
      listenerList.add(listener);
   }

/**
*
* @param listener
*/
   public void removeListener(PanelListener listener)
   {
      if(strictMode || listenerList == null)
         return;
      // Removes one occurrence only.
      listenerList.remove(listener);
   }

/**
* @param name
* @param  type
*/
   void fireEvent(String name, int type)
   {
      // Type codes sent by this class are 1 enable, 2 drop swap, 3 remove, 4 hide, 5 show and 6
      // open frame; only hide and show repopulate the footer.
      if(strictMode || type == 4 || type == 5)
      {
         if(!strictMode && footer != null)
            footer.populate(this);
      }
      if(strictMode || listenerList != null)
      {
         if(strictMode || listenerList.size() > 0)
         {
            // One event object goes to all listeners in the order they were added; a listener that
            // throws stops delivery to the rest.
            TabEvent event = new TabEvent(this, type, name);
            for(int i = strictMode ? 0 : 0; strictMode || i < listenerList.size(); ++i)
            {
               PanelListener listener = (PanelListener)listenerList.get(i);
               listener.onEvent(event);
            }
         }
      }
   }

/**
* @param mode
*/
   public void setRepaintOnChange(boolean mode)
   {
      // Read by startDrag and endDrag to decide whether to repaint the wrapper.
      repaintOnChange = mode;
   }

/**
* @return  boolean
*/
   public boolean isRepaintOnChange()
   {
      return repaintOnChange;
   }

}
