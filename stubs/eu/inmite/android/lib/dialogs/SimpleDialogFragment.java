/*
 * Stand-in for the dialog library's SimpleDialogFragment (not served by any registry): a real
 * support-v4 DialogFragment that shows the title, message and buttons it was built with, keeps them
 * in its arguments across recreation, and reports a button click with its request code to the
 * activity as ISimpleDialogListener.
 */
package eu.inmite.android.lib.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SimpleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String DEFAULT_TAG = "simple_dialog";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // This stub builds a platform AlertDialog from the stored arguments, unlike the library,
        // which inflates its own styled dialog layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence(ARG_TITLE))
                .setMessage(args.getCharSequence(ARG_MESSAGE));
        if (args.containsKey(ARG_POSITIVE))
            builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), this);
        if (args.containsKey(ARG_NEGATIVE))
            builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!(getActivity() instanceof ISimpleDialogListener))
            return;
        ISimpleDialogListener listener = (ISimpleDialogListener) getActivity();
        int requestCode = getArguments().getInt(ARG_REQUEST_CODE);
        if (which == DialogInterface.BUTTON_POSITIVE)
            listener.onPositiveButtonClicked(requestCode);
        else if (which == DialogInterface.BUTTON_NEGATIVE)
            listener.onNegativeButtonClicked(requestCode);
    }

    public static class SimpleDialogBuilder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private final Bundle mArgs = new Bundle();
        private String mTag = DEFAULT_TAG;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(int titleResId) {
            mArgs.putCharSequence(ARG_TITLE, mContext.getString(titleResId));
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageResId) {
            return setMessage(mContext.getString(messageResId));
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mArgs.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textResId) {
            mArgs.putCharSequence(ARG_POSITIVE, mContext.getString(textResId));
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textResId) {
            mArgs.putCharSequence(ARG_NEGATIVE, mContext.getString(textResId));
            return this;
        }

        public SimpleDialogBuilder setRequestCode(int requestCode) {
            mArgs.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public SimpleDialogBuilder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(mArgs);
            fragment.show(mFragmentManager, mTag);
            return fragment;
        }
    }
}
