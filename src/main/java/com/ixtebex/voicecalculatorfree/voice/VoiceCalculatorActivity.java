/*
 * Hosts the voice calculator fragment and handles its toolbar menu, shared-preference handoff and
 * speech results. onCreate stores calculator_index as 0, and onResume reads it together with
 * from_history to decide whether to load current_expression into the fragment. onActivityResult
 * passes recognizer output for request code 0 through VoiceExpressionParser and then to the
 * fragment's evaluateList.
 */
package com.ixtebex.voicecalculatorfree.voice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ixtebex.voicecalculatorfree.HistoryActivity;
import com.ixtebex.voicecalculatorfree.R;

import java.util.ArrayList;

public class VoiceCalculatorActivity extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences preferences;
    ArrayList<String> speechResults = new ArrayList<String>();
    VoiceCalculatorFragment calculatorFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_calculator);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Marks index 0 as the current calculator; onResume loads a stored expression only while
        // this value is still 0.
        preferences.edit().putInt("calculator_index", 0).apply();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        calculatorFragment = new VoiceCalculatorFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, calculatorFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_voice_calculator, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        else if(item.getItemId() == R.id.action_history){
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing HistoryActivity instance in the
            // task to the front instead of starting a new one.
            startActivity(new Intent(this, HistoryActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The from_history flag is reset once it has been read, so a stored expression is loaded
        // only on the first resume after the flag becomes true, and only when calculator_index is
        // 0.
        if(preferences.getBoolean("from_history", false)){
            if(preferences.getInt("calculator_index",0) == 0){
                calculatorFragment.setExpression(preferences.getString("current_expression", ""));
            }
            preferences.edit().putBoolean("from_history", false).apply();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("V", "requestcode: " + requestCode);
        // Only request code 0 is handled, and a null intent, as a cancelled recognizer may return,
        // is ignored.
        if(requestCode == 0) {
            if(data != null) {
                speechResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                VoiceExpressionParser expressionParser = new VoiceExpressionParser(
                        this, speechResults);
                speechResults.clear();
                // The parser's output list replaces the raw recognizer results and is handed to
                // the fragment for evaluation.
                speechResults = expressionParser.parse();
                calculatorFragment.evaluateList(speechResults);
            }
        }
    }
}
