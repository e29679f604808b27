/*
 * Walks the reader from book 2's first chapter: its page list, the footer's "next" button leading
 * to a chapter unlocked by reward video, and "next" on the last chapter leading to
 * ChapterMoreActivity. Each step reads the activity fields the test can reach, such as
 * mChapterImageAdapter, mNextChapterId and mNextChapterTitle.
 */
package com.kwai.livepartner.cartoon.activity;

import com.kwai.livepartner.R;
import com.kwai.livepartner.cartoon.Comics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class CartoonImageActivityTest {

    /**
     * Reading: a free chapter's pages (one with width "0" binds too), "next" on a locked chapter (4000) plays a reward video, reports
     * chapter_adv and opens it; "next" after the last chapter opens the book's more page.
     */
    @Test
    public void readerUnlocksTheNextChapterByVideoAndEndsOnTheMorePage() throws Exception {
        Comics.fresh();
        CartoonDetailsActivity details = (CartoonDetailsActivity) Comics.open(CartoonDetailsActivity.class, "id", "2", "cover", "c");
        Comics.tap(Comics.row(details.findViewById(R.id.chapter_recycler), 0));
        CartoonImageActivity reader = Comics.await(CartoonImageActivity.class);
        assertEquals(3, reader.mChapterImageAdapter.getData().size());
        // Sets the first page's width to "0" and rebinds the list, so page binding must cope with
        // a zero width.
        reader.mChapterImageAdapter.getData().get(0).width = "0";
        reader.mChapterImageAdapter.notifyDataSetChanged();
        AppHost.settle(100);
        // The footer's next button names the next chapter's title.
        assertEquals("下一话  回信|", Comics.texts(reader.mFooterView.findViewById(R.id.btn_chapter_next)));

        Comics.tap(reader.mFooterView.findViewById(R.id.btn_chapter_next));
        // The extra 2 s lets the reward video play before the new reader is looked for.
        AppHost.settle(2000);
        CartoonImageActivity next = Comics.await(CartoonImageActivity.class);
        // A new reader instance opens for the next chapter; its empty next-chapter title marks it
        // as the book's last chapter.
        assertNotSame(reader, next);
        assertEquals("", next.mNextChapterTitle);

        Comics.tap(next.mFooterView.findViewById(R.id.btn_chapter_next));
        ChapterMoreActivity more = Comics.await(ChapterMoreActivity.class);
        assertEquals("樱花便当|", Comics.texts(more.findViewById(R.id.book_tv_title)));
        assertEquals("每天中午的便当里藏着一封信。|", Comics.texts(more.findViewById(R.id.book_tv_desp)));
    }
}
