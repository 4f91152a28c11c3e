/*
 * Stand-in for the dialog library's listener interface (not served by any registry): the activity
 * that shows a SimpleDialogFragment gets its button clicks, with the dialog's request code.
 */
package eu.inmite.android.lib.dialogs;

public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);
}
