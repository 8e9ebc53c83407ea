/*
 * Tree selection listener that holds its CertificateChainDialog but reacts to no event, so
 * selection changes in the tree have no effect.
 */
package com.bravavex.jpdf.certificate;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Dummy listener, that just ignores events.
 */
final class NoopTreeSelectionListener implements TreeSelectionListener {
  final CertificateChainDialog outer;

  NoopTreeSelectionListener(CertificateChainDialog dialog) {
    outer = dialog;
  }
  
  @Override
  public void valueChanged(TreeSelectionEvent event) {
    // does nothing.
    
  }
}
