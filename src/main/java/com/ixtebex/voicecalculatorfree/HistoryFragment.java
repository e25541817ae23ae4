/*
 * Lists the saved history of one calculator, chosen by the calculator_index preference, and lets
 * the user reuse an entry. onCreateView loads rows through HistoryDao into historyItems and hands
 * that same list to HistoryAdapter, so clearHistory can empty both with one clear() and a notify.
 * Each row shows "expression = result" with edit and info icons, both gated at click time by the
 * UNLOCK_EDIT_INFO preference that DashboardActivity writes. Edit saves the expression under
 * current_expression and then calls back into the host, which must be a HistoryActivity.
 */
package com.ixtebex.voicecalculatorfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;
import com.ixtebex.voicecalculatorfree.storage.HistoryDao;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so the preference lookup and the adapter's
     * inflater can use it.
     */
    Activity hostActivity;
    HistoryDao historyManager;
    ListView historyListView;
    HistoryAdapter adapter;
    List<HistoryItem> historyItems = new ArrayList<>();
    SharedPreferences preferences;
    String searchQuery = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_vc, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(hostActivity);
        // Index 0 is used when no calculator has stored an index yet.
        int calculatorIndex = preferences.getInt("calculator_index", 0);

        historyManager = DatabaseHelper.from(getActivity().getApplicationContext()).getHistoryDao();
        // An empty store leaves the existing list object in place, only cleared, so the adapter
        // built below still shares it.
        if (historyManager.isEmpty("history", calculatorIndex)) {
            historyItems.clear();
        } else {
            historyItems = historyManager.loadHistory("history", calculatorIndex);
        }

        historyListView = view.findViewById(R.id.fragment_history_vc_listview);
        adapter = new HistoryAdapter(historyItems, searchQuery);
        historyListView.setAdapter(adapter);

        return view;
    }

    /**
     * Needs onCreateView to have run, since historyManager, preferences and adapter are set there.
     * It deletes the stored rows for the current calculator index, then empties the shared list
     * and redraws the view.
     */
    public void clearHistory() {
        historyManager.deleteHistory("history", preferences.getInt("calculator_index", 0));
        historyItems.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    public class HistoryAdapter extends BaseAdapter {
        /**
         * Built from hostActivity when the adapter is constructed, so the adapter must not be
         * created before onAttach.
         */
        LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        List<HistoryItem> items = new ArrayList<>();
        String query = "";

        public HistoryAdapter(List<HistoryItem> items, String query) {
            this.items = items;
            this.query = query;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The cast fails with a ClassCastException if the fragment is hosted by any other
         * activity.
         */
        protected void returnToCalculator() {
            ((HistoryActivity) hostActivity).onEditExpression();
        }

        /**
         * Removes every comma and square bracket before display, so a steps value of "[1 + 2, =
         * 3]" is shown as "1 + 2 = 3". Commas inside numbers, as in 1,000, are dropped too.
         */
        protected void showSteps(String steps) {
            steps = steps.replace(",", "").replace("[", "").replace("]", "").trim();
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setTitle("Info");
            builder.setMessage("Steps to calculate the result:\n\n" + steps);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }

        protected void confirmEdit(String expression) {
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            builder.setTitle("Confirm Edit");
            builder.setMessage("Do you want to edit the following expression?\n\n" + expression);
            builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves the chosen expression before returnToCalculator, so it is already
                    // stored when the host is told to edit.
                    preferences.edit().putString("current_expression", expression).apply();
                    dialog.dismiss();
                    returnToCalculator();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HistoryItem item = items.get(position);
            // Rows are recycled. Listeners are set again for every position below, so a reused
            // view never keeps the previous item's handlers.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.vc_history_item, parent, false);
            }

            TextView exprTv = convertView.findViewById(R.id.vc_history_item_textview_expression);
            ImageView editIv = convertView.findViewById(R.id.vc_history_item_imageview_edit);
            ImageView infoIv = convertView.findViewById(R.id.vc_history_item_imageview_info);
            exprTv.setText(item.getExpression() + " = " + item.getResult());
            editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unlock is read on each click, so a purchase recorded while the list is
                    // open takes effect without rebuilding the list.
                    if (preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, false)) {
                        confirmEdit(item.getExpression());
                    } else {
                        showLockedFeatureDialog();
                    }
                }
            });

            infoIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, false)) {
                        showSteps(item.getSteps());
                    } else {
                        showLockedFeatureDialog();
                    }
                }
            });

            return convertView;
        }
    }

    private void showLockedFeatureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle("Locked Feature");
        builder.setMessage("This feature is locked in Free version. Upgrading options are coming soon." +
                " You can unlock this feature then.");
        builder.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // Asks for the soft keyboard to be visible when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }
}
