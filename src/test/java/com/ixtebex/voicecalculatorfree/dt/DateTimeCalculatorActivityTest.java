/*
 * Drives DateTimeCalculatorActivity through its real picker dialogs and reads the span fields it
 * shows. pickDate clicks a side's button, sets the newest DatePickerDialog and confirms it; in
 * date-and-time mode a TimePickerDialog follows, which pickTime answers the same way. Every field
 * is a whole-number count of the full span in that unit, rounded down.
 */
package com.ixtebex.voicecalculatorfree.dt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTimeCalculatorActivityTest {

    DateTimeCalculatorActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DateTimeCalculatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int buttonId, int year, int month, int day) {
        // The dialog exists only once the click has been handled and the looper idled.
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based: 0 is January, 2 is March.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void datesPickedOnBothSidesShowTheSpan() {
        pickDate(R.id.button_from_date, 2024, 0, 1);
        assertTrue(text(R.id.textView_from_date_time).startsWith("Monday, January 01, 2024"));
        pickDate(R.id.button_to_date, 2024, 2, 1);

        // January 1 to March 1 in a leap year: 31 + 29 = 60 days, 60 / 7 = 8 whole weeks, 2
        // months, 0 years, 60 x 24 = 1440 hours.
        assertEquals("60", text(R.id.textView_days));
        assertEquals("8", text(R.id.textView_weeks));
        assertEquals("2", text(R.id.textView_months));
        assertEquals("0", text(R.id.textView_years));
        assertEquals("1440", text(R.id.textView_hours));
    }

    @Test
    public void theSpanDoesNotDependOnWhenOrInWhichOrderTheSidesArePicked() throws InterruptedException {
        // To is picked before from, a few real milliseconds apart; the span still comes out
        // positive and in whole days.
        pickDate(R.id.button_to_date, 2020, 2, 1);
        Thread.sleep(5);
        pickDate(R.id.button_from_date, 2020, 1, 1);

        // February of a leap year: 29 days, 4 whole weeks, 29 x 86400 = 2505600 seconds.
        assertEquals("29", text(R.id.textView_days));
        assertEquals("4", text(R.id.textView_weeks));
        assertEquals("2505600", text(R.id.textView_seconds));

        // Switches to date-and-time mode, so each date pick is now followed by a time pick.
        activity.findViewById(R.id.button_date_time).performClick();
        pickDate(R.id.button_to_date, 2020, 2, 1);
        pickTime(10, 1);
        Thread.sleep(5);
        pickDate(R.id.button_from_date, 2020, 2, 1);
        pickTime(10, 0);
        // Same day, 10:00 to 10:01: one minute, 60 seconds.
        assertEquals("1", text(R.id.textView_minutes));
        assertEquals("60", text(R.id.textView_seconds));
    }

    @Test
    public void dateAndTimeModeAsksForTheTimeToo() {
        activity.findViewById(R.id.button_date_time).performClick();
        pickDate(R.id.button_from_date, 2023, 0, 1);
        pickTime(8, 0);
        // In this mode the label adds a 12-hour time with AM or PM.
        assertEquals("Sunday, January 01, 2023, 08:00 AM", text(R.id.textView_from_date_time));
        pickDate(R.id.button_to_date, 2024, 0, 1);
        pickTime(20, 30);

        // 08:00 to 20:30 a year later is 365 days 12 hours 30 minutes: days stay 365 and weeks 52,
        // while hours are 365 x 24 + 12 = 8772 and minutes 8772 x 60 + 30 = 526350.
        assertEquals("365", text(R.id.textView_days));
        assertEquals("52", text(R.id.textView_weeks));
        assertEquals("12", text(R.id.textView_months));
        assertEquals("1", text(R.id.textView_years));
        assertEquals(String.valueOf(365 * 24 + 12), text(R.id.textView_hours));
        assertEquals(String.valueOf((365 * 24 + 12) * 60 + 30), text(R.id.textView_minutes));
    }

    @Test
    public void shortSpansCountNoWholeWeeksMonthsOrYears() {
        // June 1 to June 7 is 6 days, short of a week, so weeks are 0.
        pickDate(R.id.button_from_date, 2024, 5, 1);
        pickDate(R.id.button_to_date, 2024, 5, 7);
        assertEquals("6", text(R.id.textView_days));
        assertEquals("0", text(R.id.textView_weeks));

        // Moving only the to side: June 1 to June 30 is 29 days, 4 weeks, still short of a month.
        pickDate(R.id.button_to_date, 2024, 5, 30);
        assertEquals("4", text(R.id.textView_weeks));
        assertEquals("0", text(R.id.textView_months));

        // Clicking the date mode button clears the span, so days read 0.
        activity.findViewById(R.id.button_date).performClick();
        assertEquals("0", text(R.id.textView_days));
    }
}
