/*
 * A DialogFragment that shows one string resource as its message with an OK button. newInstance
 * puts the resource id into the fragment arguments, and onCreateDialog reads it back when the
 * dialog is built.
 */
package milatra.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows one message with an OK button.
 */
public class DefAlertDialog extends DialogFragment
{
    private static final String MESSAGE_ID = "messageId";

    public static DefAlertDialog newInstance(int messageId)
    {
        DefAlertDialog dialog = new DefAlertDialog();
        Bundle args = new Bundle();
        args.putInt(MESSAGE_ID, messageId);
        // The id goes into arguments, not a field, because arguments are restored when the system
        // recreates the fragment.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity()).setMessage(getArguments().getInt(MESSAGE_ID))
            .setPositiveButton(android.R.string.ok, null).create();
    }
}
