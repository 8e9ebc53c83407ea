package com.bravavex.jpdf.client;

import javax.swing.JDialog;

/**
 * The dialog that tells the user the copy runs in evaluation; its link opens the product
 * page ({@code license.OpenLinkListener}).
 */
public class EvaluationDialog extends JDialog {
}
