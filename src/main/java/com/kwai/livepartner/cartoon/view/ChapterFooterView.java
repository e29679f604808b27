/*
 * A chapter footer whose previous and next buttons forward clicks to an OnChapterEventListener set
 * through bindHelp. The next button's label is built from the next chapter's title, and clicks
 * made before bindHelp is called do nothing.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.activity.CartoonImageActivity;
import com.kwai.livepartner.cartoon.listener.OnChapterEventListener;
import com.kwai.livepartner.utils.DataUtils;

public class ChapterFooterView extends RelativeLayout {
    public OnChapterEventListener mListener;

    public ChapterFooterView(Context context) {
        this(context, null);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated first because every lookup below depends on it.
        inflate(context, R.layout.view_chapter_footer, this);
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_chapter_last:
                        if (mListener != null) {
                            mListener.lastChapter();
                        }
                        break;
                    case R.id.btn_chapter_next:
                        if (mListener != null) {
                            mListener.nextChapter();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // One listener serves both buttons and dispatches on the clicked view's id.
        findViewById(R.id.btn_chapter_last).setOnClickListener(listener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(listener);
        TextView btn_chapter_last = findViewById(R.id.btn_chapter_last);
        btn_chapter_last.setText(DataUtils.getInstance().getStrings().getChapter_back());
        setBannerAd();
    }

    private void setBannerAd() {

    }

    /**
     * Replaces any earlier listener, since the footer holds only one.
     */
    public void bindHelp(OnChapterEventListener listener) {
        mListener = listener;
    }

    /**
     * The title is split on whitespace and the second token is shown when there is one. "Ch5 Part"
     * shows "下一话  Part", "Ch5" shows "下一话  Ch5", and " Part" splits into an empty token and
     * "Part", so it also shows "下一话  Part". The UN_ALL_CHAPTER value is shown unchanged.
     */
    public void setNextChapterTitle(String nextChapterTitle) {
        TextView btn_chapter_next = findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(nextChapterTitle)) {
            if (CartoonImageActivity.UN_ALL_CHAPTER.equals(nextChapterTitle)) {
                btn_chapter_next.setText(nextChapterTitle);
            } else {
                String[] titles = nextChapterTitle.split("\\s+");
                if (titles.length > 1) {
                    btn_chapter_next.setText(String.format("下一话  %s", titles[1]));
                } else {
                    btn_chapter_next.setText(String.format("下一话  %s", titles[0]));
                }
            }
        } else {
            // Here the title is null or empty, so the label becomes the prefix alone.
            nextChapterTitle = TextUtils.isEmpty(nextChapterTitle) ? "" : nextChapterTitle;
            btn_chapter_next.setText(String.format("下一话  %s", nextChapterTitle));
        }
    }
}
