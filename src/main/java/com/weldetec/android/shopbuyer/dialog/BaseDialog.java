/*
 * Base for fragment dialogs: it drops the title bar and keeps a reference to the hosting activity.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog shown as a fragment, without a title. mActivity is set once attached.
 */
public class BaseDialog extends DialogFragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null until the fragment is attached, so subclasses should read it only from onAttach
        // onwards.
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, 0);
    }
}
