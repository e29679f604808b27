// Stand-in for the RecyclerCoverFlow library's RecyclerCoverFlow: a RecyclerView snapping its cover flow to the centre item.
package recycler.coverflow;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerCoverFlow extends RecyclerView {
    public RecyclerCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
        setChildrenDrawingOrderEnabled(true);
    }

    public void setOnItemSelectedListener(CoverFlowLayoutManger.OnSelected listener) {
        ((CoverFlowLayoutManger) getLayoutManager()).mSelectedListener = listener;
    }

    /** Items left of the centre draw first, then those right of it from the far end, then the centre. */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View centre = getLayoutManager() instanceof CoverFlowLayoutManger
                ? ((CoverFlowLayoutManger) getLayoutManager()).findCentreChild() : null;
        int centreIndex = centre == null ? -1 : indexOfChild(centre);
        if (centreIndex < 0 || i < centreIndex) return i;
        return childCount - 1 - i + centreIndex;
    }
}
