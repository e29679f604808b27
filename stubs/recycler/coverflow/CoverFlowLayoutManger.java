// Stand-in for the RecyclerCoverFlow library's CoverFlowLayoutManger: a horizontal cover flow reporting the centred item on settle.
package recycler.coverflow;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CoverFlowLayoutManger extends LinearLayoutManager {
    private final boolean mFlat, mGrey, mAlpha;
    private final float mInterval;
    OnSelected mSelectedListener;
    private int mSelected = RecyclerView.NO_POSITION;

    /**
     * isFlat keeps every item full size; isGreyItem and isAlphaItem fade the items beside the centre
     * to grey and to transparent; cstInterval is the gap between item centres in item widths.
     */
    public CoverFlowLayoutManger(boolean isFlat, boolean isGreyItem, boolean isAlphaItem, float cstInterval) {
        super(null, HORIZONTAL, false);
        mFlat = isFlat;
        mGrey = isGreyItem;
        mAlpha = isAlphaItem;
        mInterval = cstInterval;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View centre = state == RecyclerView.SCROLL_STATE_IDLE ? findCentreChild() : null;
        if (centre != null && getPosition(centre) != mSelected) {
            mSelected = getPosition(centre);
            if (mSelectedListener != null) mSelectedListener.onItemSelected(mSelected);
        }
    }

    /** Distance of a child's centre from the list's centre, in child widths. */
    private float offsetOf(View child) {
        float centre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
        return (centre - getWidth() / 2f) / Math.max(1, child.getWidth());
    }

    View findCentreChild() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (best == null || Math.abs(offsetOf(child)) < Math.abs(offsetOf(best))) best = child;
        }
        return best;
    }

    private void transformChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = offsetOf(child);
            float away = Math.min(1f, Math.abs(offset));
            child.setTranslationX(-offset * child.getWidth() * (1f - mInterval));
            float scale = mFlat ? 1f : 1f - 0.2f * away;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (mAlpha) child.setAlpha(1f - 0.5f * away);
            if (mGrey) {
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(1f - away);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
    }

    public interface OnSelected {
        void onItemSelected(int position);
    }
}
