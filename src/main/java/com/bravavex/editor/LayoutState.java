package com.bravavex.editor;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Class to store and restore ComponentMap layout state.
 */
class LayoutState implements Persistable {
   /**
    * Capture the specified control panel's layout state.
    */
   void capture(ControlPanel pPanel) {
      final ComponentMapLayout layout = pPanel.getItemLayout();
      final DockablePanel target = (DockablePanel) pPanel.getItemLayout().target;

      // Get the layout name
      if (target != null) {
         // There is a layout
         layoutName = target.getName();
      }

      // Add component bounds
      if (layout.componentKeys != null && layout.keyBounds != null) {
         // Components are registered and have bounds
         bounds = new Hashtable();
         final Enumeration components = layout.componentKeys.keys();
         while (components.hasMoreElements()) {
            // Get key
            final JComponent component = (JComponent) components.nextElement();
            if (component instanceof DockablePanel) {
               // Have name and valid component: get bounds then add to map
               final String name = ((DockablePanel) component).getName();
               final Object key = layout.componentKeys.get(component);
               final Rectangle r = (Rectangle) layout.keyBounds.get(key);
               if (r != null) {
                  // Have valid bounds; copy them
                  bounds.put(name, new Rectangle((Rectangle) r));
               }
            }
         }
      }

      // Now copy partnerships
      if (layout.partners != null) {
         // Have links; register them
         links = new Hashtable();
         final Enumeration linked = layout.partners.keys();
         while (linked.hasMoreElements()) {
            // Get key
            final JComponent component = (JComponent) linked.nextElement();
            if (component instanceof DockablePanel) {
               if (layout.partners.get((DockablePanel) component) instanceof DockablePanel) {
                  // Have link: copy it
                  final DockablePanel first = (DockablePanel) component;
                  final DockablePanel second = (DockablePanel) layout
                     .partners.get(first);
                  links.put(first.getName(), second.getName());
               }
            }
         }
      }

      // Add widget bounds
      for (
         int ii = 0;
         ii < pPanel.panel.getComponentCount();
         ii++
      ) {
         final Component c = pPanel.panel.getComponent(ii);
         if (c instanceof DockablePanel) {
            // Have a widget
            final DockablePanel panel = (DockablePanel) c;
            if (panel.savedBounds != null) {
               // Have bounds to store
               if (colors == null) {
                  // Lazy creation
                  colors = new Hashtable();
               }
               colors.put(panel.getName(), panel.savedBounds);
            }
         }
      }
   }

   /**
    * Restore state.
    */
   void restore(final ControlPanel pPanel) {
      // Get layout
      final ComponentMapLayout layout = pPanel.getItemLayout();

      // Restore layout
      if (layoutName != null) {
         try {
            pPanel.enableItem(layoutName);
         } catch (RuntimeException e) {
            // Layout could not be selected; go on with the rest
         }
      } else {
         // No layout was captured
         layout.target = null;
      }

      // Restore bounds
      if (bounds != null) {
         // Restore bounds
         layout.keyBounds = new Hashtable();
         final Enumeration savedBounds = bounds.keys();
         while (savedBounds.hasMoreElements()) {
            // Get next saved panel
            final String name = (String) savedBounds.nextElement();
            final Rectangle b = new Rectangle((Rectangle) bounds.get(name));

            // Copy bounds directly into layout
            final JComponent component;
            final Widget tmp = pPanel.findItem(name);
            if (tmp != null) {
               // Have a component
               component = tmp.getComponent();
            } else {
               component = null;
            }
            if (component != null) {
               // Attempt to retrieve component reference
               layout.keyBounds.put(layout.componentKeys.get(component), b);
            } else {
               // Update error log
               System.err.println(warningPrefix + name);
            }
         }
      }

      // Restore links
      if (links != null) {
         // Have links to restore
         layout.partners = new Hashtable();
         final Enumeration bindings = links.keys();
         while (bindings.hasMoreElements()) {
            // Get key and next binding
            String linkKey = (String) bindings.nextElement();
            String linkValue = (String) links.get(linkKey);

            // Now have name of each component to resolve
            Widget tmp = pPanel.findItem(linkKey);
            Widget tmp2 = pPanel.findItem(linkValue);
            JComponent left = null;
            JComponent right = null;

            // Resolved first name
            if (tmp != null) {
               // Check second panel
               if (tmp2 != null) {
                  // Both panels exist
                  left = tmp.getComponent();
                  right = tmp2.getComponent();
               }
            }
            if (left != null && right != null) {
               // Copy link to layout
               layout.partners.put(left, right);
            }

         }
      }

      // Restore Widget bounds
      if (colors == null) {
         return;
      }
      final Enumeration pairs = colors.keys();
      while (pairs.hasMoreElements()) {
         // Obtain next packed bounds
         final String key = (String) pairs.nextElement();

         // Resolve panel reference
         Widget target = pPanel.findItem(key);
         if (target != null) {
            target.setBounds((Rectangle) colors.get(key));
         }
      }
   }

   /**
    * Default warning prefix.
    */
   private static final String warningPrefix;

   static {
      // Decode the prefix text
      final char[] chars = "".toCharArray();
      for (int ii = 0; ii < chars.length; ii++) {
         final int key;
         switch (ii % 5) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 120;
               break;
            case 2:
               key = 21;
               break;
            case 3:
               key = 43;
               break;
            default:
               key = 25;
               break;
         }
         chars[ii] = (char) (chars[ii] ^ key);
      }
      warningPrefix = new String(chars).intern();
   }

   /**
    * Original layout.
    */
   private String layoutName;

   /**
    * Soft links.
    */
   private Hashtable links;

   /**
    * Layout bounds keyed by panel name.
    */
   private Hashtable bounds;

   /**
    * Saved widget bounds keyed by panel name.
    */
   private Hashtable colors;
}
