/*
 * Base dialog whose button bar holds OK, a button with APPLY_ID, and Cancel. Pressing the APPLY_ID
 * button runs the subclass's applyPressed before the usual JFace handling.
 */
package com.ibm.superodc.preferences.documenteditors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class ApplyDialog  extends Dialog
{
    /**
     * Distinct from OK_ID and CANCEL_ID, so it can be told apart in buttonPressed.
     */
    protected final static int APPLY_ID = 1025;
    
    public ApplyDialog(Shell parentShell) 
    {       
        super(parentShell);
    }

    /**
     * Dialog.buttonPressed acts only on OK and Cancel, so the dialog stays open after
     * applyPressed.
     */
    protected void buttonPressed(int buttonId) 
    {
        if (buttonId == APPLY_ID)
        {
            applyPressed();
        }
        
        super.buttonPressed(buttonId);
    }
    
    protected abstract void applyPressed();

    protected void createButtonsForButtonBar(Composite parent) 
    {
        String strOK = Messages.getString("ApplyDialog.OK"); 
        createButton(parent, IDialogConstants.OK_ID, strOK, true);
        
        String strRestore = Messages.getString("ApplyDialog.RestoreDefault"); 
        createButton(parent, APPLY_ID, strRestore, false);
        
        String strCancel = Messages.getString("ApplyDialog.Cancel"); 
        createButton(parent, IDialogConstants.CANCEL_ID, strCancel, false);
    }
}
