/*
 * Hosts the date calculator fragment and relays picker results to it: the picker dialogs find this
 * activity as their DateTimeListener and call onDateSet or onTimeSet, which forward to the
 * fragment. Setup writes 1 to both preference keys so each start opens in date-only mode with the
 * from side selected.
 */
package com.ixtebex.voicecalculatorfree.dt;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixtebex.voicecalculatorfree.R;

public class DateTimeCalculatorActivity extends AppCompatActivity implements DateTimeListener {


    Toolbar toolbar;
    DateCalculatorFragment calculatorFragment;
    SharedPreferences preferences;

    @Override
    public void onTimeSet(int hour, int minute) {

        // Arrives after the time picker closes; the fragment applies it only in date-and-time
        // mode.
        calculatorFragment.setTime(hour, minute);
    }

    @Override
    public void onDateSet(int year, int month, int day) {
        // The fragment decides from the stored mode whether this date fills a side now or waits
        // for a time.
        calculatorFragment.setDate(year, month, day);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_calculator);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putInt("selected_button", 1).apply();
        preferences.edit().putInt("selected_date", 1).apply();


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The field keeps this instance so the listener callbacks can forward to it.
        calculatorFragment = new DateCalculatorFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout, calculatorFragment)
                .commit();

    }

    //Up button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
