package com.weldetec.android.shopbuyer.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Dialog shown as a fragment, without a title.
 */
public class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
