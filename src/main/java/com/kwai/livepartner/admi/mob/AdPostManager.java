/*
 * Chooses which ad slot configuration to use for each ad kind. getPostConfig supplies the
 * AdvPostConfig, reloading it from the disk cache when the reward list is missing, and each getAd*
 * method passes one of its lists to getShowAdPostConfig, which picks an entry by cumulative
 * probability and returns a copy. The reward pick is kept in mTempAdPostConfig, so
 * cacheRewardVideo preloads the same slot that later callers get, until resetRewardConfig clears
 * it and resets the per-source managers. getNextRewardConfig returns the first slot whose code
 * differs from a given one.
 */
package com.kwai.livepartner.admi.mob;

import android.text.TextUtils;

import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.AdvPostConfig;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.utils.AppCache;
import com.kwai.livepartner.utils.DataUtils;

import java.util.Iterator;
import java.util.List;

public final class AdPostManager {

    public static final String TAG = "AdPostManager";

    /**
     * Set by setPostAdConfig or loaded from disk in getPostConfig; may be replaced by null through
     * the setter, which getPostConfig then repairs.
     */
    public AdvPostConfig mPostConfig;

    /**
     * Memoized reward pick; null means the next getTempRewardPostConfig call draws again.
     */
    public PostConfig mTempAdPostConfig;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile AdPostManager mInstance;

    //是否校验配置信息
    public boolean isVerifyConfig(PostConfig postConfig) {
        // True only for a non-null config with both source and code non-empty.
        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_source())
                && !TextUtils.isEmpty(postConfig.getAd_code())) {
            return true;
        }
        return false;
    }

    public static AdPostManager getInstance() {
        if (mInstance == null) {
            synchronized (AdPostManager.class) {
                if (mInstance == null) {
                    mInstance = new AdPostManager();
                }
            }
        }
        return mInstance;
    }

    //读取配置信息
    public AdvPostConfig getPostConfig() {
        // Reloads when there is no config or no reward list, and also pushes the cached AppConfig
        // into DataUtils.
        if (mPostConfig == null || mPostConfig.getAd_reward() == null) {
            //从缓存中读取
            AppConfig appConfig = AppCache.getInstance().getAppConfigByDisk(Cartoon.getInstance().getContext());
            if (appConfig != null) {
                DataUtils.getInstance().updateAppConfig(appConfig);
                mPostConfig = appConfig.getAd_code_config();
            }
        }
        //手动创建内存
        if (mPostConfig == null) {
            // Falls back to an empty config so callers never get null, even when the disk cache is
            // empty.
            mPostConfig = new AdvPostConfig();
        }
        return mPostConfig;
    }

    //设置配置
    public void setPostAdConfig(AdvPostConfig adConfig) {
        mPostConfig = adConfig;
    }


    //通过概率来算
    public PostConfig getShowAdPostConfig(List<PostConfig> list) {
        // Never returns null: an empty or null list, or a draw above the total probability, yields
        // an empty PostConfig. Example: probs 0.3 and 0.7 with random 0.25 pick the first; random
        // 0.6 reaches sum 1.0 and picks the second; probs summing to 0.5 with random 0.8 pick
        // nothing.
        PostConfig config = new PostConfig();
        double random = Math.random();
        double sum = 0.0d;
        if (list != null && list.size() > 0) {
            Iterator<PostConfig> it = list.iterator();
            while (it.hasNext()) {
                PostConfig item = it.next();
                // 1.0 is passed as the parseDouble default, so an entry with that value fills the
                // rest of the [0,1) range by itself.
                sum += DataUtils.getInstance().parseDouble(item.getProb(), 1.0d);
                if (random <= sum) {
                    //获得拷贝的对象
                    config.setAd_source(item.getAd_source());
                    config.setAd_type(item.getAd_type());
                    config.setAd_code(item.getAd_code());
                    config.setShow_index(item.getShow_index());
                    config.setProb(item.getProb());
                    config.setDelayed_second(item.getDelayed_second());
                    break;
                }
            }
        }
        return config;
    }

    //获得激励视频广告位
    public PostConfig getAdRewardVideo() {
        return getShowAdPostConfig(getPostConfig().getAd_reward());
    }

    //获得全屏视频广告位
    public PostConfig getAdFullVideo() {
        return getShowAdPostConfig(getPostConfig().getAd_full());
    }

    //获得插屏广告位
    public PostConfig getAdInsert() {
        return getAdInsert(false);
    }

    public PostConfig getAdInsert(boolean fromGeneralTasks) {
        // The normal path uses the random pick.
        if (!fromGeneralTasks) {
            return getShowAdPostConfig(getPostConfig().getAd_insert());
        }
        // From general tasks, the first entry whose source equals AD_SOURCE_TT wins regardless of
        // probability; with none, it falls back to the random pick.
        List<PostConfig> list = getPostConfig().getAd_insert();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PostConfig config = list.get(i);
                if (AdConstance.AD_SOURCE_TT.equals(config.getAd_source())) {
                    PostConfig copy = new PostConfig();
                    copy.setAd_source(config.getAd_source());
                    copy.setAd_type(config.getAd_type());
                    copy.setAd_code(config.getAd_code());
                    copy.setShow_index(config.getShow_index());
                    copy.setProb(config.getProb());
                    copy.setDelayed_second(config.getDelayed_second());
                    return copy;
                }
            }
        }
        return getShowAdPostConfig(getPostConfig().getAd_insert());
    }

    //获得闪屏广告位
    public PostConfig getAdSplash() {
        return getShowAdPostConfig(getPostConfig().getAd_splash());
    }

    public PostConfig getAdBanner() {
        return getShowAdPostConfig(getPostConfig().getAd_banner());
    }

    //获得内容流广告位
    public PostConfig getAdStream() {
        return getShowAdPostConfig(getPostConfig().getAd_stream());
    }


    //缓存随机选出的激励视频广告位
    public PostConfig getTempRewardPostConfig() {
        // Draws once and keeps a copy; an empty pick is kept too, so the same slot is returned
        // until resetRewardConfig runs.
        if (mTempAdPostConfig == null) {
            PostConfig picked = getAdRewardVideo();//获得随机后的广告配置
            if (picked != null) {
                mTempAdPostConfig = new PostConfig();
                mTempAdPostConfig.setAd_source(picked.getAd_source());
                mTempAdPostConfig.setAd_type(picked.getAd_type());
                mTempAdPostConfig.setAd_code(picked.getAd_code());
                mTempAdPostConfig.setProb(picked.getProb());
                mTempAdPostConfig.setDelayed_second(picked.getDelayed_second());
                mTempAdPostConfig.setShow_index(picked.getShow_index());
            }
        }
        return mTempAdPostConfig;
    }

    //重置激励视频
    public void resetRewardConfig() {
        // Clearing the memo makes the next reward request draw a fresh slot; the source managers
        // drop their own reward state at the same time.
        mTempAdPostConfig = null;
        AdKSManager.getInstance().onResetReward();
        AdTXManager.getInstance().onResetReward();
        AdTopOnManager.getInstance().onResetReward();
    }


    //重置全屏视频
    public void resetFullConfig() {
        // Only AdKSManager has full-screen state to reset here.
        AdKSManager.getInstance().onResetFull();
    }

    //缓存激励视频
    public void cacheRewardVideo() {
        // Preloads the memoized slot so the ad loaded now matches the one shown later.
        // AD_SOURCE_TT is not preloaded, and an unknown source does nothing.
        PostConfig config = getTempRewardPostConfig();
        if (config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {
            if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
                //加载快手广告
                AdKSManager.getInstance().loadRewardVideo(config.getAd_code(), null);
            } else if (AdConstance.AD_SOURCE_TT.equals(config.getAd_source())) {
                //穿山甲不预加载
            } else if (AdConstance.AD_SOURCE_TX.equals(config.getAd_source())) {
                //加载广点通视频
                AdTXManager.getInstance().loadRewardVideo(config.getAd_code(), null);
            } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {
                //加载TopOn视频
                AdTopOnManager.getInstance().loadRewardVideo(config.getAd_code(), null);
            }
        }
    }

    //获得下一个视频广告位 排除指定的广告id 没有可用广告位返回null
    public PostConfig getNextRewardConfig(String type, String excAdCodeId) {
        // Returns null when no code is given to exclude or the type is neither reward nor full
        // video. Otherwise it ignores probabilities and returns the first entry in list order with
        // a different code: codes A, B with A excluded give B; with C excluded they give A.
        if (TextUtils.isEmpty(excAdCodeId)) {
            return null;
        }
        List<PostConfig> list = null;
        if (AdConstance.AD_TYPE_REWARD_VIDEO.equals(type)) {
            list = getPostConfig().getAd_reward();
        } else if (AdConstance.AD_TYPE_FULL_VIDEO.equals(type)) {
            list = getPostConfig().getAd_full();
        }
        if (list != null && list.size() > 0) {
            for (PostConfig post : list) {
                String tempAdCode = post.getAd_code();
                if (!excAdCodeId.equals(tempAdCode)) {
                    PostConfig copy = new PostConfig();
                    copy.setAd_source(post.getAd_source());
                    copy.setAd_type(post.getAd_type());
                    copy.setProb(post.getProb());
                    copy.setShow_index(post.getShow_index());
                    copy.setDelayed_second(post.getDelayed_second());
                    copy.setAd_code(post.getAd_code());
                    return copy;
                }
            }
        }
        return null;
    }
}
