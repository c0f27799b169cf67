/*
 * Lets the user pick a music folder in a directory dialog over the view's shell. The chosen path
 * is made absolute before the music label is updated from it.
 */
package com.zallavia.epa.view;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class MediaManagementMusicConfigureListener extends SelectionAdapter
{

    public void widgetSelected(SelectionEvent event)
    {
        DirectoryDialog directoryDialog = new DirectoryDialog(view.mainParentComposite.getShell());
        directoryDialog.setMessage("Please select a folder");
        directoryDialog.setText("Folder Selection");
        String folderSelection = directoryDialog.open();
        // A cancelled dialog returns null, which leaves both the label text and its tooltip
        // unchanged.
        if (folderSelection != null)
        {
            String selctionMusic = (new File(folderSelection)).getAbsolutePath();
            // full path goes to the tooltip, the label shows the display form
            view.mediaMusicLabel.setToolTipText(selctionMusic);
            // The label shows whatever checkForPathOverflow returns, while the tooltip keeps the
            // full absolute path.
            view.mediaMusicLabel.setText(view.checkForPathOverflow(selctionMusic));
        }
    }

    final MediaManagementView view;

    MediaManagementMusicConfigureListener(MediaManagementView view)
    {
        this.view = view;
    }
}
