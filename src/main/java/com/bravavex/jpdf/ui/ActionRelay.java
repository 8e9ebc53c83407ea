/*
 * Binds one ErrorDialog at construction and hands it every action event unfiltered, whatever the
 * event's source or command.
 */
package com.bravavex.jpdf.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning
 * <CODE>ErrorDialog</CODE>'s <CODE>showDetails</CODE> method.
 */

final class ActionRelay implements ActionListener
    {
        /**
         * Final and set only by the constructor, so every event reaches the same dialog.
         */
        final ErrorDialog owner;

        ActionRelay(ErrorDialog dialog)
        {
            owner = dialog;
        }

        public void actionPerformed(ActionEvent event)
        {
            owner.showDetails(event);
        }
    }
