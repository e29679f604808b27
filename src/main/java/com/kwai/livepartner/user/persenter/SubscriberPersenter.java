/*
 * Issues the subscriber-side network calls (app config, login, reward-task config, user profile,
 * ad-reward records and book unlock status) and turns each reply into ApiCallBackListener
 * callbacks. Every public method builds a parameter map with getDefaultParams and posts it through
 * HttpCoreEngin.rxpost, passing a Gson TypeToken that names the expected ResultInfo payload. Each
 * request observes on the Android main thread and is registered with addSubscrebe. Replies are
 * judged the same way throughout: a thrown error or a null ResultInfo becomes onFailure with
 * API_RESULT_ERROR, a code other than API_RESULT_CODE forwards the server code and message, and an
 * accepted reply passes data on. Several replies first update shared singletons (AppManager,
 * AppCache, SubscriberManager, RewardTaskManager, HostManager), so callers see that state already
 * set when onSuccess runs.
 */
package com.kwai.livepartner.user.persenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import android.text.TextUtils;

import com.android.net.entity.ResultInfo;
import com.android.net.entity.ResultList;
import com.google.gson.reflect.TypeToken;
import com.kwai.livepartner.Cartoon;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.cartoon.entity.DeblockingStatus;
import com.kwai.livepartner.index.entity.AppConfig;
import com.kwai.livepartner.manager.ApkManager;
import com.kwai.livepartner.manager.AppManager;
import com.kwai.livepartner.net.HostManager;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.HttpsNet;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.task.data.RewardTask;
import com.kwai.livepartner.task.manager.RewardTaskManager;
import com.kwai.livepartner.user.contract.SubscriberContract;
import com.kwai.livepartner.user.entity.ApiResult;
import com.kwai.livepartner.user.entity.UserInfo;
import com.kwai.livepartner.user.listener.ApiCallBackListener;
import com.kwai.livepartner.user.manager.SubscriberManager;
import com.kwai.livepartner.utils.AppCache;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Declares no fields of its own; isRsa, isZip, isEncryptResponse, getDefaultParams,
 * getHeaderParams and addSubscrebe are inherited, so every request here uses the same encryption
 * and compression switches.
 */
public class SubscriberPersenter extends BaseRxPresenter<SubscriberContract.View>
        implements SubscriberContract.Presenter<SubscriberContract.View> {

    /**
     * 获取配置信息
     *
     * @param callBackListener
     */
    @Override
    public void getConfigData(final ApiCallBackListener callBackListener) {
        // The URL is passed to getDefaultParams, and the extra keys below are added to the map it
        // returns.
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_APP_CONFIG());
        map.put("channel", HttpsNet.getInstance().getChannel());
        map.put("imeil", SubscriberManager.getInstance().getImei());
        map.put("app_version", ApkManager.getInstance().getVersionCode());

        // Of the requests in this class, only this one calls subscribeOn(Schedulers.io())
        // explicitly, and unlike most of them it sends no header params.
        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_APP_CONFIG(),
                        new TypeToken<ResultInfo<AppConfig>>() {
                        }.getType(), map, isRsa, isZip, isEncryptResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error switches HostManager to a fixed alternate host before
                        // reporting, and this happens even when no listener was given.
                        HostManager.getInstance().setNewHost("api.host.example");
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AppConfig> appConfigResultInfo) {
                        // Every branch of onNext sits inside this check, so with a null listener
                        // the config is neither stored nor cached and the host is not switched.
                        if (null != callBackListener) {
                            if (null != appConfigResultInfo) {
                                // Acceptance needs both the success code and non-null data; the
                                // config is stored in memory (AppManager) and written to disk
                                // (AppCache) before onSuccess, so the listener can read it back at
                                // once.
                                if (NetApiContants.API_RESULT_CODE == appConfigResultInfo.getCode() && null != appConfigResultInfo.getData()) {
                                    AppManager.getInstance().setAppConfig(appConfigResultInfo.getData());
                                    AppCache.getInstance().putAppConfigToDisk(Cartoon.getInstance().getContext(),
                                            appConfigResultInfo.getData());
                                    callBackListener.onSuccess(appConfigResultInfo.getData());
                                } else {
                                    // A success code with null data also lands here, so the
                                    // failure callback can carry API_RESULT_CODE together with the
                                    // server message.
                                    HostManager.getInstance().setNewHost("api.host.example");
                                    callBackListener.onFailure(appConfigResultInfo.getCode(), appConfigResultInfo.getMessage());
                                }
                            } else {
                                HostManager.getInstance().setNewHost("api.host.example");
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

    /**
     * 自动登录
     *
     * @param callBackListener
     */
    @Override
    public void autoLogin(final ApiCallBackListener callBackListener) {
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_AUTO_LOGIN());
        // The device id from SubscriberManager.getImei is sent under "equipment" here, while
        // getConfigData sends the same value under "imeil".
        map.put("equipment", SubscriberManager.getInstance().getImei());

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_AUTO_LOGIN(),
                        new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "失败：请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> userInfoResultInfo) {
                        if (null != callBackListener) {
                            if (null != userInfoResultInfo) {
                                if (NetApiContants.API_RESULT_CODE == userInfoResultInfo.getCode()) {
                                    // A success code with null data is reported as
                                    // API_RESULT_ERROR with "json error" rather than with the
                                    // server's own code.
                                    if (null != userInfoResultInfo.getData()) {
                                        // Login state in SubscriberManager is replaced before
                                        // onSuccess, so the listener already sees the new user.
                                        SubscriberManager.getInstance().updateLoginInfo(userInfoResultInfo.getData());
                                        callBackListener.onSuccess(userInfoResultInfo.getData());
                                    } else {
                                        callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "json error");
                                    }
                                } else {
                                    callBackListener.onFailure(userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                }
                            } else {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

    /**
     * 视频引导
     *
     * @param num
     * @param callBackListener
     */
    @Override
    public void getRewardConfig(String num, final ApiCallBackListener callBackListener) {
        // This is the only request here that calls getDefaultParams without a URL.
        Map<String, String> map = getDefaultParams();
        map.put("num", num);

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_VIDEO_GUIDE(),
                        new TypeToken<ResultInfo<ResultList<RewardTask>>>() {
                        }.getType(), map, isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<RewardTask>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            // The exception message is forwarded as is and may be null.
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<RewardTask>> scoreTaskList) {
                        // Unlike most methods in this class, the reply is handled even when the
                        // listener is null, so a successful reply always updates
                        // RewardTaskManager.
                        if (null != scoreTaskList) {
                            if (NetApiContants.API_RESULT_CODE == scoreTaskList.getCode()) {
                                if (null != scoreTaskList.getData()
                                        && null != scoreTaskList.getData().getList()
                                        && scoreTaskList.getData().getList().size() > 0) {
                                    // Only the first task is kept; for a list of three tasks,
                                    // element 0 is stored and the other two are dropped.
                                    RewardTaskManager.getInstance().setRewardTask(scoreTaskList.getData().getList().get(0));
                                } else {
                                    // A missing or empty list clears the stored task to null, so a
                                    // task from an earlier reply does not remain.
                                    RewardTaskManager.getInstance().setRewardTask(null);
                                }
                                if (null != callBackListener) {
                                    // The whole ResultList is passed on, and it may be null when
                                    // the server sent no data.
                                    callBackListener.onSuccess(scoreTaskList.getData());
                                }
                            } else {
                                if (null != callBackListener) {
                                    callBackListener.onFailure(scoreTaskList.getCode(), scoreTaskList.getMessage());
                                }
                            }
                        } else {
                            if (null != callBackListener) {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "json error");
                            }
                        }
                    }
                }));
    }

    /**
     * 获取用户信息
     *
     * @param callBackListener
     */
    @Override
    public void getUserInfo(final ApiCallBackListener callBackListener) {
        // The listener may be null; postCartoonChapterRewardVideo calls this with null only to
        // refresh the user stored in SubscriberManager.
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_GET_USER_INFO());

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_GET_USER_INFO(),
                        new TypeToken<ResultInfo<UserInfo>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "失败：请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> userInfoResultInfo) {
                        if (null != userInfoResultInfo) {
                            if (NetApiContants.API_RESULT_CODE == userInfoResultInfo.getCode()) {
                                // Acceptance also needs a non-empty userid; null data or an empty
                                // userid is reported with the server's code and message, so the
                                // failure callback can carry API_RESULT_CODE.
                                if (null != userInfoResultInfo.getData()
                                        && !TextUtils.isEmpty(userInfoResultInfo.getData().getUserid())) {
                                    SubscriberManager.getInstance().updateLoginInfo(userInfoResultInfo.getData());
                                    if (null != callBackListener) {
                                        callBackListener.onSuccess(userInfoResultInfo.getData());
                                    }
                                } else {
                                    if (null != callBackListener) {
                                        callBackListener.onFailure(userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                    }
                                }
                            } else {
                                if (null != callBackListener) {
                                    callBackListener.onFailure(userInfoResultInfo.getCode(), userInfoResultInfo.getMessage());
                                }
                            }
                        } else {
                            if (null != callBackListener) {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "json error");
                            }
                        }
                    }
                }));
    }

    /**
     * 章节
     * 广告
     *
     * @param bookid
     * @param chapterid
     * @param type
     */
    @Override
    public void postCartoonChapterRewardVideo(String bookid, String chapterid, final String type,
                                              String mark, final ApiCallBackListener callBackListener) {
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_CHAPTER_ADV());
        // TextUtils.isEmpty covers both null and "", so a missing id is sent as "0": bookid null
        // gives "0", bookid "57" stays "57"; type and mark go in unchanged.
        String bookId = TextUtils.isEmpty(bookid) ? "0" : bookid;
        String chapterId = TextUtils.isEmpty(chapterid) ? "0" : chapterid;
        map.put("book_id", bookId);
        map.put("chapter_id", chapterId);
        map.put("type", type);
        // The ad source and ad type are always the fixed AdConstance values, and ad_code is always
        // "0".
        map.put("ad_source", AdConstance.AD_SOURCE_TT);
        map.put("ad_type", AdConstance.AD_TYPE_REWARD_VIDEO);
        map.put("ad_code", "0");
        map.put("mark", mark);

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_CHAPTER_ADV(),
                        new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ApiResult> result) {
                        // Because the refresh below sits inside this check, a null listener also
                        // means the user profile is not refreshed.
                        if (null != callBackListener) {
                            if (null != result) {
                                if (NetApiContants.API_RESULT_CODE == result.getCode()) {
                                    //刷新用户信息
                                    getUserInfo(null);
                                    // onSuccess receives the type the caller passed in, not the
                                    // server's ApiResult.
                                    callBackListener.onSuccess(type);
                                } else {
                                    callBackListener.onFailure(result.getCode(), result.getMessage());
                                }
                            } else {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

    /**
     * 漫画
     * 广告
     *
     * @param bookid
     * @param chapterid
     * @param type
     */
    @Override
    public void postCartoonRewardVideoRecord(String bookid, String chapterid, final String type,
                                             String mark, final ApiCallBackListener callBackListener) {
        // Builds the same parameters as postCartoonChapterRewardVideo but posts them to
        // URL_BOOK_ADV, and a success here does not refresh the user profile.
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_BOOK_ADV());
        String bookId = TextUtils.isEmpty(bookid) ? "0" : bookid;
        String chapterId = TextUtils.isEmpty(chapterid) ? "0" : chapterid;
        map.put("book_id", bookId);
        map.put("chapter_id", chapterId);
        map.put("type", type);
        map.put("ad_source", AdConstance.AD_SOURCE_TT);
        map.put("ad_type", AdConstance.AD_TYPE_REWARD_VIDEO);
        map.put("ad_code", "0");
        map.put("mark", mark);

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_BOOK_ADV(),
                        new TypeToken<ResultInfo<ApiResult>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ApiResult> result) {
                        if (null != callBackListener) {
                            if (null != result) {
                                if (NetApiContants.API_RESULT_CODE == result.getCode()) {
                                    callBackListener.onSuccess(type);
                                } else {
                                    callBackListener.onFailure(result.getCode(), result.getMessage());
                                }
                            } else {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

    /**
     * 提交漫画解锁状态
     *
     * @param bookid
     * @param callBackListener
     */
    @Override
    public void postUnLockerBookStatus(String bookid, final ApiCallBackListener callBackListener) {
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_BOOK_CHAPTER_STATUS());
        // Unlike the ad methods, bookid is not defaulted to "0"; it is put into the map as given,
        // and type is always "3".
        map.put("book_id", bookid);
        map.put("type", "3");

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTER_STATUS(),
                        new TypeToken<ResultInfo<DeblockingStatus>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<DeblockingStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<DeblockingStatus> result) {
                        if (null != callBackListener) {
                            if (null != result) {
                                // Acceptance needs non-null data; a success code with null data
                                // goes to onFailure carrying API_RESULT_CODE.
                                if (NetApiContants.API_RESULT_CODE == result.getCode() && null != result.getData()) {
                                    callBackListener.onSuccess(result.getData());
                                } else {
                                    callBackListener.onFailure(result.getCode(), result.getMessage());
                                }
                            } else {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }

    /**
     * 解锁漫画状态
     *
     * @param bookid
     * @param callBackListener
     */
    @Override
    public void queryUnLockerBookStatus(String bookid, final ApiCallBackListener callBackListener) {
        // Sends the same book_id and type "3" as postUnLockerBookStatus, only to
        // URL_BOOK_CHAPTER_MORE.
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_BOOK_CHAPTER_MORE());
        map.put("book_id", bookid);
        map.put("type", "3");

        addSubscrebe(HttpCoreEngin.get()
                .rxpost(NetApiContants.getInstance().URL_BOOK_CHAPTER_MORE(),
                        new TypeToken<ResultInfo<DeblockingStatus>>() {
                        }.getType(), map, getHeaderParams(), isRsa, isZip, isEncryptResponse)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<DeblockingStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBackListener) {
                            callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<DeblockingStatus> result) {
                        if (null != callBackListener) {
                            if (null != result) {
                                // Only the code is checked here, so onSuccess can receive null
                                // data and the listener must allow for it.
                                if (NetApiContants.API_RESULT_CODE == result.getCode()) {
                                    callBackListener.onSuccess(result.getData());
                                } else {
                                    callBackListener.onFailure(result.getCode(), result.getMessage());
                                }
                            } else {
                                callBackListener.onFailure(NetApiContants.API_RESULT_ERROR, "请求失败");
                            }
                        }
                    }
                }));
    }
}
