/*
 * Shows a date dialog opened on today's date and passes the picked year, zero-based month and day
 * to the hosting activity through DateTimeListener. The listener is taken from the context in
 * onAttach, so it is set only when shown from a host that implements that interface.
 */
package com.ixtebex.voicecalculatorfree.dt;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment  extends DialogFragment implements DatePickerDialog.OnDateSetListener  {

    DateTimeListener listener;
    Context context;
    /**
     * These are read when the fragment is constructed, so the dialog opens on the date current at
     * that moment.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if(context instanceof DateTimeListener) {
            listener = (DateTimeListener) context;

        } else {
            Log.d("V", "Not working!!!!");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(context, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        listener.onDateSet(year, month, day);
    }
}
