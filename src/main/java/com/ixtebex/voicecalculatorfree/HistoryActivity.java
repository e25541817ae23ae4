/*
 * Hosts the history list in a fragment under a toolbar with an up arrow and a clear-history menu
 * item. The menu calls into the fragment this activity created, and editing an entry sets a
 * preference flag and closes, so the calculator underneath takes over.
 */
package com.ixtebex.voicecalculatorfree;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

public class HistoryActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Kept so the menu's clear action reaches the same fragment instance that is shown.
     */
    HistoryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A fresh fragment on every create; replace drops whatever was in the frame, including one
        // the system restored.
        historyFragment = new HistoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, historyFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes, which returns to whichever screen started this one instead of building
        // a new parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_clear_history) {
            historyFragment.clearHistory();
        }
        // Every item, handled or not, still goes through the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The chosen expression is already stored as current_expression; the calculator below loads
     * it in onResume while from_history is set.
     */
    public void onEditExpression() {
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // calculator's onResume, which runs after finish, already reads true.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("from_history", true).apply();
        finish();
    }
}
