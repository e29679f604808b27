/*
 * A loading dialog that shows its message as formatted HTML and, by default, does not close on the
 * back key or on an outside touch. While isBack is false, a back press goes to the
 * OnDialogBackListener and the dialog's own back handling does not run.
 */
package com.kwai.livepartner.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.base.BaseCompatDialog;
import com.kwai.livepartner.utils.DataUtils;

public class LoadingDialog extends BaseCompatDialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        // This also sets isBack to false, so the back key is intercepted from the moment the
        // dialog is built.
        onSetCanceledOnTouchOutside(false);

    }

    public OnDialogBackListener mOnDialogBackListener;
    @Override
    public void initViews() {

    }
    /**
     * Only onSetCanceledOnTouchOutside() sets this flag, so onSetCancelable() does not change how
     * the back key is handled.
     */
    public boolean isBack = false;
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_message)).setText(
                DataUtils.getInstance().formatHtml(message));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isBack) {
                if (mOnDialogBackListener!=null){
                    mOnDialogBackListener.onBack();
                }
                // Returning false without calling super skips the dialog's own back handling, so
                // the dialog stays open.
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    public void onSetCancelable(boolean isBack) {
        setCancelable(isBack);
    }

    public void onSetCanceledOnTouchOutside(boolean isBack) {
        this.isBack = isBack;
        setCanceledOnTouchOutside(isBack);
    }

    public void showMessage(String message) {
        show();
        ((TextView) findViewById(R.id.dialog_message)).setText(
                DataUtils.getInstance().formatHtml(message));
    }

    public interface OnDialogBackListener{
        void onBack();
    }

    public void setOnDialogBackListener(OnDialogBackListener onDialogBackListener) {
        mOnDialogBackListener = onDialogBackListener;
    }

}
