/*
 * Gives empty cancelling and finished callbacks, so subclasses override only what they need.
 */
package com.bravavex.ui;

public abstract class WizardAdapter implements WizardListener
{
    public void onCancelling(WizardEvent e)
    {
    }

    public void onFinished(WizardEvent e)
    {
    }
}
