/*
 * Lets the user pick a from and a to moment, either as dates only or as dates with times, and
 * shows the span between them in several units. Two shared preference values carry the state
 * between clicks and callbacks: "selected_button" (1 date only, 2 date and time) and
 * "selected_date" (1 from side, 2 to side). A from or to click records the side and opens a date
 * picker. The host activity passes the picked date to setDate, which either fills the side at once
 * or opens a time picker whose result returns through setTime. Once both sides are set,
 * calculateDifference fills the result views.
 */
package com.ixtebex.voicecalculatorfree.dt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateCalculatorFragment extends Fragment {

    Context context;
    Button dateButton;
    Button dateTimeButton;
    Button fromDateButton;
    Button toDateButton;
    TextView fromDateTextView;
    TextView toDateTextView;
    TextView daysTextView;
    TextView weeksTextView;
    TextView monthsTextView;
    TextView yearsTextView;
    TextView hoursTextView;
    TextView minutesTextView;
    TextView secondsTextView;
    SharedPreferences preferences;
    /**
     * Parts of the latest pick, with month zero-based as in Calendar; in date-and-time mode the
     * date parts wait here from setDate until setTime supplies the hour and minute.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    /**
     * True once that side holds a picked value; both must be true before the difference is
     * computed, and resetDisplay clears them on a mode switch.
     */
    private boolean fromDateSet;
    private boolean toDateSet;
    /**
     * Each pick assigns a freshly built Calendar, so the two sides never share one object.
     */
    Calendar fromCalendar;
    Calendar toCalendar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_date_time_calculator, container, false);
    }

    //Called when user sets the time
    public void setTime(int hour, int minute) {
        // The time is stored in every mode but applied only in date-and-time mode (2); in
        // date-only mode a time callback changes nothing shown.
        this.hour = hour;
        this.minute = minute;
        int selectedButton = preferences.getInt("selected_button", 1);

        //if time was set from the option to select date AND time
        if(selectedButton == 2) {
            updateDateTimes();
        }
    }

    private void updateDateTimes() {
        // The hh and a fields give a 12-hour clock with an AM/PM marker, and the English locale
        // fixes day and month names whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy, hh:mm a", Locale.ENGLISH);

        //Set date and time
        Calendar calendar = Calendar.getInstance();
        // Cleared first, so second and millisecond are zero whenever the side is picked.
        calendar.clear();
        // Combines the date stored by the earlier setDate call with the time just set; MONTH is
        // zero-based, matching what the date picker delivers.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        // Chooses which side this pick fills: 1, also the default when the key is missing, is the
        // from side, and any other value is the to side.
        int selectedDateButton = preferences.getInt("selected_date", 1);

        if(selectedDateButton == 1) {
            fromDateTextView.setVisibility(View.VISIBLE);
            fromDateTextView.setText(sdf.format(calendar.getTime()));
            fromDateSet = true;
            fromCalendar = calendar;
        } else {
            toDateTextView.setVisibility(View.VISIBLE);
            toDateTextView.setText(sdf.format(calendar.getTime()));
            toDateSet = true;
            toCalendar = calendar;
        }

        // Recomputes whenever either side changes once both are set, so picking one side again
        // updates the results.
        if(fromDateSet && toDateSet)
            calculateDifference();
    }

    //Called when user sets the date
    public void setDate(int year, int month, int day) {
        // The date is stored first so that, in date-and-time mode, updateDateTimes can later
        // combine it with the time picked next.
        this.year = year;
        this.month = month;
        this.day = day;

        int selectedButton = preferences.getInt("selected_button", 1);

        //if date was set from the option to select date only
        if(selectedButton == 1) {
            updateDates();
        } else {    //if date was set from the option to select date AND time
            // The side is not filled yet; it is filled only when the time picker returns through
            // setTime.
            showTimePicker();
        }
    }

    private void updateDates() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH);

        // Cleared first, so each picked date starts at midnight whenever it is picked.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        int selectedDateButton = preferences.getInt("selected_date", 1);

        if(selectedDateButton == 1) {
            fromDateTextView.setVisibility(View.VISIBLE);
            fromDateTextView.setText(sdf.format(calendar.getTime()));
            fromDateSet = true;
            fromCalendar = calendar;
        } else {
            toDateTextView.setVisibility(View.VISIBLE);
            toDateTextView.setText(sdf.format(calendar.getTime()));
            toDateSet = true;
            toCalendar = calendar;
        }

        if(fromDateSet && toDateSet)
            calculateDifference();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the preference lookup, colors and drawables used after attachment.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The default preferences are the same store the activity writes, so both read the same
        // mode and side values.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        dateButton = view.findViewById(R.id.button_date);
        dateTimeButton = view.findViewById(R.id.button_date_time);

        //Sets default
        preferences.edit().putInt("selected_button", 1).apply();

        // Switching mode always wipes both sides and the results through resetDisplay, so a
        // date-only pick is never paired with a date-time pick; the chosen button turns black with
        // white text and the other white with the theme color.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sets selected button
                preferences.edit().putInt("selected_button", 1).apply();
                resetDisplay();
                dateTimeButton.setTextColor(ContextCompat.getColor(context, R.color.theme_date_calc_colorPrimary));
                dateTimeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_corner_button_white));
                dateButton.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                dateButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_corner_button_black));
            }
        });

        dateTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sets selected button
                preferences.edit().putInt("selected_button", 2).apply();
                resetDisplay();
                dateButton.setTextColor(ContextCompat.getColor(context, R.color.theme_date_calc_colorPrimary));
                dateButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_corner_button_white));
                dateTimeButton.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                dateTimeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_corner_button_black));
            }
        });

        fromDateButton = view.findViewById(R.id.button_from_date);
        toDateButton = view.findViewById(R.id.button_to_date);

        // The side is written before the picker opens because the answer arrives later through the
        // activity and carries no side of its own.
        fromDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sets selected date
                preferences.edit().putInt("selected_date", 1).apply();
                showDatePicker();
            }
        });

        toDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //sets selected date
                preferences.edit().putInt("selected_date", 2).apply();
                showDatePicker();
            }
        });

        fromDateTextView = view.findViewById(R.id.textView_from_date_time);
        toDateTextView = view.findViewById(R.id.textView_to_date_time);
        daysTextView = view.findViewById(R.id.textView_days);
        weeksTextView = view.findViewById(R.id.textView_weeks);
        monthsTextView = view.findViewById(R.id.textView_months);
        yearsTextView = view.findViewById(R.id.textView_years);
        hoursTextView = view.findViewById(R.id.textView_hours);
        minutesTextView = view.findViewById(R.id.textView_minutes);
        secondsTextView = view.findViewById(R.id.textView_seconds);
    }

    /**
     * Each unit is a whole count cut toward zero from the same millisecond span, not a remainder
     * after larger units. Example: midnight to midnight 30 days later gives diff 2,592,000,000 ms,
     * so 30 days, 720 hours, 43,200 minutes, 2,592,000 seconds, 4 weeks, 1 month and 0 years.
     */
    private void calculateDifference() {
        Log.d("V", "Calculating...");
        Calendar difference = Calendar.getInstance();
        // Negative when the to side is earlier than the from side.
        long diff = toCalendar.getTimeInMillis() - fromCalendar.getTimeInMillis();
        // The span is read as a point in time only for the debug log below; the shown values all
        // come from diff.
        difference.setTimeInMillis(diff);

        Log.d("V", "Details -> Year: " +
                difference.get(Calendar.YEAR) +
                ", Month: " +

                difference.get(Calendar.MONTH) +
                ", Day: " +
                difference.get(Calendar.DAY_OF_MONTH) +
                ", Hour: " +
                difference.get(Calendar.HOUR) +
                ", Min: " +
                difference.get(Calendar.MINUTE) +
                ", Sec: " +
                difference.get(Calendar.SECOND));

        long days = TimeUnit.MILLISECONDS.toDays(diff);
        daysTextView.setText(String.valueOf(days));
        hoursTextView.setText(String.valueOf(TimeUnit.MILLISECONDS.toHours(diff)));
        minutesTextView.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(diff)));
        secondsTextView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(diff)));

        // Weeks, months and years use fixed 7, 30 and 365 day lengths; for a negative span these
        // guards show 0 while days, hours, minutes and seconds stay negative.
        if(days > 6L)
            weeksTextView.setText(String.valueOf(days / 7));
        else
            weeksTextView.setText("0");

        if(days > 29L)
            monthsTextView.setText(String.valueOf(days / 30));
        else
            monthsTextView.setText("0");

        if(days > 364L)
            yearsTextView.setText(String.valueOf(days / 365));
        else
            yearsTextView.setText("0");

    }

    /**
     * The dialog attaches to the hosting activity, which receives the result as a DateTimeListener
     * and forwards it to setDate.
     */
    private void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.show(getFragmentManager(), "date_picker");
    }

    /**
     * The result reaches setTime the same way, through the hosting activity.
     */
    private void showTimePicker() {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.show(getFragmentManager(), "time_picker");
    }

    /**
     * fromCalendar and toCalendar are kept, but with the flags cleared neither is used until that
     * side is picked again.
     */
    private void resetDisplay() {
        fromDateTextView.setVisibility(View.GONE);
        toDateTextView.setVisibility(View.GONE);
        fromDateSet = false;
        toDateSet = false;
        daysTextView.setText("0");
        weeksTextView.setText("0");
        monthsTextView.setText("0");
        yearsTextView.setText("0");
        hoursTextView.setText("0");
        minutesTextView.setText("0");
        secondsTextView.setText("0");
    }

}
