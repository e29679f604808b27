package com.kwai.livepartner.cartoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.index.view.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;
import server.AppHost;

/** Steps the comic jobs' tests share: a fresh server and user, screens, tabs, lists and taps. */
public final class Comics {
    /** Restarts the server (a new guest: nothing followed, unlocked or watched) and launches the app. */
    public static MainActivity fresh() throws Exception {
        ApiServer.stop();
        ApiServer.start(null);
        AppHost.launch();
        return (MainActivity) await(MainActivity.class);
    }

    /** Starts a screen with the intent its caller sends (string extras in pairs) and lets it load. */
    public static Activity open(Class<? extends Activity> cls, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        AppHost.start(intent);
        AppHost.settle(1000);
        return AppHost.front();
    }

    /** Runs the app until an activity of the class is in front (10 s at most); null if none came. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T await(Class<T> cls) throws Exception {
        for (int i = 0; i < 100 && !cls.isInstance(AppHost.front()); i++) {
            AppHost.settle(100);
        }
        return cls.isInstance(AppHost.front()) ? (T) AppHost.front() : null;
    }

    /** Taps a view and lets the app answer (a reward video included). */
    public static void tap(View view) throws Exception {
        view.performClick();
        AppHost.settle(1500);
    }

    /** Goes back from the screen in front. */
    public static void back() throws Exception {
        AppHost.front().onBackPressed();
        AppHost.settle(500);
    }

    /** Taps the main tab at the index (0 home, 1 categories, 2 collection). */
    public static void tab(MainActivity main, int index) throws Exception {
        tap(((ViewGroup) main.findViewById(R.id.main_tab_layout)).getChildAt(index));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        return null;
    }

    /** The laid-out row at an adapter position of a list, scrolled into view. */
    public static View row(View list, int position) throws Exception {
        ((RecyclerView) list).scrollToPosition(position);
        AppHost.settle(100);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog in front, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts under a view, each followed by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
