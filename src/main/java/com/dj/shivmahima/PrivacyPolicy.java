/*
 * Shows the privacy policy in a WebView. It loads the hosted page when a network is reported, and
 * otherwise a bundled HTML asset that readStream reads into a string. onCreate runs initWebView
 * first, which binds the webView field and sets up the toolbar, and then loadPolicy, which uses
 * that field. Both the toolbar's up button and the back key go through onBackPressed, which sets
 * RESULT_OK and plays the exit slide.
 */
package com.dj.shivmahima;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dj.hanumanmahima.R;
import com.dj.shivmahima.Utility.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class PrivacyPolicy extends AppCompatActivity {

    private WebView webView;

    /**
     * Reads the whole stream as UTF-8 text in 1024-char chunks and returns it as a string. A null
     * stream gives an empty string. The reader is not closed here; the caller closes the stream.
     */
    public static String readStream(InputStream in) throws IOException {
        if (in == null) return "";
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        int n;
        // read returns -1 at end of stream; n can be smaller than the buffer, so only the first n
        // chars are written.
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, so the caller receives it.
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.slid_in_left, R.anim.slid_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initWebView();
        loadPolicy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initWebView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webView);
        webView.getSettings().setDisplayZoomControls(true);
        // Clears the cache and history before loading, so each visit fetches the page anew.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    public void loadPolicy() {
        // Online: load the hosted policy; offline: fall back to the bundled asset
        if (AppUtils.isNetworkAvailable(this)) {
            webView.loadUrl("https://policy.example/privacy");

        } else {
            AssetManager assetManager = getBaseContext().getAssets();
            try {
                // ACCESS_BUFFER opens the asset for reading its whole content at once.
                InputStream inputStream = assetManager.open("policy.html", AssetManager.ACCESS_BUFFER);
                String html = PrivacyPolicy.readStream(inputStream);
                inputStream.close();
                // Loads the HTML string directly, with a null base URL and a null history URL.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } catch (IOException e) {
                // On a read failure nothing is loaded into the WebView.
                AppUtils.logError(e);
            }

        }
    }
}
