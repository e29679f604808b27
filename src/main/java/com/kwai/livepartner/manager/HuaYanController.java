package com.kwai.livepartner.manager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.constant.ActivityConstant;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class HuaYanController {
    public static String SCHEME = "huayan";
    public static String SCHEME_PREFIX = SCHEME + "://";
    public static final String HOST = "jump";
    public static final String HOST_NAV = "navigation";
    public static final String URI_TYPE = "type";
    public static final String URI_CONTENT = "content";
    public static final String URI_CL = "uri_cl";
    /**
     * Shared static mapping; init adds entries and overwrites equal keys but never removes any.
     */
    public static HashMap<String, String> type2Class = new HashMap<String, String>();

    public static String getScheme() {
        return SCHEME;
    }

    public static Intent createIntent(String className) {
        Intent intent = new Intent();
        intent.setClassName(Cartoon.getInstance().getContext(), className);
        return intent;
    }

    public static void init(HashMap<String, String> types) {
        type2Class.putAll(types);
    }

    public static String getActionType(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(uriStr);
            // Gives null when the link has no type parameter; "" only for empty input or a parse
            // exception.
            return uri.getQueryParameter(URI_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getClassName(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return "";
        }
        HashMap<String, String> map = parseUri(uriStr);
        // Null when the type is absent or not registered through init.
        return getClass(map.get(URI_TYPE));
    }

    public static HashMap<String, String> parseUri(String uriStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put(URI_CL, uriStr);
        Uri uri = Uri.parse(uriStr);
        map.put(URI_TYPE, uri.getQueryParameter(URI_TYPE));
        String content = null;

        try {
            // A plain text search, so the first "content" anywhere in the string wins; the +1
            // skips one character, expected to be '=', and everything after it, later parameters
            // included, is taken.
            int i = uriStr.indexOf(URI_CONTENT);
            if (i > -1) {
                content = uriStr.substring(i + URI_CONTENT.length() + 1);
                content = URLDecoder.decode(content, "UTF-8");
            }
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // JSON keys are put last, so they can overwrite "type" or "uri_cl".
                    map.put(key, jsonObject.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On invalid JSON the decoded raw text is kept under "content"; keys added before the
            // failure stay in the map.
            if (!TextUtils.isEmpty(content)) {
                map.put(URI_CONTENT, content);
            }
        }

        return map;
    }

    public static String getClass(String type) {
        return type2Class.get(type);
    }

    public static String getParamsByKey(String uriStr, String key) {
        if (TextUtils.isEmpty(uriStr)) {
            return null;
        }
        try {
            HashMap<String, String> map = parseUri(uriStr);
            if (map != null && map.size() > 0) {
                return map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void start(String uriStr) {
        start(uriStr, false, "");
    }

    public static void start(String uriStr, boolean isFromScenes, String mobKey) {
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = Uri.parse(uriStr);
        // Other schemes (compared ignoring case) and other hosts are ignored without error.
        if (!SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return;
        }
        HashMap<String, String> map = parseUri(uriStr);
        if (HOST.equalsIgnoreCase(uri.getHost())) {
            if (!TextUtils.isEmpty(map.get(URI_TYPE))) {
                // Jump links with a type are parsed again inside createIntentForUri before
                // starting.
                startActivity(createIntentForUri(uriStr, isFromScenes, mobKey));
            }
        } else if (HOST_NAV.equalsIgnoreCase(uri.getHost())) {
            // Navigation links add intent=navigation to the extras and, unlike jump links, add no
            // CLEAR_TOP when falling back to the main activity.
            map.put("intent", "navigation");
            if (!TextUtils.isEmpty(map.get(URI_TYPE))) {
                startActivity(createIntentForUri(map));
            }
        }
    }

    public static Intent createIntentForUri(String uriStr, boolean isFromScenes, String mobKey) {
        Intent intent = new Intent();
        HashMap<String, String> map = parseUri(uriStr);
        String className = getClass(map.get(URI_TYPE));
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(Cartoon.getInstance().getContext(), className);
        } else {
            intent.setClassName(Cartoon.getInstance().getContext(), ActivityConstant.MainActivity);
            // CLEAR_TOP on fallback brings an existing main activity to the top instead of
            // stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        Set<String> keys = map.keySet();
        for (String key : keys) {
            intent.putExtra(key, map.get(key));
        }

        return intent;
    }

    public static void startActivity(String className) {
        startActivity(createIntent(className));
    }

    public static void startActivity(String className, String... props) {
        startActivity(createIntent(className, props));
    }

    public static Intent createIntent(String className, String... props) {
        Intent intent = createIntent(className);

        // Props are key, value pairs; an odd count adds no extras at all. Example:
        // ("id","1","tab","2") gives extras id=1 and tab=2.
        if (props != null && props.length % 2 == 0) {
            for (int i = 0; i < props.length; i += 2) {
                intent.putExtra(props[i], props[i + 1]);
            }
        }

        return intent;
    }

    public static void startActivity(Intent intent) {
        try {
            // Needed because the application context, not an Activity, starts the launch; failures
            // such as an unknown class are printed and dropped.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Cartoon.getInstance().getContext().startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static void startActivityForUri(String uriStr) {
        start(uriStr);
    }

    public static Intent createIntentForUri(HashMap<String, String> map) {
        Intent intent = new Intent();

        String className = getClass(map.get(URI_TYPE));
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(Cartoon.getInstance().getContext(), className);
        } else {
            intent.setClassName(Cartoon.getInstance().getContext(), ActivityConstant.MainActivity);
        }

        Set<String> keys = map.keySet();
        for (String key : keys) {
            intent.putExtra(key, map.get(key));
        }

        return intent;
    }

}
