/*
 * Maps string type codes to fully qualified activity class names and passes that map to
 * HuaYanController through init(). The static block fills the map when the class is first loaded,
 * so it already holds all nine entries before init() runs.
 */
package com.kwai.livepartner.constant;

import com.kwai.livepartner.admi.google.RewadActivity;
import com.kwai.livepartner.cartoon.activity.CartoonClassActivity;
import com.kwai.livepartner.cartoon.activity.CartoonDetailsActivity;
import com.kwai.livepartner.cartoon.activity.CartoonImageActivity;
import com.kwai.livepartner.cartoon.activity.CartoonJumpActivity;
import com.kwai.livepartner.cartoon.activity.CartoonMoresActivity;
import com.kwai.livepartner.cartoon.activity.CartoonTitlesActivity;
import com.kwai.livepartner.game.WebActivity;
import com.kwai.livepartner.index.view.MainActivity;
import com.kwai.livepartner.manager.HuaYanController;

import java.util.HashMap;

public class ActivityConstant {
    /**
     * Each constant holds a name from Class.getName(), so a renamed or moved activity keeps its
     * map entry correct.
     */
    public static final String MainActivity = MainActivity.class.getName();
    public static final String WebActivity = WebActivity.class.getName();
    public static final String RewadActivity = RewadActivity.class.getName();

    public static final String CartoonDetailsActivity = CartoonDetailsActivity.class.getName();
    public static final String CartoonImageActivity = CartoonImageActivity.class.getName();
    public static final String CartoonMoresActivity = CartoonMoresActivity.class.getName();
    public static final String CartoonClassActivity = CartoonClassActivity.class.getName();
    public static final String CartoonTitlesActivity = CartoonTitlesActivity.class.getName();
    public static final String CartoonJumpActivity = CartoonJumpActivity.class.getName();




    /**
     * Codes are sparse, so a code with no entry here, such as "3", has no activity in the map. The
     * map is public and mutable, and any put made before init() changes what gets passed on.
     */
    public static HashMap<String, String> sType2Class = new HashMap<>();

    static {
        sType2Class.put("1", MainActivity);
        sType2Class.put("2", WebActivity);
        sType2Class.put("7", RewadActivity);
        sType2Class.put("45", CartoonDetailsActivity);
        sType2Class.put("46", CartoonImageActivity);
        sType2Class.put("48", CartoonMoresActivity);
        sType2Class.put("49", CartoonClassActivity);
        sType2Class.put("50", CartoonTitlesActivity);
        sType2Class.put("102", CartoonJumpActivity);
    }

    public static void init() {
        HuaYanController.init(sType2Class);
    }
}
