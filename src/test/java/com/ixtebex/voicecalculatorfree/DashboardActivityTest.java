/*
 * Drives DashboardActivity under Robolectric against the test billing service: the page carousel
 * and its colours, the toolbar menu, the order in which Back closes things, and how owned items
 * and purchase payloads turn the two unlocks on or off. InAppBillingService is reset after each
 * test so owned items never leak between tests, and every start idles the main looper before any
 * assert runs.
 */
package com.ixtebex.voicecalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.ixtebex.voicecalculatorfree.billing.Purchase;
import com.ixtebex.voicecalculatorfree.roman.RomanCalculatorActivityOld;

import org.junit.After;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @After
    public void forgetPurchases() {
        InAppBillingService.reset();
    }

    private DashboardActivity start() {
        // Idling runs work the dashboard posted during setup, such as an inventory query, so the
        // unlock preferences are already written.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewPager carousel(DashboardActivity activity) {
        // The carousel is the view of whatever fragment sits in fragment_container, cast to
        // ViewPager.
        return (ViewPager) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * Relies on every page being a ViewGroup whose second child is its title TextView; returns
     * null when no created page has that title, which includes pages the pager has not created
     * yet.
     */
    private static View pageTitled(ViewGroup pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) ((ViewGroup) page).getChildAt(1)).getText().toString())) {
                return page;
            }
        }
        return null;
    }

    private int navigationColour(DashboardActivity activity) {
        // Assumes the navigation view has a plain colour background.
        return ((ColorDrawable) activity.findViewById(R.id.nav_view).getBackground()).getColor();
    }

    @Test
    public void carouselMovesRecolourAndChoosingStartsTheCalculator() {
        DashboardActivity activity = start();
        ViewPager pager = carousel(activity);
        List<String> titles = new ArrayList<>();
        // Each page is made current in turn, index 0 to 4, before its title is looked up, because
        // the pager keeps only pages near the current one as children.
        for (String title : new String[]{"Calculator", "Roman Calculator", "Interest Calculator",
                "Unit Converter", "DateTime Calculator"}) {
            pager.setCurrentItem(titles.size(), false);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(title, pageTitled(pager, title) != null);
            titles.add(title);
        }
        // After the loop the last page, the DateTime calculator, is current, and the navigation
        // view carries its colour.
        assertEquals(ContextCompat.getColor(activity, R.color.date_calculator_primary_color), navigationColour(activity));

        // Moving back to index 1 recolours the navigation view to the Roman calculator's colour.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContextCompat.getColor(activity, R.color.roman_calculator_primary_color), navigationColour(activity));

        // With the Roman page current, a click on the Calculator page starts nothing, while a
        // click on the Roman page starts RomanCalculatorActivityOld; getNextStartedActivity
        // removes each intent it returns, so the two checks don't see each other's starts.
        pageTitled(pager, "Calculator").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pageTitled(pager, "Roman Calculator").performClick();
        assertEquals(RomanCalculatorActivityOld.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuShowsTheCartToastAndOpensThePrivacyPolicy() {
        DashboardActivity activity = start();
        // The cart item starts nothing and only shows this toast.
        shadowOf(activity).clickMenuItem(R.id.action_cart);
        assertEquals("Upgrading options coming soon..", ShadowToast.getTextOfLatestToast());

        // The privacy item opens WebViewActivity.
        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenCartThenShowsTheAdOnceThenFinishes() {
        DashboardActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is open at once; the cart layout is shown too,
        // giving Back two things to close.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        activity.cartLayout.setVisibility(View.VISIBLE);

        activity.onBackPressed();
        // 60 frames of 16 ms, close to one second of animation, each followed by computeScroll to
        // move the drawer.
        for (int frame = 0; frame < 60; frame++) {
            // nothing draws here, so the frames that move the closing drawer are run by hand
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The first Back closed only the drawer; the cart is still showing.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, activity.cartLayout.getVisibility());

        // The second Back hides the cart.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.cartLayout.getVisibility());

        // The third Back shows the loaded interstitial instead of leaving, and the fourth, with
        // adShown set, finishes.
        activity.onBackPressed();
        assertTrue(activity.adShown);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // an ad that has not loaded does not hold Back up
        activity = start();
        // Replaces the ad the dashboard set up with one that has never loaded.
        activity.interstitialAd = new InterstitialAd(activity);
        activity.onBackPressed();
        assertFalse(activity.adShown);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidStoreLeavesBothUnlocksOffAndPurchasesCanStartAgain() {
        DashboardActivity activity = start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // A default of true proves the dashboard wrote false after the empty inventory, instead of
        // the key just being absent.
        assertFalse(preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, true));
        assertFalse(preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, true));

        Button editInfo = activity.findViewById(R.id.button_edit_info);
        Button removeAds = activity.findViewById(R.id.button_remove_ads);
        // Both buttons stay enabled, so a purchase can start.
        assertTrue(editInfo.isEnabled());
        assertTrue(removeAds.isEnabled());

        editInfo.performClick();
        // The flag is set as soon as the click starts the purchase, before the posted store call
        // has run.
        assertTrue(activity.operationInProgress);
        // Running the posted purchase: the store here completes none, so the flag clears and
        // nothing unlocks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.operationInProgress);
        assertFalse(activity.editInfoUnlocked);
        // A second purchase straight after the first shows the flag was released and can be set
        // again.
        removeAds.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.operationInProgress);
        assertFalse(activity.removeAdsUnlocked);
        assertFalse(preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, true));
    }

    @Test
    public void ownedItemUnlocksOnlyWithItsOwnPayload() throws Exception {
        // Both items are owned, but both carry the edit-info payload, so only edit info may
        // unlock.
        InAppBillingService.setOwned("unlock_edit_info", "unlock_edit_info_purchase_token");
        InAppBillingService.setOwned("remove_ads", "unlock_edit_info_purchase_token");
        DashboardActivity activity = start();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, false));
        Button editInfo = activity.findViewById(R.id.button_edit_info);
        // An owned item's button reads Unlocked and is disabled, so it can't be bought twice.
        assertEquals("Unlocked", editInfo.getText().toString());
        assertFalse(editInfo.isEnabled());

        // remove_ads with the wrong payload leaves its preference false and its button enabled.
        assertFalse(preferences.getBoolean(AppKeys.PrefKeys.UNLOCK_REMOVE_ADS, true));
        assertTrue(activity.findViewById(R.id.button_remove_ads).isEnabled());
    }

    @Test
    public void purchaseIsValidOnlyForItsSkuAndPayload() throws Exception {
        DashboardActivity activity = start();
        // Each sku is accepted only with its own payload; a swapped payload, an empty payload or
        // an unknown sku is rejected.
        assertTrue(activity.isPurchaseValid(purchase("unlock_edit_info", "unlock_edit_info_purchase_token")));
        assertTrue(activity.isPurchaseValid(purchase("remove_ads", "remove_ads_purchase_token")));
        assertFalse(activity.isPurchaseValid(purchase("remove_ads", "unlock_edit_info_purchase_token")));
        assertFalse(activity.isPurchaseValid(purchase("unlock_edit_info", "")));
        assertFalse(activity.isPurchaseValid(purchase("other_item", "remove_ads_purchase_token")));
    }

    private static Purchase purchase(String sku, String payload) throws Exception {
        // Values are pasted into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        return new Purchase("inapp", "{\"productId\":\"" + sku + "\",\"developerPayload\":\"" + payload + "\"}");
    }
}
