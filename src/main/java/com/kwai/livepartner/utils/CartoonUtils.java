/*
 * A singleton of helpers for a reader feature: chapter lookups by id or position, category labels,
 * URL query parsing, unwrapping a context to an activity, permission checks, and ad decisions read
 * from the AppConfig in DataUtils. State persists between calls. mChapters is set by
 * setCurrentBookChapters and searched by findChapterById. A flag marks going back to main. Three
 * counters are refilled from config and used up by nextAdType.
 */
package com.kwai.livepartner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.kwai.livepartner.cartoon.entity.Category;
import com.kwai.livepartner.cartoon.entity.Chapter;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.index.entity.ConfiBackgroundAd;
import com.kwai.livepartner.index.entity.CoustomConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartoonUtils {

    /**
     * nextAdType returns one of these values, or 0 when no type is due.
     */
    public static final int TYPE_FULL = 1;
    public static final int TYPE_TAB = 2;
    public static final int TYPE_START = 3;

    public static volatile CartoonUtils mInstance = null;
    /**
     * Null until setCurrentBookChapters is called; until then findChapterById returns null.
     */
    public List<Chapter> mChapters;

    /**
     * Remaining count for each ad type in the current nextAdType cycle.
     */
    public int start, tab, fullVideo;
    public boolean mBackMain;


    /**
     * Every call takes the class lock.
     */
    public static CartoonUtils getInstance() {
        synchronized (CartoonUtils.class) {
            if (mInstance == null) {
                mInstance = new CartoonUtils();
            }
            return mInstance;
        }
    }

    /**
     * With a non-empty list the id must not be null, because equals is called on it.
     */
    public Chapter findChapterById(String chapter) {
        if (mChapters != null && mChapters.size() > 0) {
            for (Chapter m : mChapters) {
                if (chapter.equals(m.getId())) {
                    return m;
                }
            }
        }
        return null;
    }

    /**
     * Matches on the chapter id and returns that chapter's name. An empty id or no match gives
     * null.
     */
    public String findChapterByTitle(List<Chapter> chapterList, String chapter) {
        if (TextUtils.isEmpty(chapter)) {
            return null;
        }
        if (chapterList != null && chapterList.size() > 0) {
            for (Chapter m : chapterList) {
                if (chapter.equals(m.getId())) {
                    return m.getChapter_name();
                }
            }
        }
        return null;
    }

    public String findChapterIDByPosition(List<Chapter> chapterList, int position) {
        // position must not be negative. For a list of size 3, position 2 gives the last id and
        // position 3 gives null.
        if (chapterList != null && chapterList.size() > position) {
            return chapterList.get(position).getId();
        }
        return null;
    }

    public String findNextChapterIdByPosition(List<Chapter> chapterList, int position) {
        // Returns the id one place after position. For size 3, position 1 gives index 2 and
        // position 2 gives null.
        if (chapterList != null && chapterList.size() > position + 1) {
            if (chapterList.size() > position + 1 && chapterList.size() > 0) {
                return chapterList.get(position + 1).getId();
            }
        }
        return null;
    }

    /**
     * A match at index 0, no match and an empty id all return 0, so callers cannot tell these
     * cases apart.
     */
    public int findPositionByChapter(List<Chapter> chapterList, String chapter) {
        if (TextUtils.isEmpty(chapter)) {
            return 0;
        }
        if (chapterList != null) {
            if (chapterList.size() > 0) {
                for (int i = 0; i < chapterList.size(); i++) {
                    if (chapter.equals(chapterList.get(i).getId())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    public String formatBookCategory(List<Category> categories) {
        if (categories != null && categories.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (Category category : categories) {
                builder.append(category.getTitle());
                // Each title is followed by a space, so titles A and B become "A B " with a
                // trailing space.
                builder.append(" ");
            }
            return builder.toString();
        }
        // A null or empty list gives a fixed default label.
        return "连载";
    }

    public Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getActivity(((ContextThemeWrapper) context).getBaseContext());
        }
        return null;
    }

    public String getLastChapter(List<Chapter> chapters, String lastChapter) {
        if (TextUtils.isEmpty(lastChapter)) {
            return DataUtils.getInstance().getStrings().getPerview_no();
        }
        if (chapters != null && chapters.size() > 0) {
            for (Chapter m : chapters) {
                if (lastChapter.equals(m.getId())) {
                    // Builds markup: the continue prefix, then the chapter name in a font color
                    // tag.
                    return DataUtils.getInstance().getStrings().getPerview_continue() + ":<font color='#FF7800'>" + m.getChapter_name() + "</font> ";
                }
            }
        }
        return DataUtils.getInstance().getStrings().getPerview_no();
    }


    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void setCurrentBookChapters(List<Chapter> chapters) {
        this.mChapters = chapters;
    }

    public void setBackMain(boolean backMain) {
        this.mBackMain = backMain;
    }

    public boolean isBackMain() {
        return mBackMain;
    }

    public boolean isYXad() {
        AppConfig appconfig = DataUtils.getInstance().getAppConfig();
        CoustomConfig dingzhiConfig = appconfig.getYouxun_dingzhi_config();
        // Returns false only when both times are set and the current time lies within start to end
        // inclusive. A missing config or missing times give true.
        if (dingzhiConfig != null && !TextUtils.isEmpty(dingzhiConfig.getStartime()) && !TextUtils.isEmpty(dingzhiConfig.getEndtime())) {
            long start = DataUtils.getInstance().formatTimeToMilliss(dingzhiConfig.getStartime());
            long end = DataUtils.getInstance().formatTimeToMilliss(dingzhiConfig.getEndtime());
            long currentTime = System.currentTimeMillis();
            if (currentTime >= start && currentTime <= end) {
                return false;
            }
        }
        return true;
    }

    public boolean isYXChannel() {
        AppConfig appconfig = DataUtils.getInstance().getAppConfig();
        // A null config gives false. Any flag value other than "0", null included, gives true.
        return appconfig != null && !"0".equals(appconfig.getIs_youxun());
    }

    public int nextAdType() {
        // When all three counters are spent, they are refilled from change_app_ad_config and
        // drained full first, then tab, then start. Example: full 2, tab 1, start 1 gives 1, 1, 2,
        // 3, and the next call refills and starts over. If the config part is null or every count
        // is 0, each call returns 0 and tries the refill again.
        if (fullVideo == 0 && tab == 0 && start == 0) {
            AppConfig appconfig = DataUtils.getInstance().getAppConfig();
            ConfiBackgroundAd changeBackgroundAd = appconfig.getChange_app_ad_config();
            if (changeBackgroundAd != null) {
                fullVideo = DataUtils.getInstance().parseInt(changeBackgroundAd.getFull_screen_ad());
                tab = DataUtils.getInstance().parseInt(changeBackgroundAd.getTable_screen_ad());
                start = DataUtils.getInstance().parseInt(changeBackgroundAd.getStart_screen_ad());
            }
        }

        if (fullVideo > 0) {
            fullVideo--;
            if (fullVideo < 0) {
                fullVideo = 0;
            }
            return TYPE_FULL;
        }
        if (tab > 0) {
            tab--;
            if (tab < 0) {
                tab = 0;
            }
            return TYPE_TAB;
        }
        if (start > 0) {
            start--;
            if (start < 0) {
                start = 0;
            }
            return TYPE_START;
        }
        return 0;
    }


    /**
     * Returns null only for an empty url; any other input gives a map, which may be empty.
     */
    public Map<String, String> parseParamsByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String uri;
        if (url.contains("?")) {
            // Keeps everything from the last "?" on, so "a?b?x=1" becomes "?x=1".
            uri = url.substring(url.lastIndexOf("?"), url.length());
        } else {
            uri = url;
        }
        Map<String, String> pairs = new HashMap<String, String>();
        // A url without "?" splits into one piece and yields an empty map.
        String[] param = uri.split("[?]");
        if (param.length == 2 && !"".equals(param[1].trim())) {
            param = param[1].split("&");
            if (param != null && param.length != 0) {
                for (int i = 0; i < param.length; i++) {
                    // "k=" splits into one part and maps k to "". "=v" has a blank key and is
                    // skipped. "a=b=c" splits into three parts and is skipped. Pieces without "="
                    // are skipped. For a repeated key the last value wins, and values are not
                    // URL-decoded.
                    if (param[i] != null && param[i].trim().contains("=")) {
                        String[] keyValue = param[i].split("=");
                        if (keyValue.length == 1) {
                            pairs.put(keyValue[0], "");
                        } else if (keyValue.length == 2 && !"".equals(keyValue[0].trim())) {
                            pairs.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }
        }
        return pairs;
    }
}
