/*
 * Shows a five-star rating row inside an inflated layout, rebuilding the star views on every
 * setRating call. Ratings of 0 or less, and of 5 or more, draw five identical 10 dp stars, gray or
 * red. Ratings from 1 to 4 draw that many red stars followed by gray ones at 12 dp, so star size
 * changes with the value.
 */
package com.kwai.livepartner.cartoon.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kwai.livepartner.R;
import com.kwai.livepartner.utils.ScreenUtils;

public class RatingStarBar extends LinearLayout {
    public RatingStarBar(Context context) {
        this(context, null);
    }

    public RatingStarBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_rating_bar, this);
        // Starts with five gray stars until a rating is set.
        setRating(0);
    }

    /**
     * Clears the row first so repeated calls do not stack stars; each star gets 2.5 dp of margin
     * on both sides.
     */
    private void addRating(boolean red) {
        LinearLayout rating = findViewById(R.id.view_rating);
        rating.removeAllViews();
        int margin = ScreenUtils.getInstance().dpToPxInt(2.5f);
        final int itemSize = ScreenUtils.getInstance().dpToPxInt(10f);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(getContext());
            star.setImageResource(red ? R.drawable.rating_rlg_bajsz_red : R.drawable.rating_elpxb_rse_gray);
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            params.setMargins(margin, 0, margin, 0);
            rating.addView(star, params);
        }
    }

    /**
     * For example, rating 3 adds three red stars, then 5 - 3 = 2 gray ones; values above 5 fall
     * into the all-red branch.
     */
    public void setRating(int rating) {
        if (rating <= 0) {
            addRating(false);
        } else if (rating >= 5) {
            addRating(true);
        } else {
            LinearLayout layoutRating = findViewById(R.id.view_rating);
            layoutRating.removeAllViews();
            int margin = ScreenUtils.getInstance().dpToPxInt(3f);
            final int itemSize = ScreenUtils.getInstance().dpToPxInt(12f);
            for (int i = 0; i < rating; i++) {
                ImageView star = new ImageView(getContext());
                star.setImageResource(rating > i ? R.drawable.rating_rlg_bajsz_red : R.drawable.rating_elpxb_rse_gray);
                LayoutParams params = new LayoutParams(itemSize, itemSize);
                // The first red star has no left margin, so the row starts flush; the rest get 3
                // dp on both sides.
                params.setMargins(i == 0 ? 0 : margin, 0, margin, 0);
                layoutRating.addView(star, params);
            }
            for (int i = 0; i < 5 - rating; i++) {
                ImageView star = new ImageView(getContext());
                star.setImageResource(R.drawable.rating_elpxb_rse_gray);
                LayoutParams params = new LayoutParams(itemSize, itemSize);
                // In this branch rating is at least 1, so every gray star gets the margin on both
                // sides.
                params.setMargins(rating == 0 ? 0 : margin, 0, margin, 0);
                layoutRating.addView(star, params);
            }
        }
    }
}
