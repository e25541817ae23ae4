package com.ixtebex.voicecalculatorfree.uc;

import android.os.Bundle;
import android.support.v7.app.f;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixtebex.voicecalculatorfree.R;

/**
 * Shows a UnitConverterFragment in R.id.frameLayout below the toolbar.
 */
public class UnitConverterActivity extends f {
    Toolbar toolbar;
    UnitConverterFragment unitConverterFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_converter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        g().d(true);
        g().a(true);
        unitConverterFragment = new UnitConverterFragment();
        e().a().b(R.id.frameLayout, unitConverterFragment).b();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this activity, and the item still goes to super
        // afterwards.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
