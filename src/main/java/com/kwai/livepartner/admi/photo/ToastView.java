/*
 * Shows a short toast with a custom layout at the bottom, top or center of the screen, reusing one
 * Toast and one text view across all calls. The first call to showToast(text, gravity) inflates
 * the layout and caches both in static fields; each later call only changes gravity and text
 * before showing again.
 */
package com.kwai.livepartner.admi.photo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.R;
import com.kwai.livepartner.utils.ScreenUtils;

/**
 *  Show styleToast
 */
public class ToastView {

    public static Toast sToast;
    public static TextView sTvText;

    public static void showToast(CharSequence text) {
        showToast(text, Gravity.BOTTOM);
    }

    public static void showButtomToast(CharSequence text) {
        showToast(text, Gravity.BOTTOM);
    }

    public static void showTopToast(CharSequence text) {
        showToast(text, Gravity.TOP);
    }

    public static void showCenterToast(CharSequence text){
        showToast(text, Gravity.CENTER);
    }

    public static void showToast(CharSequence text, int gravity) {
        // Lazy setup keys on sTvText, so sToast and sTvText are created together and only once.
        if(sTvText == null){
            sToast = new Toast(Cartoon.getInstance().getContext());
            sToast.setDuration(Toast.LENGTH_SHORT);
            View view = View.inflate(Cartoon.getInstance().getContext(), R.layout.toast_layout, null);
            sTvText = view.findViewById(R.id.tv_text);
            sToast.setView(view);
        }
        // The vertical offset is 88 dp for every gravity, converted to pixels each call.
        sToast.setGravity(gravity, 0, ScreenUtils.getInstance().dpToPxInt(88.0F));
        if(!TextUtils.isEmpty(text)){
            sTvText.setText(text);
        }else{
            sTvText.setText("null");
        }
        sToast.show();
    }

}
