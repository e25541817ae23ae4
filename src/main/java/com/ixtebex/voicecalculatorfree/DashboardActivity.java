/*
 * Hosts the app's start screen: a page list of five calculators in a fragment, a navigation drawer
 * tinted to match the selected page, a purchase panel for two unlocks, and an interstitial ad
 * offered once on back. onCreate wires these up in order: preferences, the ad, billing setup,
 * toolbar and drawer, purchase buttons seeded from stored flags, then the page fragment and its
 * index listener. The index listener keeps selectedIndex current, and k() opens the activity for
 * that index. Billing answers arrive through inventoryListener and purchaseListener, which store
 * each unlock as a boolean preference; HistoryFragment reads UNLOCK_EDIT_INFO from it.
 */
package com.ixtebex.voicecalculatorfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtebex.voicecalculatorfree.billing.BillingHelper;
import com.ixtebex.voicecalculatorfree.billing.Inventory;
import com.ixtebex.voicecalculatorfree.billing.Purchase;
import com.ixtebex.voicecalculatorfree.billing.PurchaseResult;
import com.ixtebex.voicecalculatorfree.dt.DateTimeCalculatorActivity;
import com.ixtebex.voicecalculatorfree.ic.InterestCalculatorActivity;
import com.ixtebex.voicecalculatorfree.roman.RomanCalculatorActivityOld;
import com.ixtebex.voicecalculatorfree.uc.UnitConverterActivity;
import com.ixtebex.voicecalculatorfree.voice.VoiceCalculatorActivity;

import java.util.ArrayList;

public class DashboardActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener,
        com.c.a.a.b {

    /**
     * Position of the current page. It starts at 0 to match the first entry of
     * buildCalculatorItems, and it picks both the drawer color and the activity that k() opens.
     */
    int selectedIndex = 0;

    private SharedPreferences preferences;
    InterstitialAd interstitialAd;
    /**
     * Set once the interstitial has been shown, so onBackPressed offers it at most once before
     * finishing.
     */
    boolean adShown = false;

    /* billing */
    private BillingHelper billingHelper;
    NavigationView navigationView;
    boolean billingReady;
    FragmentManager fragmentManager;

    RelativeLayout cartLayout;
    /**
     * True from launching a purchase flow until purchaseListener runs. While it is set, onClick
     * refuses to start a second flow and shows a wait message.
     */
    boolean operationInProgress;

    Button editInfoButton, removeAdsButton;
    /**
     * Unlock flags as last reported by billing; the matching preferences hold the lasting copy
     * that onCreate and HistoryFragment read.
     */
    boolean editInfoUnlocked, removeAdsUnlocked;

    /**
     * Syncs both unlocks with the store's inventory. For each SKU, a valid purchase sets the
     * preference to true and locks its button in the Unlocked state. A missing or invalid one
     * writes false and re-enables the button, so a stale cached flag is overwritten by the store's
     * answer.
     */
    BillingHelper.QueryInventoryFinishedListener inventoryListener =
            new BillingHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(PurchaseResult result, Inventory inventory) {

                    // Returns before touching views or preferences when billingHelper is null.
                    if (billingHelper == null) {
                        return;
                    }

                    // On failure the stored flags are left as they are, so the buttons keep the
                    // state that onCreate gave them.
                    if (result.isFailure()) {
                        Toast.makeText(DashboardActivity.this,
                                "onQueryInventoryFinished Failed",
                                Toast.LENGTH_LONG).show();
                    } else {

                        Purchase purchase = inventory.getPurchase("unlock_edit_info");
                        // A purchase counts only when isPurchaseValid accepts it; a null purchase
                        // (not owned) gives false.
                        editInfoUnlocked = (purchase != null && isPurchaseValid(purchase));
                        if (editInfoUnlocked) {
                            preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, true).apply();
                            editInfoButton.setBackgroundColor(ContextCompat.getColor(
                                    DashboardActivity.this, R.color.unit_converter_primary_color));
                            editInfoButton.setText("Unlocked");
                            editInfoButton.setEnabled(false);
                        } else {
                            preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, false).apply();
                            editInfoButton.setEnabled(true);
                        }

                        purchase = inventory.getPurchase("remove_ads");
                        removeAdsUnlocked = (purchase != null && isPurchaseValid(purchase));
                        if (removeAdsUnlocked) {
                            preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, true).apply();
                            removeAdsButton.setBackgroundColor(ContextCompat.getColor(
                                    DashboardActivity.this, R.color.unit_converter_primary_color));
                            removeAdsButton.setText("Unlocked");
                            removeAdsButton.setEnabled(false);
                        } else {
                            preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, false).apply();
                            removeAdsButton.setEnabled(true);
                        }
                    }
                }
            };

    /**
     * Handles the end of a flow started from onClick. It clears operationInProgress first, so even
     * a failed or cancelled purchase frees the buttons, and then sets the flag and preference for
     * a valid purchase. Button looks are not changed here; they follow the preferences the next
     * time onCreate reads them or the inventory is queried.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener =
            new BillingHelper.PurchaseFinishedListener() {
                @Override
                public void onPurchaseFinished(PurchaseResult result, Purchase purchase) {
                    operationInProgress = false;
                    if (billingHelper != null && !result.isFailure()) {
                        // isPurchaseValid rejects any SKU other than the two known ones, so only
                        // those reach the branches below.
                        if (isPurchaseValid(purchase)) {
                            if (purchase.getSku().equals("unlock_edit_info")) {
                                editInfoUnlocked = true;

                                if (preferences != null) {
                                    preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, true).apply();
                                }

                            } else if (purchase.getSku().equals("remove_ads")) {
                                removeAdsUnlocked = true;

                                if (preferences != null) {
                                    preferences.edit().putBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, true).apply();
                                }
                            }
                        }
                    }
                }
            };

    /**
     * Every drawer item only closes the drawer; returning true shows the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Loaded first because the billing listeners and the button setup below both read or write
        // it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The interstitial starts loading here so it may be ready by the time the user presses
        // back.
        interstitialAd = createInterstitialAd();

        loadAdRequest();

        billingHelper = new BillingHelper(this, AppKeys.PrefKeys.PUBLIC_KEY);
        // Setup reports through this listener. The inventory is queried only after a successful
        // setup, and billingReady records the outcome either way.
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(PurchaseResult result) {
                if (!result.isSuccess()) {
                    billingReady = false;
                } else {
                    billingReady = true;
                    billingHelper.queryInventoryAsync(inventoryListener);
                }
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer slides so its icon follows them, and syncState matches the
        // icon to the drawer's current open state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        cartLayout = findViewById(R.id.rl_cart);
        // The purchase panel starts hidden; onBackPressed hides it again whenever it is visible.
        cartLayout.setVisibility(View.GONE);

        editInfoButton = cartLayout.findViewById(R.id.button_edit_info);
        editInfoButton.setOnClickListener(this);
        // Each button starts enabled and switches to a disabled Unlocked look only when its cached
        // preference is true. This way the screen shows the last known state before the inventory
        // query answers.
        editInfoButton.setEnabled(true);
        if (preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, false)) {
            editInfoButton.setBackgroundColor(ContextCompat.getColor(
                    this, R.color.unit_converter_primary_color));
            editInfoButton.setText("Unlocked");
            editInfoButton.setEnabled(false);
        }

        removeAdsButton = cartLayout.findViewById(R.id.button_remove_ads);
        removeAdsButton.setOnClickListener(this);
        removeAdsButton.setEnabled(true);
        if (preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, false)) {
            removeAdsButton.setBackgroundColor(ContextCompat.getColor(
                    this, R.color.unit_converter_primary_color));
            removeAdsButton.setText("Unlocked");
            removeAdsButton.setEnabled(false);
        }

        fragmentManager = getSupportFragmentManager();

        // The page list comes from buildCalculatorItems, and its order fixes which index maps to
        // which calculator in the listener below and in k().
        com.c.a.b fragment = com.c.a.b.a(buildCalculatorItems());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.commit();

        // Records the new page index and tints the drawer to that calculator's color.
        // previousIndex is not used, and an index outside 0 to 4 leaves the color unchanged.
        fragment.a(new com.c.a.a.d() {
            @Override
            public void a(int previousIndex, int newIndex) {
                selectedIndex = newIndex;
                if (selectedIndex == 0) {
                    navigationView.setBackgroundColor(
                            ContextCompat.getColor(DashboardActivity.this,
                                    R.color.voice_calculator_primary_color));
                } else if (selectedIndex == 1) {
                    navigationView.setBackgroundColor(
                            ContextCompat.getColor(DashboardActivity.this,
                                    R.color.roman_calculator_primary_color));
                } else if (selectedIndex == 2) {
                    navigationView.setBackgroundColor(
                            ContextCompat.getColor(DashboardActivity.this,
                                    R.color.interest_calculator_primary_color));
                } else if (selectedIndex == 3) {
                    navigationView.setBackgroundColor(
                            ContextCompat.getColor(DashboardActivity.this,
                                    R.color.unit_converter_primary_color));
                }
                else if (selectedIndex == 4) {
                    navigationView.setBackgroundColor(
                            ContextCompat.getColor(DashboardActivity.this,
                                    R.color.date_calculator_primary_color));
                }
            }
        });

        // Initial tint for index 0, since selectedIndex starts at 0 before the listener has
        // reported any change.
        navigationView.setBackgroundColor(
                ContextCompat.getColor(DashboardActivity.this, R.color.voice_calculator_primary_color));

    }

    /**
     * Creates the interstitial with the unit id from resources. Its listener callbacks take no
     * action, so loading and showing are driven only by loadAdRequest and showInterstitialIfReady.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        ad.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        return ad;
    }

    private void loadAdRequest() {
        AdRequest request = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(request);
    }

    /**
     * Shows the ad only once it has loaded, and sets adShown so that later back presses finish the
     * activity.
     */
    private void showInterstitialIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            adShown = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_dashboard, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The cart item only shows a toast. The privacy item opens WebViewActivity, and
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking another one.
        if (itemId == R.id.action_cart) {
            Toast.makeText(DashboardActivity.this,
                    "Upgrading options coming soon..", Toast.LENGTH_LONG).show();
        } else if (itemId == R.id.action_privacy_policy) {
            startActivity(
                    new Intent(this, WebViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the five pages in the order selectedIndex uses: 0 Calculator, 1 Roman, 2 Interest, 3
     * Unit Converter, 4 DateTime. For example, index 3 tints the drawer with
     * unit_converter_primary_color and opens UnitConverterActivity in k().
     */
    private ArrayList<com.c.a.c> buildCalculatorItems() {

        com.c.a.c calculatorItem = new com.c.a.c("Calculator", "General Calculator with Voice Input functionality",
                Color.parseColor("#4A739F"), R.drawable.dashboard_icon_calculator_2,
                R.drawable.dashboard_icon_calculator_2);
        com.c.a.c interestItem = new com.c.a.c("Interest Calculator",
                "Find your monthly to yearly installments on the loans taken", Color.parseColor("#4A9291"),
                R.drawable.dashboard_icon_percent_1, R.drawable.dashboard_icon_percent_1);

        com.c.a.c dateTimeItem = new com.c.a.c("DateTime Calculator",
                "Find difference between two dates till milliseconds", Color.parseColor("#428492"),
                R.drawable.dashboard_icon_date_calculator_1, R.drawable.dashboard_icon_date_calculator_1);

        com.c.a.c unitConverterItem =
                new com.c.a.c("Unit Converter", "Convert one unit of measurements to other units", Color.parseColor("#428492"),
                        R.drawable.dashboard_icon_unit_converter_1, R.drawable.dashboard_icon_unit_converter_1);

        com.c.a.c romanItem =
                new com.c.a.c("Roman Calculator", "Find how Romans did their calculations", Color.parseColor("#4A739F"),
                        R.drawable.dashboard_icon_roman_calculator_1, R.drawable.dashboard_icon_roman_calculator_1);

        // The add order, not the creation order above, sets the indexes. Reordering these lines
        // means changing k() and the index listener to match.
        ArrayList<com.c.a.c> items = new ArrayList<>();
        items.add(calculatorItem);
        items.add(romanItem);
        items.add(interestItem);
        items.add(unitConverterItem);
        items.add(dateTimeItem);
        return items;
    }

    /**
     * Back is handled in priority order: close an open drawer, else hide a visible purchase panel,
     * else show a loaded interstitial once, else finish. For example, with an ad loaded, the first
     * plain back shows the ad and the second one finishes; with no ad loaded, the first back
     * finishes.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (cartLayout.getVisibility() == View.VISIBLE) {
            cartLayout.setVisibility(View.GONE);
        } else if (!adShown && interstitialAd.isLoaded()) {
            showInterstitialIfReady();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the one-time ad flag when the activity ends.
        adShown = false;
    }

    /**
     * Both buttons follow the same steps: refuse while another flow is running, hide the panel,
     * launch the flow with the SKU's fixed payload that isPurchaseValid checks later, then mark
     * the flow as running.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_edit_info) {
            if (!operationInProgress) {
                cartLayout.setVisibility(View.GONE);
                billingHelper.launchPurchaseFlow(this, "unlock_edit_info", 1,
                        purchaseListener, "unlock_edit_info_purchase_token");
                operationInProgress = true;
            } else {
                Toast.makeText(this, "Please wait as there is an other operation going on at this time..",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.button_remove_ads) {
            if (!operationInProgress) {
                cartLayout.setVisibility(View.GONE);
                billingHelper.launchPurchaseFlow(this, "remove_ads", 1,
                        purchaseListener, "remove_ads_purchase_token");
                operationInProgress = true;
            } else {
                Toast.makeText(this, "Please wait as there is an other operation going on at this time..",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For example, a remove_ads purchase that carries unlock_edit_info_purchase_token is rejected,
     * and so is any SKU other than the two known ones.
     */
    boolean isPurchaseValid(Purchase purchase) {
        // The developer payload must match the one sent with the purchase flow for this SKU
        String payload = purchase.getDeveloperPayload();
        String sku = purchase.getSku();
        if ("unlock_edit_info".equals(sku)) {
            return "unlock_edit_info_purchase_token".equals(payload);
        } else if ("remove_ads".equals(sku)) {
            return "remove_ads_purchase_token".equals(payload);
        }
        return false;
    }

    /**
     * Opens the calculator for selectedIndex, tinting the drawer to its color first. An index
     * outside 0 to 4 only logs.
     */
    @Override
    public void k() {
        Log.d("V", "Index: " + selectedIndex);

        if (selectedIndex == 0) {
            navigationView.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.voice_calculator_primary_color));
            startActivity(
                    new Intent(this, VoiceCalculatorActivity.class));
        } else if (selectedIndex == 1) {
            navigationView.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.roman_calculator_primary_color));
            startActivity(
                    new Intent(this, RomanCalculatorActivityOld.class));
        } else if (selectedIndex == 2) {
            navigationView.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.interest_calculator_primary_color));
            startActivity(
                    new Intent(this, InterestCalculatorActivity.class));
        } else if (selectedIndex == 3) {
            navigationView.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.unit_converter_primary_color));
            startActivity(
                    new Intent(this, UnitConverterActivity.class));
        } else if (selectedIndex == 4) {
            navigationView.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.date_calculator_primary_color));
            startActivity(
                    new Intent(this, DateTimeCalculatorActivity.class));
        }
    }
}
