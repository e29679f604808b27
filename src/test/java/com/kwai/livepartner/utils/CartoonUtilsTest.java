/*
 * Checks CartoonUtils' chapter lookups on three chapters parsed from JSON, with ids 101 to 103. It
 * covers the next id after a position, the position of an id (0 when the id is unknown), the name
 * for an id, and a highlighted last-chapter label. After the current book's chapters are set, it
 * also covers lookup by id.
 */
package com.kwai.livepartner.utils;

import com.google.gson.Gson;
import com.kwai.livepartner.cartoon.entity.Chapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CartoonUtilsTest {

    /** The chapter lookups the details screen and the reader use to pick and continue chapters. */
    @Test
    public void chapterLookups() {
        Gson gson = new Gson();
        List<Chapter> chapters = Arrays.asList(
                gson.fromJson("{\"id\":\"101\",\"chapter_name\":\"第1话\",\"free\":\"1\"}", Chapter.class),
                gson.fromJson("{\"id\":\"102\",\"chapter_name\":\"第2话\",\"free\":\"0\"}", Chapter.class),
                gson.fromJson("{\"id\":\"103\",\"chapter_name\":\"第3话\",\"free\":\"0\"}", Chapter.class));
        CartoonUtils utils = CartoonUtils.getInstance();

        assertEquals("102", utils.findNextChapterIdByPosition(chapters, 0));
        // Position 2 is the last chapter, so there is no next id and null comes back.
        assertNull(utils.findNextChapterIdByPosition(chapters, 2));
        assertEquals(2, utils.findPositionByChapter(chapters, "103"));
        assertEquals(0, utils.findPositionByChapter(chapters, "999"));
        assertEquals("第2话", utils.findChapterByTitle(chapters, "102"));
        assertEquals(":<font color='#FF7800'>第3话</font> ", utils.getLastChapter(chapters, "103"));
        assertEquals("", utils.getLastChapter(chapters, "999"));

        utils.setCurrentBookChapters(chapters);
        assertEquals("1", utils.findChapterById("101").getFree());
        assertNull(utils.findChapterById("999"));
        // Setting null clears the current book, so even a known id then yields null.
        utils.setCurrentBookChapters(null);
        assertNull(utils.findChapterById("101"));
    }
}
