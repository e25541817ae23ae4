/*
 * Checks WebViewActivity: up shows in the action bar, the privacy page is loaded into the WebView,
 * its client shows a loading dialog while a page loads and hides it when done, shows a connection
 * toast on a load error, and the up item finishes the activity.
 */
package com.ixtebex.voicecalculatorfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void privacyPageLoadsWithDialogToastAndUp() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records the last URL passed to load.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("http://privacy.example/privacy.html", url);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client's callbacks are called directly, so no network is touched.
        client.onPageStarted(webView, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(webView, url);
        assertFalse(loading.isShowing());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP, the error for a host name that can't be resolved.
        client.onReceivedError(webView, -2, "host lookup", url);
        assertEquals("Please check your internet connection and try again", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
