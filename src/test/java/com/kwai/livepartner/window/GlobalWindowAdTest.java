package com.kwai.livepartner.window;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.livepartner.R;
import com.kwai.livepartner.game.WebActivity;
import com.kwai.livepartner.index.view.MainActivity;
import com.kwai.livepartner.index.view.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;
import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlobalWindowAdTest {
    @Test
    public void floatingAdOnTheMainScreenOpensItsPageOnTap() throws Exception {
        ApiServer.start(null);
        MainActivity main = MainActivityTest.openMain();
        View window = main.getWindow().getDecorView().findViewById(R.id.window_global);
        assertTrue(window instanceof GlobalWindowAd);
        View ad = window.findViewById(R.id.window_tab);
        long now = SystemClock.uptimeMillis();
        ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.settle(500);
        assertEquals(WebActivity.class, AppHost.front().getClass());
        assertEquals("http://api.service.example/h5.html", AppHost.front().getIntent().getStringExtra("url"));
        // the page opened is a screen of the app too, with its own floating ad
        assertTrue(AppHost.front().getWindow().getDecorView().findViewById(R.id.window_global) instanceof GlobalWindowAd);
    }
}
