package com.ibm.rte;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Default SpellCheckerUI; every button forwards to the SpellCheckerListener passed to open.
 */
public class SpellCheckerDefaultDialog extends Dialog implements SpellCheckerUI {

	private Text txtNID;
	private Combo txtSuggest;
	
	private SpellCheckerListener scListener;
	
	/**
	 * Set on OK, cancel or the close box so SpellChecker stops updating widgets that are gone.
	 */
	private boolean isDisposed;

	// Resource Bundle
	private ResourceBundle rcBundle;

	public SpellCheckerDefaultDialog (Shell parentShell) {
		super(parentShell);
		isDisposed = false;
		setShellStyle (SWT.DIALOG_TRIM);
		// Get Resource Bundles for Localization
        rcBundle = ResourceBundle.getBundle("com.ibm.rte.spellcheck");
	}
	
	protected Control createButtonBar (Composite parent) {

		Control retVal = super.createButtonBar(parent);

		// Localization
		String okText = rcBundle.getString("cmdOK");		
		getButton(IDialogConstants.OK_ID).setText(okText); 

		String cancelText = rcBundle.getString("cmdCancel");
		getButton(IDialogConstants.CANCEL_ID).setText(cancelText);

		return retVal;
	}
	
	protected Control createDialogArea (Composite parent) {
		
		// Define Shell title.
		getShell().setText(rcBundle.getString("SpellChecker"));

		// RowLayout for the spacing and sizing of widgets
		Composite mainRow = new Composite(parent, SWT.NONE);
		mainRow.setLayout(new RowLayout(SWT.HORIZONTAL));

		Composite column1 = new Composite(mainRow, SWT.NONE);
		column1.setLayout(new RowLayout(SWT.VERTICAL));
		column1.setFont(mainRow.getFont());
		Label lbl = new Label(column1, SWT.NONE);
		// Localization
		lbl.setText(rcBundle.getString("NotInDictionary"));

		// Raw SWT style bits are used for widget creation here, as they are for the other widgets
		// below.
		txtNID = new Text(column1, 2074);
		txtNID.setLayoutData(new RowData(170, 15));

		lbl = new Label(column1, SWT.NONE);
		// Localization
		lbl.setText(rcBundle.getString("ChangeTo"));

		txtSuggest = new Combo(column1, 2130);
		txtSuggest.setLayoutData(new RowData(170, 250));

		Composite column2 = new Composite(mainRow, SWT.NONE);
		column2.setLayout(new RowLayout(SWT.VERTICAL));
		column2.setFont(mainRow.getFont());

		Button btnReplace = new Button(column2, 2074);
		btnReplace.setLayoutData(new RowData(100, 20));
		// Localization
		btnReplace.setText(rcBundle.getString("Replace"));
		btnReplace.setToolTipText(rcBundle.getString("ReplaceTT"));

		btnReplace.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// Both arguments come straight from the text boxes, so an edited suggestion is what
			// gets pasted.
			scListener.changeTo(txtNID.getText(), txtSuggest.getText());
		}
		});

		Button btnReplaceAll = new Button(column2, 2074);
		btnReplaceAll.setLayoutData(new RowData(100, 20));
		// Localization
		btnReplaceAll.setText(rcBundle.getString("ReplaceAll"));
		btnReplaceAll.setToolTipText(rcBundle.getString("ReplaceAllTT"));

		btnReplaceAll.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			scListener.changeToAll(txtNID.getText(), txtSuggest.getText());
		}
		});

		Button btnIgnore = new Button(column2, 2074);
		btnIgnore.setLayoutData(new RowData(100, 20));
		// Localization
		btnIgnore.setText(rcBundle.getString("Ignore"));
		btnIgnore.setToolTipText(rcBundle.getString("IgnoreTT"));

		btnIgnore.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			scListener.ignore(txtNID.getText());
		}
		});

		Button btnIgnoreAll = new Button(column2, 2074);
		btnIgnoreAll.setLayoutData(new RowData(100, 20));
		// Localization
		btnIgnoreAll.setText(rcBundle.getString("IgnoreAll"));
		btnIgnoreAll.setToolTipText(rcBundle.getString("IgnoreAllTT"));

		btnIgnoreAll.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			scListener.ignoreAll(txtNID.getText());
		}
		});
		
		// Must run after all widgets exist, because it immediately fills txtNID and txtSuggest.
		scListener.startSpellChecker();
		return mainRow;
	}
	
	/**
	 * @return Whether the spell checker ui is disposed
	 */
	public boolean isDisposed () {
		return isDisposed;
	}

	/**
	 * Set the txtNID word
	 * @param word what you want in txtNID
	 */
	public void setWord (String word) {
		txtNID.setText(word);
	}

	/**
	 * Set the suggest words
	 * @param suggestions
	 */
	public void setSuggestions (String[] suggestions) {

		txtSuggest.setItems(suggestions);
		// Selecting index 0 of an empty list selects nothing, so the combo stays blank when there
		// are no suggestions.
		txtSuggest.select(0);
	}
	
	/**
	 * Open the dialog and start spell checking
	 * 
	 * @return the return code of the dialog
	 */
	public int open (SpellCheckerListener lis) {
		// Must be set before super.open, because createDialogArea calls scListener during open.
		scListener = lis;
		return super.open();
	}
	
	/**
	 * Stop the spell checker ui
	 *
	 */
	public void stopUI () {
		// Goes through cancelPressed so the dictionaries are closed as well.
		cancelPressed();
	}

	protected void cancelPressed () {
		// Stops the checker before the shell closes, so its resources are released on either
		// button and on the close box.
		scListener.stop();
		isDisposed = true;
		super.cancelPressed();
	}

	protected void handleShellCloseEvent () {
		// The window's close box cancels, as the Cancel button does.
		cancelPressed();
	}

	protected void okPressed () {
		scListener.stop();
		isDisposed = true;
		super.okPressed();
	}
}
