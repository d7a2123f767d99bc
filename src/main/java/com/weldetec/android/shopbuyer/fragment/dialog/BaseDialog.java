package com.weldetec.android.shopbuyer.fragment.dialog;

/**
 * Dialog shown as a fragment, without a title.
 */
public class BaseDialog extends com.weldetec.android.shopbuyer.dialog.BaseDialog {
}
