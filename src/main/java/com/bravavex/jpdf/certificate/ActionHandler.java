package com.bravavex.jpdf.certificate;

import java.awt.event.ActionEvent;

/**
 * Something that handles the action events a {@link DelegatingActionListener} hands on.
 */
interface ActionHandler {

    void handle(ActionEvent e);
}
