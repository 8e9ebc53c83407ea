/*
 * Builds a seven-column Swing table of keystore entries and marks the chosen entry with a Boolean
 * in column 1. loadKeyStore sorts the aliases and reads each certificate or key entry into a row
 * holding an icon, selection flag, alias, type label, signature algorithm, key size and validity
 * icon, then tells listeners the data changed. setValueAt keeps the selection exclusive,
 * isCellEditable lets only key rows change it, and findRow, selectAlias and getSelectedAlias
 * locate rows by the alias in column 2. Rows live in this class's own array, which every
 * overridden accessor reads instead of the inherited storage.
 */
package com.bravavex.jpdf.certificate;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;

/**
 * Understands a list of certificates.
 */
final class CertificateTableModel extends DefaultTableModel {

    /**
     * Localized label put in column 3 of certificate-only rows.
     */
    public static final String certificateType;
    /**
     * Localized label put in column 3 of key rows; isCellEditable compares against it, and rows
     * without a usable certificate get it in column 0 instead.
     */
    public static final String keyType; 

    // column names
    private String[] columnNames;

    // rows
    private Object[][] rows;
    
    /**
     * Filled lazily by getColumnClass with java.lang.Object and shared by all instances, so the
     * lookup is cached after its first use.
     */
    static Class fallbackColumnClass;
    

    // encoded strings
    private static final String[] encodedStrings = {
        "java.lang.Object",
        "key",
        "invalid",
        "certificate",
        "valid",
        "CertificateTableModel.algorithm",
        "CertificateTableModel.use",
        "CertificateTableModel.keySize",
        "CertificateTableModel.valid",
        "CertificateTableModel.type",
        "CertificateTableModel.alias"
    };    
    
    static {
        // Both labels are read once, when the class is initialised, and keep that text afterwards.
        certificateType = Messages.getString("CertificateTableModel.certificate");
        keyType = Messages.getString("CertificateTableModel.key");
    }
    /**
     * Headers follow the row layout: a blank header over the icon column, then use, alias, type,
     * algorithm, key size and validity, each looked up by its message key. Rows start empty, so
     * the model reports zero rows until loadKeyStore runs.
     */
    public CertificateTableModel() {
        // column names
        this.columnNames = new String[] {
            " ",
            Messages.getString(encodedStrings[6]),
            Messages.getString(encodedStrings[10]),
            Messages.getString(encodedStrings[9]),
            Messages.getString(encodedStrings[5]),
            Messages.getString(encodedStrings[7]),
            Messages.getString(encodedStrings[8])
        };
        
        // rows
        this.rows = new Object[0][0];
    }    
    
    /**
     * Finds a row, given an alias.
     */
    public int findRow(String alias) {
        // Scans linearly and returns the first row whose column 2 equals the argument; a null
        // argument never matches because equals is called on the stored value.
        if(this.rows != null) {
            for(int r = 0, limit = this.rows.length; r < limit; ++r) {
                // Column 2 stays null in rows that loadKeyStore could not fill, so those are
                // skipped instead of dereferenced.
                if(this.rows[r][2] != null && this.rows[r][2].equals(alias))
                    return r;
            }
        }
        // -1 means no row holds this alias, which is also the result on an empty model.
        return -1;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        try {
            // The class comes from row 0 alone, so every row is treated as having that row's
            // types; a null there, as in an unfilled row, falls back to Object.
            Object valueAt = getValueAt(0, columnIndex);
            return valueAt == null ? 
                (fallbackColumnClass != null ? fallbackColumnClass : (fallbackColumnClass = Class.forName(encodedStrings[0]))) : 
                    valueAt.getClass();
        } catch(ClassNotFoundException e) {
            // Loading java.lang.Object cannot fail in practice, so the checked exception is turned
            // into an Error rather than declared.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // Seven, fixed by the constructor; loadKeyStore also sizes each row with this count.
        return this.columnNames.length;
    }
    
    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int column) {
        return this.columnNames[column];
    }
    
    /**
     * Returns the alias of the selected row
     */
    public String getSelectedAlias() {
        // Within this class rows is never set to null, so this branch guards only against that
        // case.
        if(this.rows == null)
            return null;
        for(int r = 0, limit = this.rows.length; r < limit; ++r) {
            // The cast relies on loadKeyStore putting Boolean.FALSE in column 1 of every row. The
            // first TRUE wins, which matters after selectAlias, since it can leave several rows
            // marked.
            if(((Boolean)this.rows[r][1]).booleanValue())
                return (String)this.rows[r][2];
        }
        // An empty string, not null, means rows exist but none is selected.
        return "";
    }

    /**
     * Returns the number of rows.
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return this.rows == null ? 0 : this.rows.length; 
    }
 
    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int column) {
        return this.rows[row][column];
    }
   
    /**
     * Returns true if this cell is editable.
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int column) {
        // Only the selection column can change, and only on rows whose type column holds keyType;
        // certificate rows and unfilled rows, whose type is null, stay read-only.
        if(this.isEditableColumn(column))
            return keyType.equals(this.rows[row][3]);
        return false;
    }

    /**
     * Returns true if the specified column is editable.
     */
    private boolean isEditableColumn(int column) {
        return column == 1;
    }

    /**
     * Load a keystore.
     * 
     * @throws KeyStoreException
     */
    public void loadKeyStore(KeyStore keyStore) 
    throws KeyStoreException {
        // load aliases  
        final TreeMap aliasMap = new TreeMap();
        // A TreeMap orders the aliases in natural String order, so aliases "zeta" and "alpha"
        // become row 0 "alpha" and row 1 "zeta".
        for(Enumeration aliases = keyStore.aliases(); aliases.hasMoreElements();) {
            String alias = (String)aliases.nextElement();
            aliasMap.put(alias, alias);
        }
        
        // initialize the rows (no selection at startup)
        this.rows = new Object[aliasMap.size()][this.columnNames.length];
        // offset advances once per alias whether or not the entry was handled, so the row count
        // always equals the alias count.
        int offset = 0;
        for(Iterator aliasIterator = aliasMap.keySet().iterator(); aliasIterator.hasNext();) {
            String nextAlias = (String)aliasIterator.next();
            boolean handled = false;
            // Set before any branch so every row, even one that fails to load, holds a Boolean
            // that getSelectedAlias and setValueAt can cast.
            this.rows[offset][1] = Boolean.FALSE;
            
            // load certificate
            if(keyStore.isCertificateEntry(nextAlias)) {
                // handled is set before conversion, so if the certificate cannot be read the row
                // keeps only its selection flag and does not get the keyType fallback below.
                handled = true;
                Certificate certificate = keyStore.getCertificate(nextAlias);
                try {
                    X509Certificate x509Certificate = CryptoUtils.toX509Certificate(certificate, null);
                    this.rows[offset][0] = com.bravavex.jpdf.ui.IconRegistry.getInstance().getIcon(encodedStrings[3]);
                    this.rows[offset][1] = Boolean.FALSE;
                    this.rows[offset][2] = nextAlias;
                    this.rows[offset][3] = certificateType;
                    this.rows[offset][4] = x509Certificate.getSigAlgName();
                    // Boxed so getColumnClass reports Integer for column 5.
                    this.rows[offset][5] = new Integer(CryptoUtils.getKeySize(x509Certificate));
                    try {
                        // checkValidity throws when the current time falls outside the
                        // certificate's validity period, which selects the invalid icon for column
                        // 6.
                        x509Certificate.checkValidity();
                        this.rows[offset][6] = com.bravavex.jpdf.ui.IconRegistry.getInstance().getIcon(encodedStrings[4]);
                    } catch(Exception e) {
                        this.rows[offset][6] = com.bravavex.jpdf.ui.IconRegistry.getInstance().getIcon(encodedStrings[2]);
                    }
                } catch(Exception e) {
                    // A failure is only printed; the row keeps whatever was set before it and the
                    // loop moves on to the next alias.
                    e.printStackTrace();
                }
            } else if(keyStore.isKeyEntry(nextAlias)) {
                // load key entry
                Certificate[] certificateChain = keyStore.getCertificateChain(nextAlias);
                // Key entries with no chain or an empty chain stay unhandled and get the keyType
                // fallback.
                if(certificateChain != null) {
                    certificateChain = keyStore.getCertificateChain(nextAlias);
                    if(certificateChain.length > 0) {
                        handled = true;
                        try {
                            // For a key entry getCertificate returns the first certificate of the
                            // chain, so the row describes that certificate only.
                            Certificate certificate = keyStore.getCertificate(nextAlias);
                            try {
                                X509Certificate x509Certificate = CryptoUtils.toX509Certificate(certificate, null);
                                this.rows[offset][0] = com.bravavex.jpdf.ui.IconRegistry.getInstance().getIcon(encodedStrings[1]);
                                this.rows[offset][1] = Boolean.FALSE;
                                this.rows[offset][2] = nextAlias;
                                // This label is what makes the row's selection cell editable.
                                this.rows[offset][3] = keyType;
                                this.rows[offset][4] = x509Certificate.getSigAlgName();
                                this.rows[offset][5] = new Integer(CryptoUtils.getKeySize(x509Certificate));
                                try {
                                    x509Certificate.checkValidity();
                                    this.rows[offset][6] = com.bravavex.jpdf.ui.IconRegistry.getInstance().getIcon(encodedStrings[4]);
                                } catch(Exception e) {
                                    this.rows[offset][6] = com.bravavex.jpdf.ui.IconRegistry.getInstance().getIcon(encodedStrings[2]);
                                }
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // entries without a usable certificate only get the key type in the first column, and no check
            if(!handled)
                this.rows[offset][0] = keyType;
            ++offset;
        }
        // One data-changed event covers the whole replacement, since the row count may differ from
        // before.
        this.fireTableDataChanged();
    }

    /**
     * Select an alias.
     */
    public void selectAlias(String selectedAlias) {
        // Unknown aliases are ignored. Unlike setValueAt, this neither clears other rows nor
        // notifies listeners.
        int row = this.findRow(selectedAlias);
        if(row >= 0) {
            this.rows[row][1] = Boolean.TRUE;
        }
    }

    public void setValueAt(Object value, int row, int column) {
        // The value is stored and announced for any column before the editable check.
        this.rows[row][column] = value;
        this.fireTableCellUpdated(row, column);
        if(!this.isEditableColumn(column))
            return;
        
        // clear the selection of the other rows
        for(int r = 0, limit = this.rows.length; r < limit; ++r) {
            // Each other TRUE row is reset and announced on its own: with rows 0 and 2 TRUE,
            // editing row 2 leaves only row 2 TRUE and fires an extra event for (0, 1). This also
            // runs when the new value is FALSE, which leaves no row selected.
            if(row != r) {
                if(((Boolean)this.rows[r][1]).booleanValue()) {
                    this.rows[r][1] = Boolean.FALSE;
                    this.fireTableCellUpdated(r, 1);
                }
            }
        }
    }
    
    /**
     * Returns a XORed version of a string.
     */
    private static char[] toXorChars(String string) {
        char[] a = string.toCharArray();
        if(a.length < 2)
            a[0] ^= ',';
        return a;
    }

    /**
     * Returns an unXORed version of the chars.
     */
    private static String decodeChars(char[] a) {
        for(int i = 0, limit = a.length; i < limit; ++i)
            a[i] ^= (i % 5) == 0 ? ':' : (i % 5) == 1 ? '[': (i % 5) == 2 ? 'p': (i % 5) == 3 ? '[' : ',';
        return new String(a).intern();
    }
}
