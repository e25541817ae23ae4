/*
 * Shows the privacy policy page in a WebView under a toolbar with an up button. PrivacyPageClient
 * drives a cancelable Loading dialog, showing it when a page starts and dismissing it when the
 * page finishes, and reports load errors with a toast. JavaScript and DOM storage are turned on
 * before the page is loaded, and the WebView is destroyed along with the activity.
 */
package com.ixtebex.voicecalculatorfree;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebViewActivity extends AppCompatActivity {

    Toolbar toolbar;

    private WebView webView;
    private ProgressDialog loadingDialog;

    private PrivacyPageClient pageClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webView = findViewById(R.id.webView);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setMessage("Loading...");
        // Cancelable, so the user can dismiss it with back while a page is still loading.
        loadingDialog.setCancelable(true);

        pageClient = new PrivacyPageClient();
        webView.setWebViewClient(pageClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.loadUrl("http://privacy.example/privacy.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView here releases its resources once the activity is gone.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes this activity, which returns to the one that opened it.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private class PrivacyPageClient extends WebViewClient {
        /**
         * Dialog changes are skipped once the activity is finishing, when its window may already
         * be gone.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Checks isShowing so that a second page start during loading leaves the single dialog
            // as it is.
            if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every load error raises the same connection toast, whatever errorCode says.
            Toast.makeText(WebViewActivity.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
        }
    }
}
