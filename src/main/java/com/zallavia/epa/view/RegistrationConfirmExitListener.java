/*
 * Intercepts closing of the registration shell and asks for confirmation in an application-modal
 * yes/no box. Yes disposes the shell, refreshes the directory and ends the process. No cancels the
 * close, and the other shell events are ignored.
 */
package com.zallavia.epa.view;

import com.zallavia.epa.core.helper.PropertyHelper;
import com.zallavia.epa.service.notifications.DirectoryRefreshHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.widgets.MessageBox;

class RegistrationConfirmExitListener
    implements ShellListener
{

    public void shellActivated(ShellEvent shellevent)
    {
    }

    public void shellClosed(ShellEvent event)
    {
        MessageBox messageBox = new MessageBox(registrationView.shell, SWT.APPLICATION_MODAL | SWT.YES | SWT.NO | SWT.ICON_QUESTION);
        messageBox.setText("Confirm Exit");
        messageBox.setMessage(PropertyHelper.EXIT_MSG_CONFIRMATION_LABEL);
        if (messageBox.open() == SWT.YES)
        {
            registrationView.logger.debug("BluSync UI Close action called from UI Main");
            // The shell is disposed first and the directory refresh runs next. System.exit(0)
            // comes last, so nothing after it executes and the close event never completes.
            registrationView.disposeShellAndWakeDisplay();
            DirectoryRefreshHelper directoryRefreshHelper = new DirectoryRefreshHelper();
            directoryRefreshHelper.refreshDirectory();
            System.exit(0);
        } else
        {
            // Setting doit to false vetoes the close, so the shell stays open.
            event.doit = false;
        }
    }

    public void shellDeactivated(ShellEvent shellevent)
    {
    }

    public void shellDeiconified(ShellEvent shellevent)
    {
    }

    public void shellIconified(ShellEvent shellevent)
    {
    }

    final RegistrationView registrationView;

    RegistrationConfirmExitListener(RegistrationView registrationView)
    {
        this.registrationView = registrationView;
    }
}
