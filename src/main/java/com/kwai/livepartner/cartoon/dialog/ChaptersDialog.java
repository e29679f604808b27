/*
 * Bottom sheet that lists a book's chapters with the current one marked, plus a footer row for
 * more chapters that shows the book cover. Callers create it, call setChapters and setCover, and
 * register an OnChapterSelectedListener. Tapping a chapter or the footer dismisses the sheet
 * first, then notifies the listener if one is set. The adapter and footer are built once in the
 * constructor and reused across later calls.
 */
package com.kwai.livepartner.cartoon.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.adapter.CartoonChaptersDialogAdapter;
import com.kwai.livepartner.cartoon.entity.Chapter;
import com.kwai.livepartner.model.AppLinerLayoutManager;
import com.kwai.livepartner.model.ProviderLayout;
import com.kwai.livepartner.utils.DataUtils;
import com.kwai.livepartner.utils.ImageModel;
import com.kwai.livepartner.utils.ScreenUtils;

import java.util.List;

public class ChaptersDialog extends BottomSheetDialog {
    public final CartoonChaptersDialogAdapter mChaptersAdapter;
    public final View mFooterView;
    public OnChapterSelectedListener mSelectedListener;

    public ChaptersDialog(@NonNull Context context) {
        super(context, R.style.ButtomAnimationStyle);
        // After the content is set, the root layout is fixed to three quarters of the screen
        // height. For example, a 2340px screen gives 2340 / 4 * 3 = 1755px.
        setContentView(R.layout.dialog_chapters);
        // bottom layout
        findViewById(R.id.root_layout).getLayoutParams().height = ScreenUtils.getInstance().getScreenHeight() / 4 * 3;
        RecyclerView listView = findViewById(R.id.dialog_chapters);
        listView.setLayoutManager(new AppLinerLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter starts with no data, and setChapters supplies the list and the current
        // chapter later.
        mChaptersAdapter = new CartoonChaptersDialogAdapter(null, null);
        mChaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                // The chapter is read from the clicked row's tag. A tap on a row whose tag is
                // missing or is not a Chapter only dismisses the sheet.
                if (mSelectedListener != null && view.getTag() != null && view.getTag() instanceof Chapter) {
                    Chapter chapter = (Chapter) view.getTag();
                    mSelectedListener.onSelected(chapter, position);
                }
            }
        });
        // The footer is inflated against the list's context and added before the adapter is
        // attached, so it appears below the chapter rows.
        mFooterView = View.inflate(listView.getContext(), R.layout.view_footer_more_chapter, null);
        mChaptersAdapter.addFooterView(mFooterView);
        listView.setAdapter(mChaptersAdapter);
        TextView btnMore = mFooterView.findViewById(R.id.btn_more_chapters);
        btnMore.setText(DataUtils.getInstance().getStrings().getUnlocker_more_chapter());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mSelectedListener != null) { mSelectedListener.onMoreChapters(); }
            }
        };
        // One listener is attached to the footer, its root_more container and the button, so a tap
        // anywhere on the footer dismisses the sheet and calls onMoreChapters.
        mFooterView.findViewById(R.id.root_more).setOnClickListener(listener);
        btnMore.setOnClickListener(listener);
        mFooterView.setOnClickListener(listener);
    }

    public void setChapters(List<Chapter> chapters, String current) {
        if (mChaptersAdapter != null) {
            // setNewData rebinds the list, so the current chapter is updated before it.
            mChaptersAdapter.setCurrentChapter(current);
            mChaptersAdapter.setNewData(chapters);
        }
    }

    public void setCover(String cover) {
        if (mFooterView != null) {
            ImageView coverView = mFooterView.findViewById(R.id.dialog_cover);
            // Outline providers exist only from Lollipop onward, so older devices load the cover
            // without the 3dp outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                coverView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(3.0F)));
            }
            ImageModel.getInstance().loadImage(coverView, cover);
        }
    }

    public void setSelectedListener(OnChapterSelectedListener listener) {
        this.mSelectedListener = listener;
    }

    /**
     * 章节点击事件
     */
    public interface OnChapterSelectedListener {
        /** selected */
        void onSelected(Chapter chapter, int position);
        /** on more click */
        void onMoreChapters();
    }
}
