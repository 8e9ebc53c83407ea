package com.bravavex.jpdf.forms2;

/**
 * A choice consisting of an export value and a display text.
 */
public class Choice
{
    protected String displayText;
    protected String exportValue;

    public Choice()
    {
    }

    /**
     * Initialisiert eine Auswahlmöglichkeit, welche sowohl als Exportwert als auch als anzuzeigender Text dient.
     */
    public Choice(String displayVal)
    {
        this.exportValue = displayVal;
        this.displayText = displayVal;
    }

    public Choice(String exportValue, String displayText)
    {
        this.displayText = displayText;
        this.exportValue = exportValue;
    }

    public String getDisplayText()
    {
        return displayText;
    }

    public String getExportValue()
    {
        return exportValue;
    }

    public void setDisplayText(String s)
    {
        displayText = s;
    }

    public void setExportValue(String s)
    {
        exportValue = s;
    }

    public String toString()
    {
        return displayText;
    }
}
