/*
 * Hosts the unit converter in an activity with a toolbar whose home button closes the screen.
 */
package com.ixtebex.voicecalculatorfree.uc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixtebex.voicecalculatorfree.R;

public class UnitConverterActivity extends AppCompatActivity {
    Toolbar toolbar;
    UnitConverterFragment unitConverterFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_converter);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        unitConverterFragment = new UnitConverterFragment();
        // Runs on every onCreate, including recreation, and replaces whatever fragment currently
        // occupies frameLayout with a new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, unitConverterFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes this activity, and the item is still passed on to super
        // afterwards.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
