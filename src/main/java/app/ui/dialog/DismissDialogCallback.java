/*
 * Material Dialogs button callback whose only action is to dismiss the dialog that raised the
 * click; it holds no state, so the single shared INSTANCE can serve every dialog.
 */
package app.ui.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogCallback
        implements MaterialDialog.SingleButtonCallback {
    public final static DismissDialogCallback INSTANCE = new DismissDialogCallback();

    @Override
    public final void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
    }

    private DismissDialogCallback() { }
}
