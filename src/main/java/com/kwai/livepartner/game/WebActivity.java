/*
 * Shows the page passed in the "url" intent extra, with a title bar, pull-to-refresh, a bottom
 * banner ad and page downloads handed to other apps. onCreate() finishes at once on an empty URL;
 * otherwise it looks up the views, sets up the web clients and the banner, then loads the URL. The
 * page title replaces the title from the intent, load progress drives the refresh spinner, and
 * back steps through page history before the activity closes. finish() and onDestroy() detach and
 * destroy the WebView.
 */
package com.kwai.livepartner.game;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.base.BaseActivity;
import com.kwai.livepartner.utils.ScreenUtils;
import com.kwai.livepartner.views.TitleView;

public class WebActivity extends BaseActivity {
    public TitleView mTitleView;
    public String mUrl;
    public HtmlView mWebView;
    public SwipeRefreshLayout mRefreshLayout;
    public ExpressAdView mStreamAdView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // With no URL the activity ends before initViews(), so mWebView and the other views stay
        // null, and finish() and onDestroy() skip them.
        mUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }


        // initViews() assigns mWebView, so it must run before initWebView() and the load.
        initViews();
        initWebView();
        setBottomBanner();
        mWebView.loadUrl(mUrl);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to an external app; a link that no installed app opens is dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load rather than continuing it.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mRefreshLayout!=null) {
                    // The spinner shows while progress is under 100 and stops at 100, so a
                    // pull-to-refresh reload shows it too.
                    if (newProgress < 100) {
                        mRefreshLayout.setRefreshing(true);
                    } else {
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleView!=null) {
                    // The title from the page replaces the one taken from the intent extra.
                    mTitleView.setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }



    private void setBottomBanner(){
        PostConfig adBanner = AdPostManager.getInstance().getAdBanner();
        if (adBanner!=null&&!TextUtils.isEmpty(adBanner.getAd_code())) {
            // The ad view is looked up once and reused if this runs again.
            if (mStreamAdView == null) {
                mStreamAdView = findViewById(R.id.user_ad_view);
            }
            mStreamAdView.setAdPost(adBanner.getAd_code());
            mStreamAdView.setAdType(adBanner.getAd_type());
            mStreamAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP());
            mStreamAdView.setAdSource(adBanner.getAd_source());
            mStreamAdView.loadAd();
        }
    }
    @Override
    public void finish() {
        if (mWebView!=null){
            // Stops the page and drops both clients, so no callback reaches this activity while it
            // closes.
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
        }

        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        if (rootView != null) {
            // Removing every view from the decor view detaches the WebView from the window before
            // the activity ends.
            rootView.removeAllViews();
        }

        super.finish();

        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard is hidden only when the input manager is active and a focused view with a
        // window token exists.
        if (manager.isActive() && getCurrentFocus()!=null&&getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshLayout!=null) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mStreamAdView!=null){
            mStreamAdView.onDestroy();
        }
        if (mWebView!=null) {
            // The WebView is destroyed after the ad view; mWebView is then set to null so later
            // code finds no instance.
            mWebView.destroy();
        }
        mWebView = null;
    }

    @Override
    public void onBackPressed() {
        // An empty URL, or a page with no history left, loads about:blank and closes; otherwise
        // back moves one page back in the WebView.
        if (TextUtils.isEmpty(mUrl)){
            if(mWebView!=null) {
                mWebView.loadUrl("about:blank");
            }
            finish();
        }else if (mWebView.canGoBack()) { //表示按返回键时的操作
            mWebView.goBack(); //后退

        }else {
            if(mWebView!=null) {
                mWebView.loadUrl("about:blank");
            }
            finish();
        }
    }

    @Override
    public void initViews() {
        mTitleView = findViewById(R.id.title_view);
        mTitleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            // The title's back button takes the same history-first path as the back key, while
            // close ends the activity at once.
            @Override
            public void onBack(View v) {
                onBackPressed();
            }

            @Override
            public void onClose(View v) {
                finish();
            }
        });
        mTitleView.setTitle(getIntent().getStringExtra("title"));
        mWebView = findViewById(R.id.web_view);
        mRefreshLayout=findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the current page, and the progress callback clears the spinner
                // when progress reaches 100.
                mWebView.reload();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key acts, so a long press steps back just once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
