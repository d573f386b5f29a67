/*
 * Opens a date picker preset to today's date.
 */
package com.fendatra.finalmos.classes;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Calendar's month is zero-based, as DatePickerDialog expects, so a date in March passes
        // 2.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The host activity must implement OnDateSetListener, or this cast throws
        // ClassCastException; the chosen date is delivered to that activity.
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity()
                , year, month, day);
    }
}
