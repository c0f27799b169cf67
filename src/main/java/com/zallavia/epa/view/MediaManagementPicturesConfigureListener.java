/*
 * Lets the user choose a pictures folder through a directory dialog over the view's shell. A
 * choice is turned into an absolute path, which feeds the pictures label's tooltip and text.
 */
package com.zallavia.epa.view;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class MediaManagementPicturesConfigureListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        DirectoryDialog directoryDialog = new DirectoryDialog(view.mainParentComposite.getShell());
        directoryDialog.setMessage("Please select a folder");
        directoryDialog.setText("Folder Selection");
        String folderSelection = directoryDialog.open();
        // Cancelling returns null, so the previous label and tooltip stay as they were.
        if (folderSelection != null)
        {
            String selctionPicture = (new File(folderSelection)).getAbsolutePath();
            view.mediaPicturesLabel.setToolTipText(selctionPicture);
            // The label text comes from checkForPathOverflow, while the tooltip always holds the
            // full absolute path.
            view.mediaPicturesLabel.setText(view.checkForPathOverflow(selctionPicture));
        }
    }

    final MediaManagementView view;

    MediaManagementPicturesConfigureListener(MediaManagementView view)
    {
        this.view = view;
    }
}
