/*
 * Shows a time dialog opened on the current hour and minute and passes the picked hour of day and
 * minute to the hosting activity through DateTimeListener, which is taken from the context in
 * onAttach.
 */
package com.ixtebex.voicecalculatorfree.dt;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    DateTimeListener listener;
    Context context;
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int minute = calendar.get(Calendar.MINUTE);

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
        // false selects a 12-hour dialog, yet the callback still reports hourOfDay from 0 to 23.
        return new TimePickerDialog(context, this, hour, minute, false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        listener.onTimeSet(hourOfDay, minute);
    }

}
