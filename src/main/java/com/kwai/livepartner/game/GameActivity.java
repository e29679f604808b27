/*
 * Runs a web game full screen in a WebView and loads its URL from the app config, or a built-in
 * default when none is set. Page script calls setJsContent() on the bridge object named
 * "injectedObject". The name "show_reward_video" plays a reward video ad, and once the ad flow
 * emits, the activity calls continue_game() back in the page. A banner ad loads when one is
 * configured, and leaving takes two back presses within two seconds. Pause and resume are reported
 * to MobclickAgent.
 */
package com.kwai.livepartner.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.Logger;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import rx.functions.Action1;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.kwai.livepartner.R;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.admi.photo.ExpressAdView;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

public class GameActivity extends AppCompatActivity {
    public static final String TAG = "Game";
    public WebView mWebView;

    /**
     * A null or empty configured URL falls back to the built-in one.
     */
    private String getGameUrl() {
        if (!TextUtils.isEmpty(DataUtils.getInstance().getAppConfig().getGame_url())){
            return DataUtils.getInstance().getAppConfig().getGame_url();
        }
        return "https://games.example/arcade/";
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSetting() {
        // This assigns mWebView, so it must run before onCreate() loads the game URL.
        mWebView = findViewById(R.id.web_view);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUserAgentString(settings.getUserAgentString());
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        String cachDir = this.getDir("appcache", Context.MODE_PRIVATE).getPath();

        settings.setGeolocationDatabasePath(dir);
        settings.setAppCachePath(cachDir);
        settings.setDatabasePath(dir);

        // With no cache, each load fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies and flush() need API 21; older devices sync through
        // CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebViewClient webViewClient = new WebViewClient() {
            // Defers to the default WebViewClient handling, which cancels the load on a
            // certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        GameJavascript gameJavascript = new GameJavascript();
        // Page script reaches the GameJavascript instance through the name "injectedObject".
        mWebView.addJavascriptInterface(gameJavascript, "injectedObject");



    }

    /**
     * Time of the last back press in milliseconds; 0 means no press has been recorded yet.
     */
    public long mCurrentMillis = 0;

    private boolean isBackPressed(String msg) {
        long newMillis = System.currentTimeMillis();
        // Example: a first press at 10,000 ms shows the toast. A press at 11,500 ms comes 1,500 ms
        // later, which is not over 2,000, so it returns true and the game closes. A press at
        // 13,000 ms instead would count as a first press again.
        boolean firstPress = (0 == mCurrentMillis | newMillis - mCurrentMillis > 2000);
        if (firstPress) {
            mCurrentMillis = newMillis;
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Both paths store the new time, so each press starts a fresh two-second window.
            mCurrentMillis = newMillis;
            return true;
        }
    }

    public class GameJavascript {
        /**
         * WebView calls this from a background thread when page script runs it, so the ad work is
         * posted to the UI thread.
         */
        @JavascriptInterface
        public void setJsContent(final String name, final String value) {
            if ("show_reward_video".equals(name)) {
                //播放广告
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE, null).subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                // Resumes the game in the page each time the ad flow emits a
                                // PostConfig.
                                loadJs("continue_game()");
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isBackPressed("再按一次退出游戏")) {
            finish();
        }
    }

    private void loadJs(final String funcation) {
        if (mWebView == null) {
            return;
        }
        // loadUrl must run on the main thread, so calls from any other thread are posted there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + funcation);
                }
            });
        } else {
            mWebView.loadUrl("javascript:" + funcation);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and up, the layout extends under a transparent status bar.
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_full_game);
        initSetting();
        PostConfig adBanner = AdPostManager.getInstance().getAdBanner();
        // The banner loads only when a banner config exists and its ad code is not empty.
        if (adBanner != null && !TextUtils.isEmpty(adBanner.getAd_code())) {
            ExpressAdView expressAdView = findViewById(R.id.ad_view);
            expressAdView.setAdPost(adBanner.getAd_code());
            expressAdView.setAdType(adBanner.getAd_type());
            expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDP());
            expressAdView.setAdSource(adBanner.getAd_source());
            expressAdView.loadAd();
        }
        mWebView.loadUrl(getGameUrl());
        Logger.getInstance().e(TAG, "onCreate");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts, so key repeat cannot supply the second
        // press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
