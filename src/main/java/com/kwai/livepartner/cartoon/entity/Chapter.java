package com.kwai.livepartner.cartoon.entity;

public class Chapter {

    public String id;
    public String free;
    public String is_read;
    public String chapter_name;
    public String chaptercover;
    public String addtime;

    public String getId() {
        return id;
    }

    public String getFree() {
        return free;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChaptercover() {
        return chaptercover;
    }

    public String getAddtime() {
        return addtime;
    }
}
