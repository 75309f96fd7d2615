/*
 * Builds its screen from four intent extras: "orientation", "back_key", "theme_color" and
 * "url_input". onCreate sets the orientation, inflates the layout, adds a WebView created in code
 * to the layout_webview container, and wires the toolbar buttons to it. The page clients keep the
 * title, progress bar and back and forward buttons in step with the WebView. Both ways of closing
 * run close(), which tells FTWebviewHelper before finishing.
 */
package com.obbedex.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The in-app web view that FTWebviewHelper opens: a title bar with a close button, the page, and
 * back, forward and reload below it.
 */
public class FTWebviewActivity extends Activity {
    private WebView mWebView;
    private ProgressBar mProcess;
    private TextView mTitle;
    private View mBack;
    private View mForward;
    /**
     * From the "back_key" extra; false when absent.
     */
    private boolean mCanBackKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra, the orientation stays unspecified and the system chooses.
        setRequestedOrientation(intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        mCanBackKey = intent.getBooleanExtra("back_key", false);
        setContentView(R.layout.activity_ft_webview);

        String themeColor = intent.getStringExtra("theme_color");
        // An empty or missing color keeps the layout's own background. A string Color.parseColor
        // cannot read throws IllegalArgumentException out of onCreate, while "#263238" works.
        if (!TextUtils.isEmpty(themeColor)) {
            findViewById(R.id.layout_toolbar_top).setBackgroundColor(Color.parseColor(themeColor));
        }
        mTitle = (TextView) findViewById(R.id.tv_title_toolbar_top);
        mProcess = (ProgressBar) findViewById(R.id.v_process);
        mBack = findViewById(R.id.iv_toolbar_back);
        mForward = findViewById(R.id.iv_toolbar_forward);

        // Made in code and added so that it fills layout_webview.
        mWebView = new WebView(this);
        ((ViewGroup) findViewById(R.id.layout_webview)).addView(mWebView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Back and forward are re-evaluated each time a page finishes loading.
                updateNavigation();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProcess.setProgress(newProgress);
                // Hidden at 100; any later load below 100 shows it again.
                mProcess.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitle.setText(title);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
            }
        });
        mForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goForward();
            }
        });
        findViewById(R.id.iv_toolbar_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        // The quit button closes the screen whatever back_key says.
        findViewById(R.id.layout_toolbar_quit_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Runs before the first load, when a new WebView has no history, so both arrows start
        // disabled.
        updateNavigation();
        mWebView.loadUrl(intent.getStringExtra("url_input"));
    }

    /**
     * The device back key closes the screen only when the game allowed it.
     */
    @Override
    public void onBackPressed() {
        // When back_key was false the key is swallowed: super.onBackPressed is not called, so the
        // screen stays open.
        if (mCanBackKey) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Both closing paths notify FTWebviewHelper first, then finish the activity.
     */
    private void close() {
        FTWebviewHelper.onBackButtonClicked();
        finish();
    }

    private void updateNavigation() {
        mBack.setEnabled(mWebView.canGoBack());
        mForward.setEnabled(mWebView.canGoForward());
    }
}
