package loading;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal progress dialog shown while a server request runs: a spinner beside a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog's views before it is first shown.
     */
    public void prepare() {
        create();
    }
}
