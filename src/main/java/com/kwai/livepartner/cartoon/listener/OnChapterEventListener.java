/*
 * Callback with two no-argument hooks, nextChapter and lastChapter, for chapter navigation.
 */
package com.kwai.livepartner.cartoon.listener;

public interface OnChapterEventListener {
    void nextChapter();

    void lastChapter();
}
