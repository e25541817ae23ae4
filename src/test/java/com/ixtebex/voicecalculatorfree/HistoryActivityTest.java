/*
 * Runs the history screen against a real VoiceCalculatorActivity: each test first types 6 x 7 = on
 * the calculator so one history entry exists, then opens history from the calculator's menu. It
 * checks that the row's edit and info icons stay locked until the UNLOCK_EDIT_INFO preference is
 * true, that a confirmed edit finishes history and hands the expression back to the calculator on
 * its next resume, and that clearing removes only the rows stored under index 0.
 */
package com.ixtebex.voicecalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.storage.HistoryDao;
import com.ixtebex.voicecalculatorfree.voice.VoiceCalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    ActivityController<VoiceCalculatorActivity> calculator;
    SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        calculator = Robolectric.buildActivity(VoiceCalculatorActivity.class).setup();
        VoiceCalculatorActivity activity = calculator.get();
        // Pressing = last is what records 6 x 7 = 42 in the history store.
        for (int id : new int[]{R.id.btnNumber6, R.id.btnNumberMultiply, R.id.btnNumber7, R.id.btnNumberEqual}) {
            activity.findViewById(id).performClick();
        }
    }

    private HistoryActivity openHistory() {
        // The calculator's history item starts HistoryActivity, and its intent is reused to build
        // the activity.
        shadowOf(calculator.get()).clickMenuItem(R.id.action_history);
        Intent intent = shadowOf(calculator.get()).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        // Idling lets the fragment fill its list before rows are read.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private View row(HistoryActivity history, int position) {
        ListView list = history.findViewById(R.id.fragment_history_vc_listview);
        // Asks the adapter for a fresh row view, so clicks reach a real row without the ListView
        // having been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void lockedIconsShowTheLockedFeatureDialog() {
        View row = openHistoryRow();
        // The stored entry is shown with spaces around the operator and the result after =.
        assertEquals("6 x 7 = 42", ((TextView) row.findViewById(R.id.vc_history_item_textview_expression)).getText());

        row.findViewById(R.id.vc_history_item_imageview_edit).performClick();
        // Both icons show the same Locked Feature dialog while edit info is not unlocked.
        assertEquals("Locked Feature", shadowOf(latestDialog()).getTitle());
        row.findViewById(R.id.vc_history_item_imageview_info).performClick();
        assertEquals("Locked Feature", shadowOf(latestDialog()).getTitle());
    }

    private View openHistoryRow() {
        return row(openHistory(), 0);
    }

    @Test
    public void unlockedEditReturnsTheExpressionToTheCalculator() {
        // Set before the history screen is built, so its rows come up unlocked.
        preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, true).apply();
        HistoryActivity history = openHistory();
        View row = row(history, 0);

        row.findViewById(R.id.vc_history_item_imageview_info).performClick();
        // Once unlocked, info shows the details dialog.
        assertTrue(shadowOf(latestDialog()).getMessage().toString().contains("Expression: "));

        row.findViewById(R.id.vc_history_item_imageview_edit).performClick();
        assertEquals("Confirm Edit", shadowOf(latestDialog()).getTitle());
        // Confirming the edit finishes history.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(history.isFinishing());
        // Pausing and resuming the calculator makes its onResume load the expression, written
        // without spaces as 6x7.
        calculator.pause().resume();
        assertEquals("6x7", ((TextView) calculator.get().findViewById(R.id.editText_result)).getText().toString());
    }

    @Test
    public void menuItemClearsTheHistoryOfThisCalculatorOnly() {
        HistoryActivity history = openHistory();
        // The fragment's own DAO, so a row added here is one the screen would clear.
        HistoryDao store = history.historyFragment.historyManager;
        HistoryItem romanRow = new HistoryItem();
        // A row under index 5 stands for another calculator's history and must survive the clear.
        romanRow.setIndex(5);
        store.insert("history", romanRow);
        shadowOf(history).clickMenuItem(R.id.action_clear_history);

        ListView list = history.findViewById(R.id.fragment_history_vc_listview);
        // The list is emptied at once, index 0 is empty in the store, and the index 5 row remains.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(store.isEmpty("history", 0));
        assertTrue(store.loadHistory("history", 0).isEmpty());
        assertEquals(1, store.loadHistory("history", 5).size());
    }
}
