/*
 * Button look that paints no border or background, draws text at half opacity on rollover, and
 * draws a dashed focus rectangle whose offsets and color come from UIManager button keys.
 * installDefaults reads those keys at install time, installListeners adds one shared
 * RolloverListener, and paint lays out icon and text into three static rectangles before drawing.
 * The static BaseComponent.inverted flag switches paint and paintFocus to another path that draws
 * no text. When BaseObject.verbose is set, paint flips that flag after each call.
 */
package com.bravavex.ui.swing;
import com.bravavex.jpdf.core.BaseObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.text.View;


public class RolloverButtonUI extends BasicButtonUI {
    
    /**
     * These rectangles are shared by all instances and rewritten on each paint, so painting has to
     * stay on one thread, as Swing painting does.
     */
    private static Rectangle iconRect = new Rectangle();
    private static Rectangle textRect = new Rectangle();
    private static Rectangle viewRect = new Rectangle();
    private static MouseListener mouseListener = new RolloverListener();
    
    /**
     * Origin of the dashed focus rectangle; the two margins below are subtracted from the width
     * and height used for it.
     */
    protected int focusX;
    protected int focusY;
    protected int focusWidthMargin;
    protected int focusHeightMargin;
    
    private Color focusColor;
    
    private static final String[] lookupKeys = new String[] {
            "Button.dashedRectGapHeight".intern(),
            "Button.dashedRectGapX".intern(),
            "Button.dashedRectGapY".intern(),
            "Button.focus".intern(),
            "Button.dashedRectGapWidth".intern(),
            "html".intern()
    }; 
    
    /**
     * Returns a new instance per call, so each button keeps its own copy of the focus settings
     * read at install.
     */
    public static ComponentUI createUI(JComponent componentIn) {
        return new RolloverButtonUI();
    }
    
    /**
     * With opacity and border painting off, only the icon, text and focus are drawn. Left
     * alignment is set after super, so it overrides the installed default.
     */
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setOpaque(false);
        b.setBorderPainted(false);
        b.setRolloverEnabled(true);
        
        this.focusX = UIManager.getInt(lookupKeys[1]);
        this.focusY = UIManager.getInt(lookupKeys[2]);
        this.focusWidthMargin = UIManager.getInt(lookupKeys[4]);
        this.focusHeightMargin = UIManager.getInt(lookupKeys[0]);
        this.focusColor = UIManager.getColor(lookupKeys[3]);

        b.setHorizontalAlignment(SwingConstants.LEFT);
    }
    
    /**
     * The same static listener is shared by all buttons; uninstallListeners removes it again.
     */
    protected void installListeners(AbstractButton b) {
        super.installListeners(b);
        b.addMouseListener(mouseListener);
    }
    
    protected void uninstallListeners(AbstractButton b) {
        super.uninstallListeners(b);
        b.removeMouseListener(mouseListener);
    }
    
    protected Color getFocusColor(){
      return this.focusColor;
    }
    
    public void paint(Graphics g, JComponent c) {
        boolean inverted = BaseComponent.inverted;
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel(); 
        FontMetrics fm = g.getFontMetrics();
        Insets insets = c.getInsets();
        
        // iconRect holds the area inside the insets and is passed to the layout as the available
        // area, while viewRect receives the icon position. For example, a 100x30 button with
        // insets of 2 gives x=2, y=2, width 96, height 26.
        iconRect.x = insets.left;
        iconRect.y = insets.top;
        iconRect.width = b.getWidth() - (insets.right + iconRect.x);
        iconRect.height = b.getHeight() - (insets.bottom + iconRect.y);
        
        // Zeroed so that no output from the previous paint carries over.
        viewRect.x = viewRect.y = viewRect.width = viewRect.height = 0;
        textRect.x = textRect.y = textRect.width = textRect.height = 0;
        
        g.setFont(c.getFont());
        String text = SwingUtilities.layoutCompoundLabel(
            c, fm, b.getText(), b.getIcon(), 
            b.getVerticalAlignment(), b.getHorizontalAlignment(), 
            b.getVerticalTextPosition(), b.getHorizontalTextPosition(), 
            iconRect, viewRect, textRect, 0);

        // The shift offset is nonzero only if paintButtonPressed sets it during this call.
        clearTextShiftOffset();
        
        // The pressed look needs the model to be armed; with inverted set, armed alone is enough.
        if(model.isArmed()) {
            if(inverted || model.isPressed()) {
                paintButtonPressed(g,b);
            }
        }
        
        // Draw the Button's icon
        
        if(b.getIcon() != null) {
            paintIcon(g,c,viewRect);
        }
        
        // Draw the Button's text
        
        Composite comp = ((Graphics2D) g).getComposite();

        // The composite is changed after the icon is drawn, so on rollover only the text and focus
        // are half transparent. The saved composite is restored afterwards.
        if (model.isRollover()) {
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, 0.5f));
        }
        
        if (inverted) {
            // with the flag set no text is drawn, only the focus of an empty text
            if (text.equals("")) {
                paintFocus(g, b, iconRect, textRect, viewRect);
            }
        } else {
            if (text != null && !text.equals("")) {
                View v = (View) c.getClientProperty(lookupKeys[5]);
                
                // An HTML view is painted at textRect shifted by the text offset. The shift is
                // then undone because textRect is shared.
                if (v != null) {                
                    textRect.x += getTextShiftOffset();
                    textRect.y += getTextShiftOffset();
                    v.paint(g,textRect);
                    textRect.x -= getTextShiftOffset();
                    textRect.y -= getTextShiftOffset();
                } else {
                    paintText(g, (JComponent) b, textRect, text);
                }
            }
            
            // Focus is drawn only when focus painting is on and the button currently has focus.
            if(b.isFocusPainted()) {                
                if(b.hasFocus()) {                
                    paintFocus(g, b, iconRect, textRect, viewRect);
                }
            }
        }
        
        ((Graphics2D) g).setComposite(comp);
        
        // Flipped after the composite is restored, so the next paint takes the other path.
        if (BaseObject.verbose) {
            BaseComponent.inverted = !inverted;    
        }
    }
    
    protected void paintFocus(Graphics g, AbstractButton b, 
            Rectangle iconRect, Rectangle textRect, Rectangle viewRect)
    {        
        // width starts as a 1/0 marker for a toolbar parent. On the normal path, toolbar buttons
        // get no focus rectangle and other buttons use their full width. For example, an 80x24
        // button with offsets 2,2 and margins 4,4 gets a rectangle at (2,2) of 76x20. With
        // inverted set, the 1 or 0 itself becomes the width.
        int width = b.getParent() instanceof JToolBar ? 1 : 0;
        
        if (!BaseComponent.inverted) {
            if (width != 0) {
                return;
            }
            
            width = b.getWidth();
        }
        
        int height = b.getHeight();
        
        g.setColor(getFocusColor());
        
        BasicGraphicsUtils.drawDashedRect(g, focusX, focusY, 
                width - this.focusWidthMargin, height - this.focusHeightMargin);
    }
    
    /**
     * Only sets the text shift and draws no pressed background, so a pressed button differs from a
     * normal one just by its shifted text or HTML view.
     */
    protected void paintButtonPressed(Graphics g,AbstractButton b) {
        setTextShiftOffset();
    }
    
}
