/*
 * Shows a centered dialog that users cannot cancel. Its submit button closes it and then hands
 * control to an optional OnDebolckingListener; its close button only closes it. initViews fills
 * the texts from DataUtils strings, and setTips or setSubmit replace them after HTML formatting.
 * Super4Dialog opens it when a reward record fails with code 4100, and re-runs its unlock flow
 * from the listener.
 */
package com.kwai.livepartner.cartoon.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseCompatDialog;
import com.kwai.livepartner.utils.DataUtils;

public class SuperInvalidDialog extends BaseCompatDialog {


    /**
     * The content view is set in the constructor, so setTips and setSubmit reach their views
     * before show. Back press and outside taps do not close it.
     */
    public SuperInvalidDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_super_invali);
        initLayoutParams(Gravity.CENTER, 120);
    }

    @Override
    public void initViews() {

        ((TextView) findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getVip_invalid()));
        ((TextView) findViewById(R.id.dialog_title)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getSuper_tips_title()));
        ((TextView) findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(DataUtils.getInstance().getStrings().getSuper_tips_submit()));
        findViewById(R.id.dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then notifies, so a new attempt starts with this dialog already
                // gone.
                dismiss();
                if(mDebolckingListener != null){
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


    public void setSubmit(String submit) {
        ((TextView) findViewById(R.id.dialog_submit)).setText(DataUtils.getInstance().formatHtml(submit));

    }

    public void setTips(String tips) {
        ((TextView) findViewById(R.id.tv_tips)).setText(DataUtils.getInstance().formatHtml(tips));
    }


    /**
     * Stays null unless set; submit then only closes the dialog.
     */
    public OnDebolckingListener mDebolckingListener;


    public void setDebolckingListener(OnDebolckingListener debolckingListener) {
        mDebolckingListener = debolckingListener;
    }

    public interface OnDebolckingListener{
        public void onDebolcking();
    }


}
