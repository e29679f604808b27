package com.kwai.livepartner.cartoon.entity;

import java.util.List;

public class ChapterInfo {

    public List<ChapterImage> list;
    public String next_chapter_title;
    public String next_chapter_id;

    public List<ChapterImage> getList() {
        return list;
    }

    public String getNext_chapter_title() {
        return next_chapter_title;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }
}
