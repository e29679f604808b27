/*
 * Tests CartoonDetailsActivity through the running app, opened by Comics with id and cover extras
 * for a fresh guest. The first test reads the book's texts and icons, taps follow and like, and
 * checks the observer count after going back. It then expects the collection tab to list the book
 * and a reopened details screen to show both icons set. The second goes from the chapter sheet to
 * the reader and to ChapterMoreActivity. The third walks the unlock codes returned for book 4's
 * chapters and the renewal dialog.
 */
package com.kwai.livepartner.cartoon.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.cartoon.dialog.Super3Dialog;
import com.kwai.livepartner.cartoon.dialog.SuperInvalidDialog;
import com.kwai.livepartner.cartoon.fragment.CartoonFollowFragment;
import com.kwai.livepartner.cartoon.view.CustomAttributeTextView;
import com.kwai.livepartner.constant.Constants;
import com.kwai.livepartner.index.view.MainActivity;
import com.kwai.livepartner.manager.ApplicationManager;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartoonDetailsActivityTest {

    /** Details show the book; follow and like reach the server and the collection tab; closed details stop observing. */
    @Test
    public void detailsShowTheBookAndFollowAndLikeStick() throws Exception {
        MainActivity main = Comics.fresh();
        // Counts the observers before the details screen opens. After going back the count must
        // match, which shows the screen removed its observer when it closed.
        int observers = ApplicationManager.mObservable.countObservers();
        CartoonDetailsActivity details = (CartoonDetailsActivity) Comics.open(CartoonDetailsActivity.class, "id", "2", "cover", "c");
        // Comics.texts joins visible TextView texts, each with a trailing "|", so a single text
        // gives "name|" and a list gives each row's texts in order.
        assertEquals("樱花便当|", Comics.texts(details.findViewById(R.id.tv_name)));
        assertEquals("恋爱|搞笑|", Comics.texts(details.findViewById(R.id.categorys)));
        assertEquals("第1话 便当|第2话 回信|", Comics.texts(details.findViewById(R.id.chapter_recycler)));
        assertEquals("小雨|2024-04-13|太甜了|", Comics.texts(details.findViewById(R.id.chat_recycler)));
        assertEquals(6, details.mRecommendCartoons.mLikeAdapter.getData().size());
        // icon reads the resource id the ImageView's drawable was created from; for a book not yet
        // followed, that is the "false" follow drawable.
        assertEquals(R.drawable.ic_prct_follow_mpxvt_false, icon(details, R.id.ic_follow_status));

        Comics.tap(details.findViewById(R.id.btn_follow));
        Comics.tap(details.findViewById(R.id.btn_like));
        Comics.back();
        assertEquals(observers, ApplicationManager.mObservable.countObservers());
        // Tab index 2 is the collection tab, whose follow list should now begin with the followed
        // book.
        Comics.tab(main, 2);
        assertEquals("樱花便当", Comics.fragment(main, CartoonFollowFragment.class).mFollowAdapter.getData().get(0).getTitle());
        // Reopening starts a new activity instance, so the follow and like icons come from state
        // kept by the server, not from the closed screen.
        details = (CartoonDetailsActivity) Comics.open(CartoonDetailsActivity.class, "id", "2", "cover", "c");
        assertEquals(R.drawable.ic_gbbma_sudk_follow, icon(details, R.id.ic_follow_status));
        assertEquals(R.drawable.ic_hfi_rnnybx_like, icon(details, R.id.iv_like));
    }

    /**
     * Details hand their chapters on to the reader's lookups; the chapter sheet opens a chapter in the
     * reader, and its "more chapters" the book's bonus page.
     */
    @Test
    public void chapterSheetOpensChaptersAndTheMorePage() throws Exception {
        Comics.fresh();
        CartoonDetailsActivity details = (CartoonDetailsActivity) Comics.open(CartoonDetailsActivity.class, "id", "1", "cover", "c");
        // Opening book 1's details fills CartoonUtils with its chapters, so chapter 102 can be
        // looked up there and reads free as "0".
        assertEquals("0", CartoonUtils.getInstance().findChapterById("102").getFree());
        Comics.tap(details.findViewById(R.id.btn_chapter));
        Dialog sheet = Comics.dialog();
        assertEquals("第1话 启航|2024-03-01|", Comics.texts(Comics.row(sheet.findViewById(R.id.dialog_chapters), 0)));
        Comics.tap(Comics.row(sheet.findViewById(R.id.dialog_chapters), 0));
        CartoonImageActivity reader = Comics.await(CartoonImageActivity.class);
        // The reader, opened on the first chapter, holds 102 as its next chapter and 4 page
        // images.
        assertEquals("102", reader.mNextChapterId);
        assertEquals(4, reader.mChapterImageAdapter.getData().size());
        // Going back returns to the same details screen, whose chapter button is tapped again
        // below.
        Comics.back();

        Comics.tap(details.findViewById(R.id.btn_chapter));
        Comics.tap(Comics.dialog().findViewById(R.id.btn_more_chapters));
        ChapterMoreActivity more = Comics.await(ChapterMoreActivity.class);
        assertTrue(Comics.texts(more.getWindow().getDecorView()).contains("星海旅人|少年驾驶旧飞船穿越星海。|"));
    }

    /**
     * The chapter codes: 4000 plays a reward video, reports chapter_adv and opens the chapter; 0 shows
     * the super-user dialog (its tip badge in the configured text colour; its counters, started twice,
     * stop with it), whose close button closes it; 4100 shows the renewal dialog, whose submit plays a
     * video and reports it.
     */
    @Test
    public void unlockCodesLeadToTheirDialogsAndVideos() throws Exception {
        Comics.fresh();
        CartoonDetailsActivity details = (CartoonDetailsActivity) Comics.open(CartoonDetailsActivity.class, "id", "4", "cover", "c");
        Comics.tap(Comics.row(details.findViewById(R.id.chapter_recycler), 1));
        // The extra 2 s lets the reward video for code 4000 finish before the reader is awaited.
        AppHost.settle(2000);
        assertEquals("403", Comics.await(CartoonImageActivity.class).mNextChapterId);
        Comics.back();

        Comics.tap(Comics.row(details.findViewById(R.id.chapter_recycler), 2));
        // Row 2 answers with code 0, which must bring up Super3Dialog.
        Dialog superDialog = Comics.dialog();
        assertTrue(superDialog instanceof Super3Dialog);
        Spanned tips = (Spanned) ((TextView) superDialog.findViewById(R.id.tv_tips)).getText();
        // Draws the first CustomAttributeSpan of the tips text onto a throwaway bitmap. The span
        // sets the paint's colour while drawing, so the paint afterwards holds the tip colour.
        Paint paint = new Paint();
        tips.getSpans(0, tips.length(), CustomAttributeTextView.CustomAttributeSpan.class)[0]
                .draw(new Canvas(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)), tips, 1, 2, 0, 0, 30, 40, paint);
        assertEquals(Color.parseColor("#FF7800"), paint.getColor());
        ((Super3Dialog) superDialog).mUserView.start();
        AppHost.settle(3000);
        Comics.tap(superDialog.findViewById(R.id.super_dialog_close));
        assertFalse(superDialog.isShowing());
        // Reads the stored people count after the close and again 2 s later; an equal value shows
        // the counters stopped with the dialog.
        String people = SharedPreferences.getInstance().getString(Constants.SP_INIT_NUMBER_PEOPLE);
        AppHost.settle(2000);
        assertEquals(people, SharedPreferences.getInstance().getString(Constants.SP_INIT_NUMBER_PEOPLE));

        // Calls showErrorView directly with code 4100, book "4" and chapter "403", reaching the
        // renewal dialog without a server answer.
        details.showErrorView(4100, "超级用户已过期", "4", "403");
        Dialog renew = Comics.dialog();
        assertTrue(renew instanceof SuperInvalidDialog);
        Comics.tap(renew.findViewById(R.id.dialog_submit));
        // The toast and a book VIP count of "1" show that the played video was reported and the
        // subscriber state updated.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SubscriberManager.getInstance().getBook_vip_num());
    }

    /**
     * Robolectric's drawable shadow remembers the resource id the drawable was created from, so
     * icons can be compared by resource id.
     */
    static int icon(CartoonDetailsActivity details, int id) {
        return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
