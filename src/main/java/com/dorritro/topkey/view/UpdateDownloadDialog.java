/*
 * A bare Dialog subclass with only the context constructor; it sets no content, so whatever it
 * shows comes from the code that uses it.
 */
package com.dorritro.topkey.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the firmware download. MainActivity keeps a field of this type but shows the download
 * through DialogUtils.ShowDownloadVersionDialog.
 */
public class UpdateDownloadDialog extends Dialog {

    public UpdateDownloadDialog(Context context) {
        super(context);
    }
}
