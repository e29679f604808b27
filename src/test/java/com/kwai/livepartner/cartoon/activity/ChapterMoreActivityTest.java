/*
 * Checks ChapterMoreActivity's bonus unlock for book 2. The test first sets a progress format on
 * the Strings object that DataUtils hands out, then taps book_unlock to get DecAllChapterDialog.
 * The dialog's unlock button is tapped twice: the first tap raises the count to 1 of 2, and the
 * second closes the dialog and opens WebActivity with a url extra. The finally block puts the
 * format back, because the Strings object outlives this test.
 */
package com.kwai.livepartner.cartoon.activity;

import android.app.Dialog;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;
import com.kwai.livepartner.cartoon.dialog.DecAllChapterDialog;
import com.kwai.livepartner.game.WebActivity;
import com.kwai.livepartner.index.entity.Strings;
import com.kwai.livepartner.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChapterMoreActivityTest {

    /**
     * The book bonus: the unlock dialog counts reward videos (add_video_num, chapter_more) until the
     * book is unlocked, then the page opens the partner's web page.
     */
    @Test
    public void bonusUnlocksByVideosThenOpensThePartnerPage() throws Exception {
        Strings strings = DataUtils.getInstance().getStrings();
        String submit = strings.super_unlock_submit;
        // The hidden string table is empty here; this stands in for its "%s of %s" progress format.
        strings.super_unlock_submit = "%s/%s";
        // The try starts right after the field is changed, so the earlier format comes back even
        // when an assertion fails.
        try {
            Comics.fresh();
            ChapterMoreActivity more = (ChapterMoreActivity) Comics.open(ChapterMoreActivity.class,
                    "id", "2", "cover", "c", "title", "樱花便当", "desp", "d");
            Comics.tap(more.findViewById(R.id.book_unlock));
            Dialog dialog = Comics.dialog();
            assertTrue(dialog instanceof DecAllChapterDialog);
            // With the "%s/%s" format, the button shows the watched and needed video counts,
            // starting at 0 of 2.
            assertEquals("樱花便当|0/2|", Comics.texts(dialog.findViewById(R.id.dialog_book_title))
                    + Comics.texts(dialog.findViewById(R.id.dialog_book_unlock)));
            Comics.tap(dialog.findViewById(R.id.dialog_book_unlock));
            assertEquals("1/2|", Comics.texts(dialog.findViewById(R.id.dialog_book_unlock)));
            // The second video reaches the needed count, so the dialog closes and the partner page
            // opens.
            Comics.tap(dialog.findViewById(R.id.dialog_book_unlock));
            assertFalse(dialog.isShowing());
            WebActivity web = Comics.await(WebActivity.class);
            assertEquals("http://api.service.example/h5.html", web.getIntent().getStringExtra("url"));
        } finally {
            strings.super_unlock_submit = submit;
        }
    }
}
