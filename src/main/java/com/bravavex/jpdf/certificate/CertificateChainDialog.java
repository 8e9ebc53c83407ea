/*
 * Builds a modal dialog that shows a certificate chain: showCertificates turns the chain into a
 * single-branch tree, loads eight name and value rows for the first certificate into the
 * EntryTableModel, and then blocks in setVisible until the dialog closes. The table and tree
 * selection listeners, the Close button and the Escape binding all hold a reference back to this
 * dialog, which exposes its table and details area to them through the package-private getters.
 */
package com.bravavex.jpdf.certificate;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.security.cert.X509Certificate;
import java.util.AbstractMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

import com.bravavex.jpdf.ui.WindowUtils;

/**
 * Shows a certificate chain: the chain as a tree from its root down to the first
 * certificate, the fields of the first certificate in a table, and the whole value of the
 * selected field below it.
 */
final class CertificateChainDialog extends JDialog {

	private final EntryTableModel model = new EntryTableModel();
	private final JTable table = new JTable(model);
	private final JTextArea detailsArea = new JTextArea(4, 40);
	private final JTree tree = new JTree(new DefaultMutableTreeNode());

	CertificateChainDialog(Frame owner) {
		super(owner, "Certificate chain", true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only column 1 uses the text area renderer; column 0 keeps the table's default renderer.
		table.getColumnModel().getColumn(1).setCellRenderer(new TextAreaCellRenderer());
		table.getSelectionModel().addListSelectionListener(new TableSelectionListener(this));
		tree.addTreeSelectionListener(new NoopTreeSelectionListener(this));
		tree.setVisibleRowCount(4);
		detailsArea.setEditable(false);
		detailsArea.setLineWrap(true);

		JSplitPane fields = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table),
				new JScrollPane(detailsArea));
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new DisposeListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(closeButton);
		getContentPane().add(new JScrollPane(tree), BorderLayout.NORTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		getRootPane().getActionMap().put("hide", new HideAction(this));
		// Binding in the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape run the hide action
		// whichever component has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "hide");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	JTable getTable() {
		return table;
	}

	JTextArea getDetailsArea() {
		return detailsArea;
	}

	/**
	 * Shows the chain (its first certificate first) and waits until the user closes the dialog.
	 */
	void showCertificates(X509Certificate[] chain) {
		// The loop walks the chain from its last certificate to its first, so the last becomes the
		// root and each earlier one becomes the only child of the one after it; for a chain of
		// three, chain[2] is the root and chain[0] the deepest leaf. The chain needs at least one
		// certificate, or chain[0] below throws ArrayIndexOutOfBoundsException.
		DefaultMutableTreeNode root = null;
		DefaultMutableTreeNode parent = null;
		for (int i = chain.length; --i >= 0;) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(chain[i].getSubjectX500Principal().getName());
			if (parent == null)
				root = node;
			else
				parent.add(node);
			parent = node;
		}
		((javax.swing.tree.DefaultTreeModel) tree.getModel()).setRoot(root);
		// getRowCount grows as each row is expanded, so this loop reaches and opens every level of
		// the branch.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);

		X509Certificate cert = chain[0];
		// The model's own row list is cleared and refilled in place, so refresh must follow for
		// the table to show the new rows.
		List rows = model.getRows();
		rows.clear();
		rows.add(new AbstractMap.SimpleEntry("Version", String.valueOf(cert.getVersion())));
		// Base 16, so a serial number of 255 shows as ff.
		rows.add(new AbstractMap.SimpleEntry("Serial number", cert.getSerialNumber().toString(16)));
		rows.add(new AbstractMap.SimpleEntry("Issuer", cert.getIssuerX500Principal().getName()));
		rows.add(new AbstractMap.SimpleEntry("Subject", cert.getSubjectX500Principal().getName()));
		rows.add(new AbstractMap.SimpleEntry("Valid from", String.valueOf(cert.getNotBefore())));
		rows.add(new AbstractMap.SimpleEntry("Valid to", String.valueOf(cert.getNotAfter())));
		rows.add(new AbstractMap.SimpleEntry("Signature algorithm", cert.getSigAlgName()));
		rows.add(new AbstractMap.SimpleEntry("Public key", cert.getPublicKey().toString()));
		model.refresh();
		// Selecting the first row fires the table's selection listener once the new rows are in
		// place.
		table.getSelectionModel().setSelectionInterval(0, 0);

		pack();
		WindowUtils.centerOnParent(this);
		setVisible(true);
	}
}
