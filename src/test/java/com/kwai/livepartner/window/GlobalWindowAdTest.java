package com.kwai.livepartner.window;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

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

    /** A touch at the given screen point, seen by a view at the given point of its own. */
    static MotionEvent touch(int action, float rawX, float rawY, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(x - rawX, y - rawY);
        return e;
    }

    @Test
    public void floatingAdOnTheMainScreenOpensItsPageOnTap() throws Exception {
        ApiServer.start(null);
        MainActivity main = MainActivityTest.openMain();
        View window = main.getWindow().getDecorView().findViewById(R.id.window_global);
        assertTrue(window instanceof GlobalWindowAd);
        View ad = window.findViewById(R.id.window_tab);
        // dragged in a frame 100 px below the screen's top: the grabbed point stays under the finger
        window.setTranslationY(100);
        float x = ad.getX(), y = ad.getY();
        ad.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x + 10, y + 110, 10, 10));
        ad.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 20, y + 90, -20, -10));
        assertEquals(x - 30, ad.getX(), 0.01);
        assertEquals(y - 20, ad.getY(), 0.01);
        // with padding: wrap_content under a limit takes the image and the padding; an exact size stays exact
        window.setPadding(10, 0, 10, 0);
        window.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
        assertEquals(ad.getMeasuredWidth() + 20, window.getMeasuredWidth());
        window.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        window.layout(0, 0, 500, 500);
        window.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY));
        assertEquals(500, window.getMeasuredWidth());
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
