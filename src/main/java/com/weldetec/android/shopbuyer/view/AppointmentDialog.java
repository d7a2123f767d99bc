/*
 * Builds an alert dialog in code from three number pickers and two labels, and shows it from the
 * constructor. The day picker starts at tomorrow, and the hour and minute pickers start at the
 * current time. The positive button reads all three pickers and joins the day label, the string
 * ModUnit.dtaes returns for that day index, and the zero-padded time.
 */
package com.weldetec.android.shopbuyer.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.weldetec.android.shopbuyer.util.ModUnit;

import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick the appointment day (today, tomorrow or the day after) and the hour and minute.
 * It shows itself on construction; 确定 writes the choice into the given TextView in the form
 * ConfirmOrderActivity uses, e.g. "明天(2024-05-02)09时30分".
 */
public class AppointmentDialog extends AlertDialog {

    /**
     * Picker values 0 to 2 index this array, both for display and in the result text.
     */
    private static final String[] DAYS = {"今天", "明天", "后天"};

    private final TextView mTarget;
    private final NumberPicker mDay;
    private final NumberPicker mHour;
    private final NumberPicker mMinute;

    public AppointmentDialog(Context context, TextView target) {
        super(context);
        mTarget = target;
        Calendar now = Calendar.getInstance();
        // A start value of 1 selects the second entry, 明天.
        mDay = picker(context, 0, DAYS.length - 1, 1);
        mDay.setDisplayedValues(DAYS);
        mHour = picker(context, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        mMinute = picker(context, 0, 59, now.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(mDay);
        layout.addView(mHour);
        layout.addView(label(context, "时"));
        layout.addView(mMinute);
        layout.addView(label(context, "分"));

        setTitle("预约时间");
        setView(layout);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int day = mDay.getValue();
                // With day 1 at 9:05, the text is 明天, then the ModUnit.dtaes(1) string in
                // parentheses, then 09时05分.
                mTarget.setText(DAYS[day] + "(" + ModUnit.dtaes(day) + ")"
                        + String.format(Locale.US, "%02d时%02d分", mHour.getValue(), mMinute.getValue()));
            }
        });
        // A null listener means the button only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        show();
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Displayed numbers are padded to two digits, so 7 shows as 07. Locale.US keeps the digits
        // ASCII.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.US, "%02d", v);
            }
        });
        return picker;
    }

    private static TextView label(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        return label;
    }
}
