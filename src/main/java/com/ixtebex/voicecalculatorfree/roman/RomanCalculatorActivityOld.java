/*
 * Hosts the single-screen Roman calculator fragment under a toolbar. On creation it records
 * calculator_index as 5 in shared preferences. When the user comes back with the from_history flag
 * set and the index is still 5, onResume loads the stored expression into the fragment and clears
 * the flag. The toolbar menu either finishes the activity or opens the history screen.
 */
package com.ixtebex.voicecalculatorfree.roman;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ixtebex.voicecalculatorfree.HistoryActivity;
import com.ixtebex.voicecalculatorfree.R;

public class RomanCalculatorActivityOld extends AppCompatActivity {

    Toolbar toolbar;

    SharedPreferences preferences;
    RomanCalculatorFragment calculatorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roman_calculator_old);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Written before the fragment exists; onResume compares against the same value to decide
        // whether a stored expression belongs to this calculator.
        preferences.edit().putInt("calculator_index", 5).apply();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        calculatorFragment = new RomanCalculatorFragment();

        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, calculatorFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_roman_calculator, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }else if(item.getItemId() == R.id.action_history){
            startActivity(new Intent(this, HistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, but clearing the flag means an expression passed back from
        // history is applied only once.
        if(preferences.getBoolean("from_history", false)){
            if(preferences.getInt("calculator_index", 0) == 5){
                calculatorFragment.setInputText(preferences.getString("current_expression", ""));
            }
            // The flag is cleared even when the index does not match, so a stale expression is
            // never applied later.
            preferences.edit().putBoolean("from_history", false).apply();
        }
    }
}
