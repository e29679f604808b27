/*
 * Bottom-anchored tip dialog whose text comes from the subscriber guide tips and whose submit
 * label comes from the shared string set, both of which can later be replaced through setTips and
 * setSubmit. The submit button closes the dialog and then calls the registered listener, and the
 * close button only closes it.
 */
package com.kwai.livepartner.cartoon.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseCompatDialog;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;

public class DecChapterTips extends BaseCompatDialog {

    /**
     * Stays null until setDebolckingListener is called; the submit handler checks for null, so
     * tapping submit without a listener only closes the dialog.
     */
    public OnDebolckingListener mDebolckingListener;


    public DecChapterTips(Context context) {
        super(context, R.style.ButtomAnimationStyle);
        // The dialog cannot be closed by back or by touching outside, so it closes only through
        // the two buttons wired in initViews.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_deblocking_tips);
        initLayoutParams(Gravity.BOTTOM);
    }

    @Override
    public void initViews() {
        ((TextView)findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(SubscriberManager.getInstance().getGuideTips()));
        ((TextView)findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().getStrings().getSuper_deblocking_submit());

        findViewById(R.id.dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so a listener that opens another
                // dialog does not stack it under this one.
                dismiss();
                if(mDebolckingListener!=null){
                    mDebolckingListener.onDebolcking();
                }
            }
        });
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDebolckingListener(OnDebolckingListener debolckingListener) {
        mDebolckingListener = debolckingListener;
    }

    /**
     * Replaces the label set in initViews, and the text is passed through formatHtml, so markup in
     * it is rendered.
     */
    public void setSubmit(String text){
        ((TextView)findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(text));
    }

    public void setTips(String tips) {
        ((TextView)findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(tips));
    }

    public interface OnDebolckingListener {
        void onDebolcking();
    }
}
