/*
 * Lays out one row per Info entry, a looked-up caption beside an empty value label, inside a
 * titled border; apply then reads the document and fills the labels, and may be called again to
 * refresh them.
 */
package com.bravavex.jpdf.ui.dialogs;

import com.bravavex.jpdf.DocumentInfo;
import com.bravavex.jpdf.PdfDocument;
import com.bravavex.jpdf.PdfException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * The general tab of the document properties dialog: the document's Info entries, its PDF
 * version and its page count.
 */
public class GeneralSettingsPanel extends FormPanel {
   /**
    * The last key only titles the border, so labels has one slot fewer and labels[i] sits on the
    * row captioned by keys[i]; the fixed indices in apply rely on this order.
    */
   private static final String[] keys = {"General.title", "General.author", "General.subject",
         "General.keywords", "General.creator", "General.producer", "General.created",
         "General.modified", "General.version", "General.pages", "General.border"};
   private final JLabel[] labels = new JLabel[keys.length - 1];
   private final PdfDocument document;

   public GeneralSettingsPanel(PdfDocument document) {
      this.document = document;
      this.setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      // 2 is GridBagConstraints.HORIZONTAL, so each value stretches across its cell; the one
      // constraints object is reused for every row, with gridx reset and gridy advanced each time.
      constraints.fill = 2;
      constraints.weightx = 0.5D;
      constraints.insets = new Insets(2, 5, 0, 5);
      constraints.gridy = 0;
      for (int i = 0; i < labels.length; ++i) {
         labels[i] = new JLabel();
         constraints.gridx = 0;
         this.addRow(this, Messages.lookup(keys[i]), labels[i], constraints);
         ++constraints.gridy;
      }
      this.setBorder(BorderFactory.createTitledBorder(Messages.lookup(keys[keys.length - 1])));
   }

   public void apply() throws IOException, PdfException {
      DocumentInfo info = this.document.getPageTree();
      DateFormat format = DateFormat.getDateTimeInstance();
      labels[0].setText(info.getTitle());
      labels[1].setText(info.getAuthor());
      labels[2].setText(info.getSubject());
      labels[3].setText(info.getKeywords());
      labels[4].setText(info.getCreator());
      labels[5].setText(info.getProducer());
      // Both dates are shown in the default locale's date-time format.
      labels[6].setText(format.format(info.getCreationDate().getTime()));
      labels[7].setText(format.format(info.getModificationDate().getTime()));
      labels[8].setText(info.getVersion());
      labels[9].setText(String.valueOf(info.getPageCount()));
   }
}
