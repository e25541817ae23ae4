/*
 * Hosts the Roman calculator screen as two swipeable tabs under a toolbar, one for Roman
 * calculations and one for numeral-to-Roman conversion. The pager adapter creates each tab's
 * fragment on first request and keeps it in a field. The tab listener swaps the description text,
 * and the toolbar menu either finishes the activity or opens the history screen.
 */
package com.ixtebex.voicecalculatorfree.roman;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.HistoryActivity;
import com.ixtebex.voicecalculatorfree.R;

public class RomanCalculatorActivity extends AppCompatActivity {

    /**
     * Its length sets the page count, and its order must match the positions handled in getItem: 0
     * for Roman, 1 for numeral.
     */
    String[] tabTitles = {"Roman", "Numeral to Roman"};

    TabLayout tabLayout;
    ViewPager viewPager;
    Toolbar toolbar;

    TextView descriptionView;

    RomanCalculatorFragment2 romanFragment;
    NumeralToRomanFragment numeralFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roman_calculator);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(new RomanPagerAdapter());
        // With only two pages, this limit keeps both fragments alive, so input typed in one tab
        // survives a switch to the other.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        descriptionView = findViewById(R.id.textView_roman_description);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions are compared to the same indices as tabTitles, so reordering the
                // titles needs matching changes here.
                if(tab.getPosition() == 0){
                    // Roman Calculations
                    descriptionView.setText("Perform Roman Calculations");
                }else if(tab.getPosition() == 1){
                    // Numeral to Roman
                    descriptionView.setText("Perform Numeral to Roman Conversions");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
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
            // REORDER_TO_FRONT brings an existing history activity forward instead of stacking a
            // new instance.
            startActivity(new Intent(this, HistoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
        return super.onOptionsItemSelected(item);
    }

    public class RomanPagerAdapter extends FragmentPagerAdapter {

        public RomanPagerAdapter() {
            super(RomanCalculatorActivity.this.getSupportFragmentManager());
        }

        /**
         * Returns the cached fragment for a position and creates it only once; any position other
         * than 0 or 1 yields null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if(position == 1){
                if(numeralFragment == null)
                    numeralFragment = new NumeralToRomanFragment();
                fragment = numeralFragment;
            }else if(position == 0){
                if(romanFragment == null)
                    romanFragment = new RomanCalculatorFragment2();
                fragment = romanFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
