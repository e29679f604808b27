/*
 * Draws a floating ad layer inflated from a layout, whose image can be dragged inside the layer's
 * measured bounds and tapped to open a page. setAdInfo must run first: it finds the image,
 * attaches this view as its touch listener and loads the config's cover into it. Touches on the
 * image first update drag state and reposition it, then go to a gesture detector that reports
 * single taps. A tap reads the app-wide config again and opens its h5 address in a web activity,
 * or falls back to the helper's default window when that address is empty.
 */
package com.kwai.livepartner.window;

import android.WindowHelper;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.kwai.livepartner.R;
import com.kwai.livepartner.game.WebActivity;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;

import pl.droidsonroids.gif.GifImageView;

public class GlobalWindowAd extends FrameLayout implements View.OnTouchListener{


    public float xInScreen;

    public float yInScreen;

    /**
     * Static, so every instance shares the latest press position.
     */
    public static float xDownInScreen;

    public static float yDownInScreen;

    /**
     * Offset of the press inside the image, subtracted during drags so the image doesn't jump to
     * put its corner under the finger.
     */
    public float xInView;

    public float yInView;

    /**
     * Written by onMeasure and used by the drag code as the layer's extent when clamping the
     * image.
     */
    public int mGroupWidth;

    public int mGroupHeight;

    public GifImageView mImageView;

    public final GestureDetector mGestureDetector;

    public GlobalWindowAd(@NonNull Context context) {
        this(context,null);
    }

    public GlobalWindowAd(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GlobalWindowAd(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Adds the layout's views as children of this layer; setAdInfo later looks up the image
        // among them.
        inflate(context,R.layout.window_global_ad,this);
        mGestureDetector = new GestureDetector(getContext(), new WindiwnGestureListener());
    }


    private int getContentWidth(){
        // The width super.onMeasure gave: the content plus padding, within the spec's limit.
        return getMeasuredWidth();
    }

    public int getContentHeight(){
        return getMeasuredHeight();
    }


    /**
     * Lets super measure the children first, then picks the size per mode. For example, an EXACTLY
     * spec of 1080 with content of 300 gives 1080, and an AT_MOST spec keeps the measured content
     * size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);
        int measureWidth = 0;
        switch (widthSpecMode){
            case MeasureSpec.EXACTLY:
                measureWidth = Math.max(getContentWidth(),widthSpecSize);
                break;
            case MeasureSpec.AT_MOST:
                measureWidth = getContentWidth();
                break;
            case MeasureSpec.UNSPECIFIED:
                measureWidth = widthSpecSize;
                break;
            default:
                measureWidth = 0;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int measureHeight = 0;
        switch (heightSpecMode){
            case MeasureSpec.EXACTLY:
                measureHeight = Math.max(getContentHeight(),heightSpecSize);
                break;
            case MeasureSpec.AT_MOST:
                measureHeight = getContentHeight();
                break;
            case MeasureSpec.UNSPECIFIED:
                measureHeight = heightSpecSize;
                break;
            default:
                measureHeight = 0;
        }
        // Kept so onTouch can clamp drags to the same size the layer reports.
        mGroupWidth = measureWidth;
        mGroupHeight = measureHeight;
        setMeasuredDimension(measureWidth,measureHeight);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下时在view中的位置
                xInView = motionEvent.getX();
                yInView = motionEvent.getY();
                // 记录手指按下的位置
                xDownInScreen = motionEvent.getRawX();
                yDownInScreen = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动时，更新view在整个应用界面中的位置
                // 记录手指移动后在整个应用界面中的位置
                xInScreen = motionEvent.getRawX();
                yInScreen = motionEvent.getRawY();
                if (mImageView != null){
                    // Subtracting this view's screen position and the grab offset keeps the touched
                    // point under the finger. A finger at raw x 500, pressed 40 px into the image,
                    // puts the image at 460 in a view at the screen's left edge.
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    float x = xInScreen - location[0] - xInView;
                    float y = yInScreen - location[1] - yInView;
                    if (x < 0){
                        x = 0;
                    }else if (x > mGroupWidth - mImageView.getWidth()){
                        x = mGroupWidth - mImageView.getWidth();
                    }

                    if (y < 0){
                        y = 0;
                    }else if (y > mGroupHeight - mImageView.getHeight()){
                        y = mGroupHeight - mImageView.getHeight();
                    }
                    mImageView.setX(x);
                    mImageView.setY(y);
                }
                break;
        }
        // Every event, moves included, reaches the detector, and its result is what the image is
        // told. Because onDown returns true, the down is consumed and the rest of the gesture
        // keeps arriving.
        if(mGestureDetector != null){
            return mGestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * 设置广告信息
     */
    public void setAdInfo(GlobalConfig config){
        // With a null config the image gets neither a touch listener nor a cover.
        if (config == null){
            return;
        }
        mImageView = findViewById(R.id.window_tab);
        mImageView.setOnTouchListener(this);
        ImageModel.getInstance().loadImage(mImageView,config.getCover());
    }

    public class WindiwnGestureListener extends GestureDetector.SimpleOnGestureListener{
        private WindiwnGestureListener() {}

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            //跳转全局页面
            GlobalConfig globalConfig = DataUtils.getInstance().getAppConfig().getCpl_ad();
            if (!TextUtils.isEmpty(globalConfig.getH5())){
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", globalConfig.getH5());
                // Android requires this flag when an activity is started from a context that isn't
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }else{
                WindowHelper.getInstance().openDefault(getContext());
            }
            // The base listener returns false here, so the tap is reported as not consumed.
            return super.onSingleTapUp(e);
        }

    }
}
