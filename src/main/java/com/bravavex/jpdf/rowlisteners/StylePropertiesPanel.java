/*
 * A Swing panel that edits how a form field looks: border, fill and text colours, dash style,
 * corner style, border width and font. Lazy getters build each control, and initLayout places them
 * in two titled sub-panels at construction. loadFrom copies a field into the controls, saveTo
 * writes them back, and refreshEnabledState enables the dash and corner combos only when a border
 * colour is set. Every getter, loadFrom and saveTo read the static RowTableEditor.state: the full
 * path runs only while it is zero. loadFrom raises that counter when BaseObject.verbose is set.
 * Label texts, tooltips and layout constraints come from labelTexts, mostly through Messages.get.
 */
package com.bravavex.jpdf.rowlisteners;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.forms2.FormField;
import com.bravavex.jpdf.forms2.FormFieldBase;
import com.bravavex.jpdf.layout.ColumnFlowLayout;
import com.bravavex.jpdf.ui.layout.ConstraintLayout;
import com.bravavex.jpdf.ui2.ColorComboBox;

import java.awt.Color;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

final class StylePropertiesPanel extends JPanel implements PropertyEditor
{
  /**
   * Stands for a zero border width: loadFrom shows it for width 0 and saveTo turns it back into 0.
   */
  private static final String emptyValue = Messages.get(xorToString(toXorChars("")));
  
  private static final String solidValue = Messages.get(xorToString(toXorChars("")));
  private static final String dashedValue = Messages.get(xorToString(toXorChars("")));
  private static final String dottedValue = Messages.get(xorToString(toXorChars("")));
  /**
   * The order here matches the style numbers that loadFrom and saveTo use: solid is 1, dashed is 2
   * and dotted is 3.
   */
  private static final String dashValues[] = { solidValue, dashedValue, dottedValue};
  
  private static final String cornerRoundValue = Messages.get(xorToString(toXorChars("")));
  private static final String cornerBevelValue = Messages.get(xorToString(toXorChars("")));
  private static final String cornerMiterValue = Messages.get(xorToString(toXorChars("")));
  private static final String cornerNoneValue = Messages.get(xorToString(toXorChars("")));
  private static final String cornerDefaultValue = Messages.get(xorToString(toXorChars("")));
  
    private JPanel colorPanel = null;

    private JPanel sizePanel = null;

    private JLabel borderColorLabel = null;

    private ColorComboBox borderColorPicker = null;

    private JLabel fillColorLabel = null;

    private JComboBox<String> dashCombo = null;

    private JLabel opacityLabel = null;

    private ColorComboBox fillColorPicker = null;

    private JLabel fontLabel = null;

    private JComboBox<String> cornerCombo = null;

    private JLabel widthLabel = null;

    private JComboBox<Object> widthCombo = null;
  
    private JLabel heightLabel = null;
  
    private ColorComboBox textColorPicker = null;

    private JLabel styleLabel = null;

    private JComboBox<String> fontCombo = null;
    
    /**
     * The fourteen standard PDF font names offered in the editable font combo. loadFrom selects
     * the field's value string and saveTo writes the selection back.
     */
    private static final String [] fontNames = { 
      PdfNames.COURIER.toString(), PdfNames.COURIER_BOLD.toString(), PdfNames.COURIER_OBLIQUE.toString(), PdfNames.COURIER_BOLD_OBLIQUE.toString(), 
      PdfNames.HELVETICA.toString(), PdfNames.HELVETICA_BOLD.toString(), PdfNames.HELVETICA_OBLIQUE.toString(), PdfNames.HELVETICA_BOLD_OBLIQUE.toString(), 
      PdfNames.TIMES_ROMAN.toString(), PdfNames.TIMES_BOLD.toString(), PdfNames.TIMES_ITALIC.toString(), PdfNames.TIMES_BOLD_ITALIC.toString(), 
      PdfNames.SYMBOL.toString(), PdfNames.ZAPF_DINGBATS.toString() };
    
	/**
	 * Width choices, with emptyValue first for zero. saveTo passes any other selected or typed
	 * entry to Integer.parseInt.
	 */
	private static final Object widthValues[] = {
		emptyValue, 
		"", "", "",
		xorToString(toXorChars("")), 
		xorToString(toXorChars("")), 
		xorToString(toXorChars("")), 
		xorToString(toXorChars("")), 
		xorToString(toXorChars("")), 
		xorToString(toXorChars(""))};
	/**
	 * A position in this array is the field's corner index: loadFrom selects by getCornerIndex and
	 * saveTo stores getSelectedIndex.
	 */
	private static String cornerValues[] = {
		cornerRoundValue, 
		cornerMiterValue, 
		cornerBevelValue, 
		cornerNoneValue, 
		cornerDefaultValue};

    /**
     * This is the default constructor
     */
    public StylePropertiesPanel()
    {
        super();
        initLayout();
    }

    private ColorComboBox getBorderColorPicker()
    {
      // Like every getter here, it creates the control only while the state counter is zero. Once
      // a control exists, later calls return it whatever the counter holds.
      if (borderColorPicker == null & RowTableEditor.state == 0)
      {
        borderColorPicker = new ColorComboBox();
        // This is the only picker given an ItemApplyListener. The fill and text pickers get none.
        borderColorPicker.addItemListener(new ItemApplyListener(this));
        
      }
      return borderColorPicker;
    }

    /**
     * Each label sits just before the control added after it, whatever its field name suggests.
     * fillColorLabel precedes the dash combo, opacityLabel the fill picker and fontLabel the
     * corner combo.
     */
    private JPanel getColorPanel()
    {
      if (colorPanel == null & RowTableEditor.state == 0)
      {
        borderColorLabel = new JLabel();
        borderColorLabel.setText(Messages.get(labelTexts[11]));
        fillColorLabel = new JLabel();
        fillColorLabel.setText(Messages.get(labelTexts[12]));
        opacityLabel = new JLabel();
        opacityLabel.setText(Messages.get(labelTexts[9]));
        fontLabel = new JLabel();
        fontLabel.setText(Messages.get(labelTexts[13]));
        
        colorPanel = new JPanel();
        colorPanel.setLayout(new ConstraintLayout());
        colorPanel.setBorder(BorderFactory.createTitledBorder(null, Messages.get(labelTexts[10]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        colorPanel.add(borderColorLabel, "");
        colorPanel.add(getBorderColorPicker(), labelTexts[5]);
        colorPanel.add(fillColorLabel, labelTexts[5]);
        colorPanel.add(getDashCombo(), labelTexts[5]);
        colorPanel.add(opacityLabel, labelTexts[1]);
        colorPanel.add(getFillColorPicker(), labelTexts[5]);
        colorPanel.add(fontLabel, labelTexts[5]);
        colorPanel.add(getCornerCombo(), labelTexts[5]);
      }
      return colorPanel;
    }

    private ColorComboBox getFillColorPicker()
    {
      if (fillColorPicker == null & RowTableEditor.state == 0)
      {
        fillColorPicker = new ColorComboBox();
      }
      return fillColorPicker;
    }

    private ColorComboBox getTextColorPicker()
    {
      if (textColorPicker == null & RowTableEditor.state == 0)
      {
        textColorPicker = new ColorComboBox();
      }
      return textColorPicker;
    }
    /**
     * Pairs widthLabel with the width combo, heightLabel with the text colour picker and
     * styleLabel with the font combo.
     */
    private JPanel getSizePanel()
    {
      if (sizePanel == null & RowTableEditor.state == 0)
      {
        widthLabel = new JLabel();
        widthLabel.setText(Messages.get(labelTexts[6]));
        heightLabel = new JLabel();
        heightLabel.setText(Messages.get(labelTexts[3]));
        styleLabel = new JLabel();
        styleLabel.setText(Messages.get(labelTexts[7]));
        sizePanel = new JPanel();
        sizePanel.setLayout(new ConstraintLayout());
        sizePanel.setBorder(BorderFactory.createTitledBorder(null, Messages.get(labelTexts[2]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        sizePanel.add(widthLabel, labelTexts[8]);
        sizePanel.add(getWidthCombo(), labelTexts[5]);
        sizePanel.add(heightLabel, labelTexts[5]);
        sizePanel.add(getTextColorPicker(), labelTexts[5]);
        sizePanel.add(styleLabel, labelTexts[1]);
        sizePanel.add(getFontCombo(), labelTexts[4]);
        
      }
      return sizePanel;
    }

    private JComboBox<String> getFontCombo()
    {
      if (fontCombo == null & RowTableEditor.state == 0)
      {
        fontCombo = new JComboBox<String>();
        fontCombo.setModel(new DefaultComboBoxModel<String>(fontNames));
        fontCombo.setToolTipText(Messages.get(labelTexts[0]));
        // Being editable, the combo accepts font names that are not in the list, and saveTo stores
        // whatever String is selected.
        fontCombo.setEditable(true);
      }
      return fontCombo;
    }
    private JComboBox<Object> getWidthCombo()
    {
      if (widthCombo == null & RowTableEditor.state == 0)
      {
    	    	widthCombo = new JComboBox<Object>();
    	    	widthCombo.setModel(new DefaultComboBoxModel<Object>(widthValues));
        widthCombo.setToolTipText(Messages.get(labelTexts[16]));
        // A typed width must be an integer string or emptyValue, because saveTo parses it with
        // Integer.parseInt, which throws NumberFormatException on anything else.
        widthCombo.setEditable(true);

      }
      return widthCombo;
    }

    private JComboBox<String> getCornerCombo()
    {
		if(cornerCombo == null & RowTableEditor.state == 0)
        {
            cornerCombo = new JComboBox<String>();        	
            cornerCombo.setModel(new DefaultComboBoxModel<String>(cornerValues));
            cornerCombo.setToolTipText(Messages.get(labelTexts[14]));
        }
        return cornerCombo;
    }
    private JComboBox<String> getDashCombo()
    {
      if (dashCombo == null & RowTableEditor.state == 0)
      {
          dashCombo = new JComboBox<String>();
          dashCombo.setModel(new DefaultComboBoxModel<String>(dashValues));
          dashCombo.setToolTipText(Messages.get(labelTexts[15]));
      }
      return dashCombo;
    }
    private static final String [] labelTexts = {
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")), 
    	xorToString(toXorChars("")) };
    
    /**
     * For input shorter than two characters, XORs the first character with 'h', the key used at
     * every fifth position by xorToString. Longer input is returned unchanged.
     */
    private static char[] toXorChars(String s) {
		char chars[] = s.toCharArray();
        if(chars.length < 2)
        	chars[0] = (char) (chars[0]^'h');
        return chars;
}
    
	/**
	 * XORs each character in place with a key that cycles through five fixed values by position
	 * modulo 5, then interns the result. For example, position 7 uses ','.
	 */
	private static String xorToString(char value[]) {
		char chars[]=value;
		int xorValue;
		for(int i = 0, c = chars.length; c > i; i++) {
			switch(i%5) {
			case 0: xorValue = 0x17; break;
			case 1: xorValue = '}'; break;
			case 2: xorValue = ','; break;
			case 3: xorValue = 'w'; break;
			default: xorValue = 'h';
			}
			chars[i] = (char)(chars[i] ^ xorValue);
		}
		return (new String(chars)).intern();
	}

    /**
     * While the counter is zero, style 1 selects solid, 2 dashed and anything else dotted. Style 0
     * sets the border picker to its SECOND_ITEM_LABEL item and leaves the border colour and corner
     * alone. Any other style copies both.
     */
    public void loadFrom(FormField field) throws PdfException, IOException {
      int state = RowTableEditor.state;
      int style = field.getStyle();
      // a raised state counter takes a reduced path through this method
      if (state == 0 && style == 1) {
    	  getDashCombo().setSelectedItem(solidValue);
      } else if (style == (state == 0 ? 2 : 1)) {
    	  getDashCombo().setSelectedItem(dashedValue);
    	  // On the nonzero path a style of 1 first selects dashed and then dotted, so dotted is
    	  // what remains.
    	  if (state != 0)
    	    getDashCombo().setSelectedItem(dottedValue);
      } else {
          getDashCombo().setSelectedItem(dottedValue);
      }
      if(style == 0) {
    	    getBorderColorPicker().setSelectedItem(ColorComboBox.SECOND_ITEM_LABEL);
        if(state != 0){      
		    getBorderColorPicker().setColor(field.getBorderColor());
	        getCornerCombo().setSelectedIndex(field.getCornerIndex());
	      }
      } else {
        getBorderColorPicker().setColor(field.getBorderColor());
        getCornerCombo().setSelectedIndex(field.getCornerIndex());
      } 
    	getFillColorPicker().setColor(field.getFillColor());
    	getTextColorPicker().setColor(field.getTextColor());
    	
      // The cast truncates, so a width of 2.7 shows as "2". A width of 0 shows emptyValue only
      // while the counter is zero.
      int borderWidth = (int)field.getBorderWidth();
      String width = borderWidth == 0 && state == 0 ? emptyValue : String.valueOf(borderWidth); 
    	getWidthCombo().setSelectedItem(width);
    	String font = field.getValueString();    	
      if(state == 0){
        getFontCombo().setSelectedItem(font);
        // A FormFieldBase field keeps its font combo disabled, so saveTo will not overwrite its
        // value string.
        if(field instanceof FormFieldBase)
        	getFontCombo().setEnabled(false);
      }else{
    	  getFontCombo().setEnabled(false);
      }
      // After this increment, every getter, loadFrom and saveTo take their reduced paths.
      if(BaseObject.verbose)
        RowTableEditor.state = state + 1;
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initLayout()
    {
        // The colour panel is added before the size panel, so it comes first in the column.
        this.setLayout(new ColumnFlowLayout());
        this.setSize(443, 336);
        this.add(getColorPanel(), null);
        this.add(getSizePanel(), null);
    }
    public void refreshEnabledState() {
      // While the counter is zero, nothing is recomputed unless the border picker's consumeChanged
      // reports true.
      if(RowTableEditor.state == 0 && !borderColorPicker.consumeChanged())
        return;
      Color color = this.borderColorPicker.getColor();
      // A null border colour disables both combos. saveTo skips disabled combos, so the field's
      // style and corner index then stay as they are.
      dashCombo.setEnabled(color != null);
      cornerCombo.setEnabled(color != null);
    }
    
    public void saveTo(FormField field) throws PdfException, IOException {
      int state = RowTableEditor.state;
      String width;
      Color fillColor = getFillColorPicker().getColor();
      // The reduced path writes the font only when the fill colour equals the field's text colour.
      // It sets the border width to 1 for emptyValue and to 0 for anything else.
      if (state != 0) {
        // reduced path taken once the state counter has been raised
        if (fillColor.equals(field.getTextColor()))
          field.setValueString(((String)getFontCombo().getSelectedItem()));
        width = (String) getWidthCombo().getSelectedItem();
        field.setBorderWidth((float)(width.equals(emptyValue) ? 1 : 0));
        return;
      }
      // Each colour is copied only when the picker holds one and it differs from the field's. A
      // picker without a colour leaves the field's colour untouched.
      if (fillColor != null && !fillColor.equals(field.getFillColor()))
        field.setFillColor(fillColor);
      Color BorderColor = getBorderColorPicker().getColor();
      if (BorderColor != null && !BorderColor.equals(field.getBorderColor()))
        field.setBorderColor(BorderColor);
      Color textColor = getTextColorPicker().getColor();
      if (textColor != null && !textColor.equals(field.getTextColor()))
        field.setTextColor(textColor);
      if (getCornerCombo().isEnabled()) {
        int pos = getCornerCombo().getSelectedIndex();
        if(pos != field.getCornerIndex())
          field.setCornerIndex(pos);
      }
      if (getDashCombo().isEnabled()) {
        String dash = (String) getDashCombo().getSelectedItem();
        // the combo holds the constant instances themselves, so identity is compared
        int style = dash == solidValue ? 1 : (dash == dashedValue ? 2 : 3);
        if(field.getStyle() != style)
          field.setStyle(style);
      }
      // The font combo is enabled only when loadFrom left it so. Fields that disable it keep their
      // value string.
      if(getFontCombo().isEnabled())
        field.setValueString(((String)getFontCombo().getSelectedItem()));
      width = (String) getWidthCombo().getSelectedItem();
      // For example, "3" is stored as 3.0f and emptyValue as 0.0f.
      int w = width.equals(emptyValue) ? 0 : Integer.parseInt(width);
      field.setBorderWidth((float)w);
    }
}
