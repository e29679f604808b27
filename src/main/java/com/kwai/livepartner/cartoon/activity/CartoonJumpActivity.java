/*
 * Sends a super user to CartoonTitlesActivity after a reward video plays, and shows Super3Dialog
 * to everyone else. parseIntent runs on create and on every new intent, and a pending reward task
 * takes precedence over the video. The activity observes ApplicationManager from onCreate to
 * onDestroy and closes itself when the task-finish key is broadcast.
 */
package com.kwai.livepartner.cartoon.activity;

import rx.functions.Action1;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.mob.PlayManager;
import com.kwai.livepartner.base.BaseTopActivity;
import com.kwai.livepartner.cartoon.dialog.Super3Dialog;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ToastUtils;

import java.util.Observable;
import java.util.Observer;

public class CartoonJumpActivity extends BaseTopActivity  implements Observer{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationManager.getInstance().addObserver(this);
        parseIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        // Pairs with addObserver in onCreate, so ApplicationManager no longer holds this activity
        // once it is destroyed.
        ApplicationManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {
        // Non-super users see only the dialog, and dismissing it finishes the activity.
        if(!SubscriberManager.getInstance().isBookSuperUser()) {
            showSuperDIalog();
            return;
        }
        try {

            ToastUtils.showToast( "请稍等...");

            if(RewardTaskManager.getInstance().hasRewardTask()){
                RewardTaskManager.getInstance().tryShowTask();
                return;
            }

            // Only a result with a non-empty ad code moves on to the titles screen and finishes
            // this one; otherwise the activity stays open.
            PlayManager.getInstance().startPlay(AdConstance.AD_TYPE_REWARD_VIDEO, AdConstance.SCENE_CACHE,null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig result) {
                    if (result!=null && !TextUtils.isEmpty(result.getAd_code())){
                        Intent intent = new Intent(getContext(),CartoonTitlesActivity.class);
                        intent.putExtra("title",DataUtils.getInstance().getStrings().getZhuanchang());
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }catch (Throwable throwable){
            // Any failure while starting the flow closes the screen.
            throwable.printStackTrace();
            finish();
        }


    }

    public void showSuperDIalog() {
        try {

            Super3Dialog dialog = new Super3Dialog(getContext());
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    finish();
                }
            });
            dialog.show();
        }catch (Throwable throwable){
            throwable.printStackTrace();
            finish();
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a String argument equal to the task-finish key closes the screen; other keys and
        // arguments are ignored.
        if (arg!=null && arg instanceof String){
            String key = (String) arg;
            if (Constants.OBSERVER_TASK_FINISH.equals(key)){
                finish();
            }
        }
    }
}
