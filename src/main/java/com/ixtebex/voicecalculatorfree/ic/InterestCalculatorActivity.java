/*
 * Hosts the interest calculator screen: it installs its layout's toolbar as the action bar with an
 * up arrow, puts a new calculator fragment into the frame layout, and closes itself when that
 * arrow is tapped.
 */
package com.ixtebex.voicecalculatorfree.ic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixtebex.voicecalculatorfree.R;

public class InterestCalculatorActivity extends AppCompatActivity {

    InterestCalculatorFragment calculatorFragment;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_calculator);

        toolbar = findViewById(R.id.toolbar);
        // install the toolbar as the action bar and configure it
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        calculatorFragment   = new InterestCalculatorFragment();

        // replace removes any fragment already in the container, so after recreation the restored
        // one is swapped for a fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, calculatorFragment).commit();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes the activity; the item still goes to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }
}
