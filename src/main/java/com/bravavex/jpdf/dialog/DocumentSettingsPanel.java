/*
 * Builds the one settings tab that edits a TextShape's border width, border color, dash style,
 * fill color, text color, font size and font name. Two titled sub-panels and their controls are
 * made lazily by getter methods, which create a component on the first call and return the same
 * one afterwards. loadSettings maps the shape's numbers onto combo selections and saveSettings
 * maps them back. The border color picker's listener drives updateEnabledState, and saveSettings
 * writes width and dash style only while those combos are enabled.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.BaseObject;
import com.bravavex.jpdf.core.PdfNames;
import com.bravavex.jpdf.layout.ColumnFlowLayout;
import com.bravavex.jpdf.ui.layout.ConstraintLayout;
import com.bravavex.jpdf.shape.TextShape;
import com.bravavex.jpdf.ui2.ColorComboBox;

import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

final class DocumentSettingsPanel extends JPanel implements SettingsPage
{
	/**
	 * All component fields stay null until the matching getter or getLeftPanel/getRightPanel first
	 * runs from buildUi.
	 */
	private JPanel leftPanel = null;
	private JPanel rightPanel = null;
	private JLabel firstLabel = null;
	private ColorComboBox colorPicker = null;
	private JLabel secondLabel = null;
	private JComboBox optionCombo = null;
	private JLabel thirdLabel = null;
	private ColorComboBox fillColorPicker = null;
	private JLabel fourthLabel = null;
	private JComboBox styleCombo = null;
	private JLabel seventhLabel = null;
	private JComboBox sizeCombo = null;
	private JLabel sixthLabel = null;
	private ColorComboBox textColorPicker = null;
	private JLabel fifthLabel = null;
	private JComboBox presetCombo = null;

	/**
	 * This is the default constructor
	 */
	public DocumentSettingsPanel()
	{
		super();
		boolean guard = SettingsDialog.guard;
		// This only builds the controls; the owner must call loadSettings afterwards to fill them,
		// as SettingsDialog.init does.
		buildUi();
		if( guard )
			BaseObject.verbose = !BaseObject.verbose;
	}

	/**
	 * This method initializes colorPicker
	 *
	 * @return ColorComboBox
	 */
	private ColorComboBox getColorPicker()
	{
		if( !SettingsDialog.guard && colorPicker == null )
		{
			colorPicker = new ColorComboBox();
			// The listener is attached once, at creation. updateEnabledState reads optionCombo and
			// styleCombo straight from their fields, and getLeftPanel creates both of them after
			// this picker.
			colorPicker.addItemListener( new ColorSelectionListener(this) );
		}
		return colorPicker;
	}

	/**
	 * This method initializes leftPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftPanel()
	{
		if( !SettingsDialog.guard && leftPanel == null )
		{
			fourthLabel = new JLabel();
			fourthLabel.setText( Messages.translate( labelKeys[9] ) );
			thirdLabel = new JLabel();
			thirdLabel.setText( Messages.translate( labelKeys[3] ) );
			secondLabel = new JLabel();
			secondLabel.setText( Messages.translate( labelKeys[5] ) );
			firstLabel = new JLabel();
			firstLabel.setText( Messages.translate( labelKeys[6] ) );
			leftPanel = new JPanel();
			// The order of the add calls fixes the order on screen. Each second argument is a
			// constraint string from labelKeys that ConstraintLayout reads, so changing an index
			// in labelKeys changes both label texts and layout.
			leftPanel.setLayout( new ConstraintLayout() );
			// A null border, font and color tell BorderFactory to use the look-and-feel defaults
			// for the titled border.
			leftPanel.setBorder( BorderFactory.createTitledBorder( null, Messages.translate( labelKeys[4] ), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null ) );
			leftPanel.add( firstLabel, "" );
			leftPanel.add( getColorPicker(), labelKeys[8] );
			leftPanel.add( secondLabel, labelKeys[8] );
			leftPanel.add( getOptionCombo(), labelKeys[8] );
			leftPanel.add( thirdLabel, labelKeys[7] );
			leftPanel.add( getFillColorPicker(), labelKeys[8] );
			leftPanel.add( fourthLabel, labelKeys[8] );
			leftPanel.add( getStyleCombo(), labelKeys[8] );
		}
		return leftPanel;
	}

	/**
	 * This method initializes fillColorPicker
	 *
	 * @return ColorComboBox
	 */
	private ColorComboBox getFillColorPicker()
	{
		if( !SettingsDialog.guard && fillColorPicker == null )
			fillColorPicker = new ColorComboBox();
		return fillColorPicker;
	}

	/**
	 * This method initializes textColorPicker
	 *
	 * @return ColorComboBox
	 */
	private ColorComboBox getTextColorPicker()
	{
		if( !SettingsDialog.guard && textColorPicker == null )
			textColorPicker = new ColorComboBox();
		return textColorPicker;
	}
	/**
	 * This method initializes rightPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightPanel()
	{
		if( !SettingsDialog.guard && rightPanel == null )
		{
			fifthLabel = new JLabel();
			fifthLabel.setText( Messages.translate( labelKeys[16] ) );
			sixthLabel = new JLabel();
			sixthLabel.setText( Messages.translate( labelKeys[13] ) );
			seventhLabel = new JLabel();
			seventhLabel.setText( Messages.translate( labelKeys[14] ) );
			rightPanel = new JPanel();
			// Same lazy pattern as getLeftPanel: a font size combo, a text color picker and a font
			// name combo, each after its label.
			rightPanel.setLayout( new ConstraintLayout() );
			rightPanel.setBorder( BorderFactory.createTitledBorder( null, Messages.translate( labelKeys[15] ), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null ) );
			rightPanel.add( seventhLabel, labelKeys[11] );
			rightPanel.add( getSizeCombo(), labelKeys[8] );
			rightPanel.add( sixthLabel, labelKeys[8] );
			rightPanel.add( getTextColorPicker(), labelKeys[8] );
			rightPanel.add( fifthLabel, labelKeys[7] );
			rightPanel.add( getPresetCombo(), labelKeys[12] );
		}
		return rightPanel;
	}

	/**
	 * This method initializes presetCombo
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getPresetCombo()
	{
		if( !SettingsDialog.guard && presetCombo == null )
		{
			presetCombo = new JComboBox();
			// The entries are the fourteen font names in presetNames. loadSettings selects one by
			// the shape's text, and saveSettings stores the selected name back with setText.
			presetCombo.setModel( new DefaultComboBoxModel( presetNames ) );
			presetCombo.setToolTipText( Messages.translate( labelKeys[10] ) );
		}
		return presetCombo;
	}

	/**
	 * This method initializes sizeCombo
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getSizeCombo()
	{
		if( !SettingsDialog.guard && sizeCombo == null )
		{
			sizeCombo = new JComboBox();
			// Entries are strings, so a size is selected by string equality. In a non-editable
			// combo, a value with no entry leaves the current selection alone: a loaded size of 11
			// keeps the first entry, autoLabel, so saving writes 0.
			sizeCombo.setModel(new DefaultComboBoxModel(numericItems));
			sizeCombo.setToolTipText( Messages.translate( labelKeys[2] ) );
		}
		return sizeCombo;
	}

	/**
	 * This method initializes styleCombo
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getStyleCombo()
	{
		if( !SettingsDialog.guard && styleCombo == null )
		{
			styleCombo = new JComboBox();
			// The selected index 0 to 4 (solid, dashed, dotted, double, grooved) is used directly
			// as the shape's dash style, both on load and on save.
			styleCombo.setModel(new DefaultComboBoxModel(styleItems));
			styleCombo.setToolTipText( Messages.translate( labelKeys[1] ) );
		}
		return styleCombo;
	}

	/**
	 * This method initializes optionCombo
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getOptionCombo()
	{
		if( !SettingsDialog.guard && optionCombo == null )
		{
			optionCombo = new JComboBox();
			// The options thin, medium and thick stand for stroke widths 1, 3 and 5 in
			// saveSettings.
			optionCombo.setModel( new DefaultComboBoxModel(optionNames) );
			optionCombo.setToolTipText( Messages.translate( labelKeys[0] ) );
		}
		return optionCombo;
	}

	public void loadSettings( TextShape settings ) throws PdfException, IOException
	{
		boolean guard = SettingsDialog.guard;
		// With guard clear, widths up to 1 select thin, 2 and 3 select medium, and anything larger
		// selects thick; for example, width 2 gives medium.
		int lineWidth = settings.getStrokeWidth();
		if( !guard && lineWidth <= 1 )
			getOptionCombo().setSelectedItem( optionOne );
		else if( lineWidth <= ( guard ? 1 : 3 ) )
		{
			getOptionCombo().setSelectedItem( optionTwo );
			if( guard )
				getOptionCombo().setSelectedItem( optionThree );
		}
		else
			getOptionCombo().setSelectedItem( optionThree );
		// Width 0 means no border. The picker shows its SECOND_ITEM_LABEL entry, and the border
		// color and dash style are not loaded.
		if( lineWidth == 0 )
			getColorPicker().setSelectedItem( ColorComboBox.SECOND_ITEM_LABEL );
		if( lineWidth != 0 || guard )
		{
			getColorPicker().setColor( settings.getBorderColor() );
			getStyleCombo().setSelectedIndex( settings.getDashStyle() );
		}
		getFillColorPicker().setColor( settings.getFillColor() );
		getTextColorPicker().setColor( settings.getTextColor() );
		int fontSize = settings.getFontSize();
		// Size 0 is shown as autoLabel and any other size as its decimal string, the reverse of
		// the parsing in saveSettings.
		String value = fontSize == 0 ? autoLabel : String.valueOf( fontSize );
		if( guard )
			value = String.valueOf( fontSize );
		getSizeCombo().setSelectedItem( value );
		getPresetCombo().setSelectedItem( settings.getText() );
		if( BaseObject.verbose )
			SettingsDialog.guard = !guard;
		return;
	}


	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void buildUi()
	{
		// ColumnFlowLayout places the left panel and then the right panel.
		setLayout( new ColumnFlowLayout() );
		setSize( 443, 336 );
		add( getLeftPanel(), null );
		add( getRightPanel(), null );
	}

	public void updateEnabledState()
	{
		// With guard clear, this returns early unless colorPicker.consumeChanged() returns true.
		// It uses the fields directly, so it must not run before getLeftPanel has built them.
		if( !SettingsDialog.guard && !colorPicker.consumeChanged() )
			return;
		// Width and style make sense only with a border, so both are enabled exactly when the
		// picker returns a non-null color.
		boolean enabled = colorPicker.getColor() != null;
		optionCombo.setEnabled( enabled );
		styleCombo.setEnabled( enabled );
	}
	public void saveSettings( TextShape settings ) throws PdfException, IOException
	{
		boolean guard = SettingsDialog.guard;
		// The three colors are always written, including a null border color when none is chosen.
		settings.setFillColor( getFillColorPicker().getColor() );
		settings.setBorderColor( getColorPicker().getColor() );
		settings.setTextColor( getTextColorPicker().getColor() );
		// A disabled style combo (no border color) leaves the shape's dash style as it was.
		boolean enabled = getStyleCombo().isEnabled();
		if( !guard )
		{
			if( enabled )
			{
				int style = getStyleCombo().getSelectedIndex();
				if( guard || style != settings.getDashStyle() )
					settings.setDashStyle( style );
			}
			// The variable enabled is reused here and now holds the width combo's state for the
			// next block.
			enabled = getOptionCombo().isEnabled();
		}
		if( !guard )
		{
			if( enabled )
			{
				String selection = (String) getOptionCombo().getSelectedItem();
				// This maps thin to 1, medium to 3 and anything else to 5. It compares with ==
				// rather than equals, which matches because the combo model holds the same String
				// objects as optionOne and optionTwo.
				int option = 5;
				if( !guard && selection == optionOne )
					option = 1;
				else if( selection == optionTwo )
					option = 3;
				if( guard || settings.getStrokeWidth() != option )
					settings.setStrokeWidth( option );
			}
			// The variable enabled now holds the font name combo's state.
			enabled = getPresetCombo().isEnabled();
		}
		if( enabled )
			settings.setText( (String) getPresetCombo().getSelectedItem() );
		String value = (String)getSizeCombo().getSelectedItem();
		// autoLabel maps to 0. Every other entry in numericItems is a plain integer, so parseInt
		// cannot fail: "12" becomes 12.
		boolean isAuto = value.equals( autoLabel );
		int fontSize = 0;
		if( !guard && !isAuto )
			fontSize = Integer.parseInt( value );
		if( guard && isAuto )
			fontSize = 1;
		settings.setFontSize( fontSize );
	}
	/**
	 * This array mixes message keys, which go through Messages.translate, with raw
	 * ConstraintLayout constraint strings at indices 7, 8, 11 and 12. Code refers to the entries
	 * only by index, so reordering breaks both texts and layout.
	 */
	static private final String labelKeys[] = {
		"DocumentSettingsPanel.widthTip",
		"DocumentSettingsPanel.styleTip",
		"DocumentSettingsPanel.sizeTip",
		"DocumentSettingsPanel.fill",
		"DocumentSettingsPanel.border",
		"DocumentSettingsPanel.width",
		"DocumentSettingsPanel.color",
		"br",
		"tab",
		"DocumentSettingsPanel.style",
		"DocumentSettingsPanel.fontTip",
		"",
		"tab hfill",
		"DocumentSettingsPanel.textColor",
		"DocumentSettingsPanel.size",
		"DocumentSettingsPanel.text",
		"DocumentSettingsPanel.font",
	};
	/**
	 * Each of these strings is translated once, when the class loads. These same objects go into
	 * the combo models, which the == tests in saveSettings depend on.
	 */
	static private final String autoLabel = Messages.translate(
	"DocumentSettingsPanel.auto" );
	static private final String optionOne = Messages.translate(
	"DocumentSettingsPanel.thin" );
	static private final String optionTwo = Messages.translate(
	"DocumentSettingsPanel.medium" );
	static private final String optionThree = Messages.translate(
	"DocumentSettingsPanel.thick" );
	static private final String optionNames[] = {
		optionOne,
		optionTwo,
		optionThree
	};
	static private final String solidStyle = Messages.translate(
		"DocumentSettingsPanel.solid" );
	static private final String dashedStyle = Messages.translate(
		"DocumentSettingsPanel.dashed" );
	static private final String dottedStyle = Messages.translate(
		"DocumentSettingsPanel.dotted" );
	static private final String doubleStyle = Messages.translate(
		"DocumentSettingsPanel.double" );
	static private final String groovedStyle = Messages.translate(
		"DocumentSettingsPanel.grooved" );
	static private final String presetNames[] = {
		PdfNames.TIMES_ROMAN.toString(),
		PdfNames.TIMES_BOLD.toString(),
		PdfNames.TIMES_ITALIC.toString(),
		PdfNames.TIMES_BOLD_ITALIC.toString(),
		PdfNames.HELVETICA.toString(),
		PdfNames.HELVETICA_BOLD.toString(),
		PdfNames.HELVETICA_OBLIQUE.toString(),
		PdfNames.HELVETICA_BOLD_OBLIQUE.toString(),
		PdfNames.COURIER.toString(),
		PdfNames.COURIER_BOLD.toString(),
		PdfNames.COURIER_OBLIQUE.toString(),
		PdfNames.COURIER_BOLD_OBLIQUE.toString(),
		PdfNames.SYMBOL.toString(),
		PdfNames.ZAPF_DINGBATS.toString()
	};
	/**
	 * The first entry is autoLabel, for size 0, and the others are fixed point sizes written as
	 * strings.
	 */
	static private final Object numericItems[] = {
		autoLabel,
		"8",
		"9",
		"10",
		"12",
		"14",
		"16",
		"18",
		"24",
		"36"
	};

	static private String styleItems[] = new String[5];

	/**
	 * This fills styleItems in dash-style index order. The static initializers for the style
	 * labels appear earlier in the class, so they have already run.
	 */
	static
	{
		styleItems[0] = solidStyle;
		styleItems[1] = dashedStyle;
		styleItems[2] = dottedStyle;
		styleItems[3] = doubleStyle;
		styleItems[4] = groovedStyle;
	}
	static private char[] xorChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 21;
		return chars;
	}

	static private String xorString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
				case 0: chars[i] ^= 22; break;
				case 1: chars[i] ^= 55; break;
				case 2: chars[i] ^= 75; break;
				case 3: chars[i] ^= 19; break;
				default: chars[i] ^= 21; break;
			}
		}
		return new String(chars).intern();
	}
}
