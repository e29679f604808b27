/*
 * Fetches cartoon listings from several endpoints, hands each result to the attached view and can
 * splice ad entries into the list first. Each public query takes the same path. It returns early
 * if no view is attached or a request is already in flight, then sets the shared isRequst flag and
 * shows loading. It builds the default parameter map plus its own fields, posts through
 * HttpCoreEngin on the io scheduler and receives the reply on the Android main thread. Each reply
 * is sorted into a success, empty, server-error or transport-error branch, and each branch ends in
 * one view call. The home feed and ad-enabled title queries pass through requstStream, which picks
 * an ad source from AdPostManager and inserts ad entries at the positions listed in the config's
 * show_index.
 */
package com.kwai.livepartner.cartoon.presenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import com.android.net.entity.ResultInfo;
import com.android.net.entity.ResultList;
import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsFeedAd;
import com.kwai.livepartner.admi.AdConstance;
import com.kwai.livepartner.admi.entity.PostConfig;
import com.kwai.livepartner.admi.listener.AdStreamListener;
import com.kwai.livepartner.admi.mob.AdKSManager;
import com.kwai.livepartner.admi.mob.AdPostManager;
import com.kwai.livepartner.base.BaseRxPresenter;
import com.kwai.livepartner.cartoon.contract.CartoonContract;
import com.kwai.livepartner.cartoon.entity.CartoonData;
import com.kwai.livepartner.cartoon.entity.CartoonDataTemp;
import com.kwai.livepartner.cartoon.entity.CartoonIndex;
import com.kwai.livepartner.cartoon.entity.CartoonInfo;
import com.kwai.livepartner.cartoon.entity.CartoonItem;
import com.kwai.livepartner.net.HttpCoreEngin;
import com.kwai.livepartner.net.NetApiContants;
import com.kwai.livepartner.utils.CartoonUtils;
import com.kwai.livepartner.utils.DataUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Uses mView, isRequst, isRsa, isZip, isEncryptResponse, getDefaultParams, addSubscrebe and
 * adAvailable from BaseRxPresenter. Every query here checks and sets the same isRequst flag, so at
 * most one query of any kind is outstanding at a time, and a call made during another is dropped
 * without any view callback.
 */
public class CartoonPresenter extends BaseRxPresenter<CartoonContract.View> implements CartoonContract.Presenter<CartoonContract.View> {


    /**
     * Posts the scene to URL_CARTOON_LIKE and expects a ResultList of CartoonItem, which goes to
     * showCartoons as received.
     */
    @Override
    public void getRecommendCartoons(String scene) {
        if (mView == null) {
            return;
        }
        // A call made while any request is outstanding returns here without showing loading or
        // giving any callback, so the caller cannot tell it was dropped.
        if (isRequst()) {
            return;
        }
        // Set before the asynchronous post starts, so a repeated tap arriving before the reply
        // hits the guard above.
        isRequst = true;
        mView.showLoading();
        // The default map is built for this URL first, and the endpoint's own keys are added on
        // top of it.
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_CARTOON_LIKE());
        map.put("scene", scene);
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks below touch mView directly.
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_LIKE(),
                new TypeToken<ResultInfo<ResultList<CartoonItem>>>() {
                }.getType(), map, isRsa, isZip, isEncryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<CartoonItem>>>() {
            @Override
            public void onCompleted() {
                // Clears the flag again when the source completes, as a backstop to onNext.
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The flag is cleared before the view check, so a detached view does not leave the
                // presenter locked out of later requests.
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<CartoonItem>> info) {

                // Cleared first, so the early return for a detached view still leaves the
                // presenter ready for the next query.
                isRequst = false;
                if (mView == null) {
                    return;
                }
                if (info != null) {
                    // Only an exact match with API_RESULT_CODE counts as success; any other code
                    // is passed to the view with the server's own message.
                    if (info.getCode() == NetApiContants.API_RESULT_CODE) {//成功
                        if (info.getData() != null) {
                            List<CartoonItem> cartoonItems = info.getData().getList();
                            // A null or zero-length list is reported the same way as missing data,
                            // as API_RESULT_EMPTY with the localized empty text from DataUtils.
                            if (cartoonItems != null && cartoonItems.size() > 0) {
                                mView.showCartoons(info.getData().getList());
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        } else {
                            mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                        }
                    } else {
                        mView.showErrorView(info.getCode(), info.getMessage());
                    }
                } else {
                    // A null body is reported the same way as a transport failure, with
                    // API_RESULT_ERROR and the fixed request-failed text.
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }
        }));
    }

    /**
     * Loads the home feed from INDEX_RESOURCE3 with six entries, adds header rows through
     * changedData and may insert ads before showCartoonData is called.
     */
    @Override
    public void getCartoonData() {
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().INDEX_RESOURCE3());
        // The page size is fixed at "6" and no page number is sent.
        map.put("page_size", "6");
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().INDEX_RESOURCE3(),
                new TypeToken<ResultInfo<CartoonData>>() {
                }.getType(), map, isRsa, isZip, isEncryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonData>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonData> info) {
                // Each branch below clears the flag itself instead of clearing it up front. The
                // requstStream branches leave it set for the ad callbacks to clear, though
                // onCompleted still clears it once the HTTP source completes.
                if (mView == null) {
                    isRequst = false;
                    return;
                }
                if (info != null) {
                    if (info.getCode() == NetApiContants.API_RESULT_CODE) {//成功
                        if (info.getData() != null) {
                            // changedData adds header rows to book_list before the emptiness check
                            // below. A missing or empty list becomes one "8" row, so it passes
                            // that check.
                            CartoonData cartoonData = changedData(info.getData());
                            List<CartoonIndex> indexs = cartoonData.getBook_list();
                            if (indexs != null && indexs.size() > 0) {//成功
                                // info.getData() is the same object that changedData returned, so
                                // this reads the config of the feed that will be shown.
                                if (adAvailable(info.getData().getAd_item_config())) {
                                    // On the YX channel ads are added only when isYXad is also
                                    // true; on other channels an available config always goes to
                                    // requstStream.
                                    if (CartoonUtils.getInstance().isYXChannel()) {
                                        if (CartoonUtils.getInstance().isYXad()) {
                                            requstStream(cartoonData);
                                        } else {
                                            isRequst = false;
                                            mView.showCartoonData(cartoonData);
                                        }
                                    } else {
                                        requstStream(cartoonData);
                                    }
                                } else {
                                    isRequst = false;
                                    mView.showCartoonData(cartoonData);
                                }
                            } else {
                                isRequst = false;
                                mView.showErrorView(info.getCode(), "没有更多了");
                            }
                        } else {
                            // Unlike the list queries, a success code with a null body is reported
                            // with the server's code and message, not with API_RESULT_EMPTY.
                            isRequst = false;
                            mView.showErrorView(info.getCode(), info.getMessage());
                        }
                    } else {
                        isRequst = false;
                        mView.showErrorView(info.getCode(), info.getMessage());
                    }
                } else {
                    isRequst = false;
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }
        }));
    }

    /**
     * Pages through URL_CARTOON_ICON by type, 18 entries per page, and reports the server's total
     * count along with the page.
     */
    @Override
    public void queryCartoonsByType(String dataType, String typeCode, int page) {
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_CARTOON_ICON());
        // Numbers are sent as strings by concatenation, so page 3 becomes "3".
        map.put("page", "" + page);
        map.put("page_size", "18");
        map.put("data_type", dataType);
        // The type code goes under the "type" key here; queryCartoonsByCategory sends its code
        // under "category" instead.
        map.put("type", typeCode);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_ICON(),
                new TypeToken<ResultInfo<CartoonInfo>>() {
                }.getType(), map, isRsa, isZip, isEncryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonInfo> info) {
                isRequst = false;
                if (mView == null) {
                    return;
                }
                if (info != null) {
                    if (info.getCode() == NetApiContants.API_RESULT_CODE) {//成功
                        if (info.getData() != null) {
                            List<CartoonItem> cartoonItems = info.getData().getList();
                            if (cartoonItems != null && cartoonItems.size() > 0) {
                                // showAllCount is given the server's total before showCartoons
                                // gets this page's items, and both come from the same CartoonInfo.
                                mView.showAllCount(info.getData().getCount());
                                mView.showCartoons(info.getData().getList());
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        } else {
                            mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                        }
                    } else {
                        mView.showErrorView(info.getCode(), info.getMessage());
                    }
                } else {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }
        }));
    }

    /**
     * Same flow as queryCartoonsByType, but it posts to URL_CARTOON_CATEGORY with a page size
     * chosen by the caller and the code under "category".
     */
    @Override
    public void queryCartoonsByCategory(String dataType, String typeCode, int page, int pageSize) {
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_CARTOON_CATEGORY());
        map.put("page", "" + page);
        // pageSize is passed through as given; it is not checked here, so zero or a negative value
        // reaches the server as is.
        map.put("page_size", "" + pageSize);
        map.put("data_type", dataType);
        map.put("category", typeCode);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_CATEGORY(),
                new TypeToken<ResultInfo<CartoonInfo>>() {
                }.getType(), map, isRsa, isZip, isEncryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonInfo> info) {
                isRequst = false;
                if (mView == null) {
                    return;
                }
                if (info != null) {
                    if (info.getCode() == NetApiContants.API_RESULT_CODE) {//成功
                        if (info.getData() != null) {
                            List<CartoonItem> cartoonItems = info.getData().getList();
                            if (cartoonItems != null && cartoonItems.size() > 0) {
                                mView.showAllCount(info.getData().getCount());
                                mView.showCartoons(info.getData().getList());
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        } else {
                            mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                        }
                    } else {
                        mView.showErrorView(info.getCode(), info.getMessage());
                    }
                } else {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }
        }));
    }

    /**
     * Delegates with isAd false, so this form never inserts ad entries into the list.
     */
    @Override
    public void queryCartoonsByTitle(String title, String dataType, String isMore, int page, int pageSize) {
        queryCartoonsByTitle(title, dataType, isMore, page, pageSize, false);
    }

    /**
     * Requests one page of up to 100 entries from URL_CARTOON_BLOOD and shows them with
     * showCartoons; it does not report a total count.
     */
    @Override
    public void getTitlesClass(int page) {
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_CARTOON_BLOOD());
        map.put("page", "" + page);
        map.put("page_size", "100");
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_CARTOON_BLOOD(),
                new TypeToken<ResultInfo<ResultList<CartoonItem>>>() {
                }.getType(), map, isRsa, isZip, isEncryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ResultList<CartoonItem>>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<ResultList<CartoonItem>> info) {
                isRequst = false;
                if (mView == null) {
                    return;
                }
                if (info != null) {
                    if (info.getCode() == NetApiContants.API_RESULT_CODE) {//成功
                        if (info.getData() != null) {
                            List<CartoonItem> cartoonItems = info.getData().getList();
                            if (cartoonItems != null && cartoonItems.size() > 0) {
                                mView.showCartoons(cartoonItems);
                            } else {
                                mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        } else {
                            mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                        }
                    } else {
                        mView.showErrorView(info.getCode(), info.getMessage());
                    }
                } else {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }
        }));
    }

    /**
     * Inserts header rows at the front of the book list in place and returns the same object.
     * Example: a 3-item list with banners becomes [row "7", row "8", b0, b1, b2], five rows;
     * without banners it becomes [row "8", b0, b1, b2].
     */
    private CartoonData changedData(CartoonData cartoonData) {
        if (cartoonData.getBook_list() == null || cartoonData.getBook_list().size() <= 0) {
            CartoonIndex itemCartoon = new CartoonIndex();
            itemCartoon.setItem_category("8");
            // When the book list is missing or empty, only the "8" row is added.
            if (cartoonData.getBook_list() == null) {
                cartoonData.setBook_list(new ArrayList<CartoonIndex>());
            }
            cartoonData.getBook_list().add(0, itemCartoon);
            return cartoonData;
        } else {
            // Both the banner wrapper and its inner list must be non-null. An empty inner list
            // still produces a "7" row holding zero banners.
            if (cartoonData.getBanners() != null && cartoonData.getBanners().getBanners() != null) {
                CartoonIndex itemCartoon = new CartoonIndex();
                itemCartoon.setBanners(cartoonData.getBanners().getBanners());
                itemCartoon.setItem_category("7");
                cartoonData.getBook_list().add(0, itemCartoon);

                // The "8" row goes at index 1, directly after the banner row, so the feed's own
                // items start at index 2 on this path.
                itemCartoon = new CartoonIndex();
                itemCartoon.setItem_category("8");
                cartoonData.getBook_list().add(1, itemCartoon);
                return cartoonData;
            } else {

                CartoonIndex itemCartoon = new CartoonIndex();
                itemCartoon.setItem_category("8");
                cartoonData.getBook_list().add(0, itemCartoon);
                return cartoonData;
            }

        }
    }

    /**
     * Title query used by both overloads. Ads are considered only when isAd is true and the
     * response carries an available ad config.
     */
    @Override
    public void queryCartoonsByTitle(String title, String dataType, String isMore, int page, int pageSize, final boolean isAd) {
        if (mView == null) {
            return;
        }
        if (isRequst()) {
            return;
        }
        isRequst = true;
        mView.showLoading();
        Map<String, String> map = getDefaultParams(NetApiContants.getInstance().URL_BOOK_LIST());
        map.put("data_type", dataType);
        map.put("page", "" + page);
        map.put("is_more", isMore);
        map.put("page_size", "" + pageSize);
        // The title is sent as data_scene, and isMore is passed through as a string.
        map.put("data_scene", title);
        addSubscrebe(HttpCoreEngin.get().rxpost(NetApiContants.getInstance().URL_BOOK_LIST(),
                new TypeToken<ResultInfo<CartoonInfo>>() {
                }.getType(), map, isRsa, isZip, isEncryptResponse).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonInfo>>() {
            @Override
            public void onCompleted() {
                isRequst = false;
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isRequst = false;
                if (mView != null) {
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }

            @Override
            public void onNext(ResultInfo<CartoonInfo> info) {
                if (mView == null) {
                    isRequst = false;
                    return;
                }
                if (info != null) {
                    if (info.getCode() == NetApiContants.API_RESULT_CODE) {//成功
                        if (info.getData() != null) {
                            List<CartoonItem> cartoonItems = info.getData().getList();
                            if (cartoonItems != null && cartoonItems.size() > 0) {
                                // isAd is checked after adAvailable, so adAvailable runs even when
                                // the caller asked for no ads.
                                if (adAvailable(info.getData().getAd_item_config()) && isAd) {
                                    if (CartoonUtils.getInstance().isYXChannel()) {
                                        if (CartoonUtils.getInstance().isYXad()) {
                                            // The response's own list is passed in, and
                                            // requstStream inserts ad items into it in place
                                            // before showing it.
                                            requstStream(info.getData().getAd_item_config(), cartoonItems);
                                        } else {
                                            isRequst = false;
                                            mView.showCartoons(cartoonItems);
                                        }
                                    } else {
                                        requstStream(info.getData().getAd_item_config(), cartoonItems);
                                    }
                                } else {
                                    isRequst = false;
                                    mView.showCartoons(cartoonItems);
                                }

                            } else {
                                isRequst = false;
                                mView.showErrorView(NetApiContants.API_RESULT_EMPTY, DataUtils.getInstance().getStrings().getRequst_empty());
                            }
                        } else {
                            isRequst = false;
                            mView.showErrorView(info.getCode(), info.getMessage());
                        }
                    } else {
                        isRequst = false;
                        mView.showErrorView(info.getCode(), info.getMessage());
                    }
                } else {
                    isRequst = false;
                    mView.showErrorView(NetApiContants.API_RESULT_ERROR, "请求失败");
                }
            }
        }));
    }


    /**
     * Flattens a list of CartoonDataTemp sections into one CartoonData. A section with title_list
     * adds those rows as they are. Otherwise new_list and banners each become a separate row
     * tagged with the section's item_category. When several sections carry an ad config, the last
     * one read is kept. A null or empty input yields a CartoonData whose book list was never set.
     */
    private CartoonData changedData(List<CartoonDataTemp> cartoonDataTemps) {


        CartoonData cartoonData = new CartoonData();
        if (cartoonDataTemps != null && cartoonDataTemps.size() > 0) {
            List<CartoonIndex> indexs = new ArrayList<>();
            for (int i = 0; i < cartoonDataTemps.size(); i++) {
                CartoonDataTemp temp = cartoonDataTemps.get(i);
                if (temp.getTitle_list() != null) {
                    indexs.addAll(temp.getTitle_list());
                } else {
                    CartoonIndex itemCartoon;
                    if (temp.getNew_list() != null) {
                        itemCartoon = new CartoonIndex();
                        itemCartoon.setItem_category(temp.getItem_category());
                        itemCartoon.setList(temp.getNew_list());
                        indexs.add(itemCartoon);
                    }
                    if (temp.getBanners() != null) {
                        itemCartoon = new CartoonIndex();
                        itemCartoon.setItem_category(temp.getItem_category());
                        itemCartoon.setBanners(temp.getBanners());
                        indexs.add(itemCartoon);
                    }

                    if (temp.getAd_item_config() != null) {//广告
                        cartoonData.setAd_item_config(temp.getAd_item_config());
                    }
                }

            }
            cartoonData.setBook_list(indexs);
        }


        return cartoonData;
    }

    private void requstStream(CartoonData cartoonData) {

        // The config is changed in place, so the response's ad settings are overwritten by the
        // calls below.
        final PostConfig config = cartoonData.getAd_item_config();
        if (adAvailable(cartoonData.getAd_item_config())) {//当前广告可用
            // Source, type and code are replaced with AdPostManager's current stream settings; of
            // the server's values only show_index is used from here on.
            PostConfig postConfig = AdPostManager.getInstance().getAdStream();
            config.setAd_source(postConfig.getAd_source());
            config.setAd_type(postConfig.getAd_type());
            config.setAd_code(postConfig.getAd_code());
            // show_index is a comma-separated list of row positions, and its entry count is the
            // number of ads requested.
            String[] arrays = config.getShow_index().split(",");
            if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
                // The KS path is asynchronous: the feed is rendered from the listener, and the
                // flag is cleared there, not here.
                AdKSManager.getInstance().loadStream(config.getAd_code(), arrays.length, new AdStreamListener() {

                    @Override
                    public void inSuccessFeedAd(List<KsFeedAd> ksFeedAds) {
                        isRequst = false;
                        if (mView == null) {
                            return;
                        }

                        List<CartoonIndex> indexs = cartoonData.getBook_list();
                        String[] arrays = config.getShow_index().split(",");
                        // The i-th ad is paired with the i-th position, so the loop stops at
                        // whichever runs out first, the ads returned or the positions.
                        for (int i = 0; i < ksFeedAds.size(); i++) {
                            if (arrays.length <= i) {
                                break;
                            }
                            int index = DataUtils.getInstance().parseInt(arrays[i]);
                            KsFeedAd ksFeedAd = ksFeedAds.get(i);
                            CartoonIndex itemCartoon = new CartoonIndex();
                            itemCartoon.setItem_category("5");
                            itemCartoon.setKsFeedAd(ksFeedAd);

                            // Once a position is at or past the list end the ad is appended and
                            // placement stops. Example: show_index "2,5" on a 4-row list puts ad 0
                            // at index 2 (5 rows), then 5 is not below 5, so ad 1 is appended and
                            // the loop ends.
                            if (indexs == null || indexs.size() <= index) {
                                indexs.add(itemCartoon);
                                break;
                            } else {
                                // Inserts happen one after another, so each position counts rows
                                // that earlier ads have already shifted down.
                                indexs.add(index, itemCartoon);
                            }

                        }
                        mView.showCartoonData(cartoonData);
                    }

                    // None of the other callback types render anything or clear the flag; only
                    // inSuccessFeedAd and onError do.
                    @Override
                    public void inSuccessExpressAd(NativeExpressADView adView) {
                    }

                    @Override
                    public void inSuccessTxAd(UnifiedBannerView bannerView) {

                    }

                    @Override
                    public void inSuccessExpressAd(ATNative atNativeAd) {

                    }

                    @Override
                    public void inSuccessExpressAd(ATBannerView atBannerView) {


                    }

                    // A failed ad load still shows the feed, without ads, and clears the flag.
                    @Override
                    public void onError(int code, String message) {
                        isRequst = false;
                        if (mView != null) {
                            mView.showCartoonData(cartoonData);
                        }
                    }

                    @Override
                    public void inClose() {

                    }
                });
            } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {

                // The TO source inserts at once, with no loading step; each "6" row carries only
                // its category and no ad object.
                isRequst = false;
                if (mView == null) {
                    return;
                }

                List<CartoonIndex> indexs = cartoonData.getBook_list();
                // Visits every position in show_index, using the same sequential insert and
                // stop-after-append rule as the KS path.
                for (int i = 0; i < arrays.length; i++) {
                    if (arrays.length <= i) {
                        break;
                    }
                    int index = DataUtils.getInstance().parseInt(arrays[i]);

                    CartoonIndex itemCartoon = new CartoonIndex();
                    itemCartoon.setItem_category("6");
                    if (indexs == null || indexs.size() <= index) {
                        indexs.add(itemCartoon);
                        break;
                    } else {
                        indexs.add(index, itemCartoon);
                    }
                }
                mView.showCartoonData(cartoonData);
            } else {
                // Any source other than KS or TO shows the feed without ads.
                isRequst = false;
                if (mView != null) {
                    mView.showCartoonData(cartoonData);
                }
            }
        } else {//当前广告不可用
            // With no available config the feed is shown as it is and the flag is cleared.
            isRequst = false;
            if (mView != null) {
                mView.showCartoonData(cartoonData);
            }
        }
    }

    /**
     * List form of the method above, used by title queries. It inserts CartoonItem entries into
     * the caller's list, "2" for a KS feed ad and "3" for a TO placeholder, then calls
     * showCartoons.
     */
    private void requstStream(final PostConfig config, final List<CartoonItem> cartoonItems) {
        if (adAvailable(config)) {//当前广告可用
            PostConfig postConfig = AdPostManager.getInstance().getAdStream();
            config.setAd_source(postConfig.getAd_source());
            config.setAd_type(postConfig.getAd_type());
            config.setAd_code(postConfig.getAd_code());
            String[] arrays = config.getShow_index().split(",");
            if (AdConstance.AD_SOURCE_KS.equals(config.getAd_source())) {
                AdKSManager.getInstance().loadStream(config.getAd_code(), arrays.length, new AdStreamListener() {

                    @Override
                    public void inSuccessFeedAd(List<KsFeedAd> ksFeedAds) {
                        isRequst = false;
                        if (mView == null) {
                            return;
                        }

                        // show_index is split again from the same config, so it gives the same
                        // positions that set the request count.
                        String[] arrays = config.getShow_index().split(",");
                        for (int i = 0; i < ksFeedAds.size(); i++) {
                            if (arrays.length <= i) {
                                break;
                            }
                            int index = DataUtils.getInstance().parseInt(arrays[i]);
                            KsFeedAd ksFeedAd = ksFeedAds.get(i);
                            CartoonItem item = new CartoonItem();
                            item.setItem_category("2");
                            item.setKsFeedAd(ksFeedAd);

                            // Example: show_index "1,10" on a 6-item list puts ad 0 at index 1 (7
                            // items), then 10 is not below 7, so ad 1 is appended and placement
                            // stops.
                            if (cartoonItems == null || cartoonItems.size() <= index) {
                                cartoonItems.add(item);
                                break;
                            } else {
                                cartoonItems.add(index, item);
                            }

                        }
                        mView.showCartoons(cartoonItems);
                    }

                    @Override
                    public void inSuccessExpressAd(NativeExpressADView adView) {
                    }

                    @Override
                    public void inSuccessTxAd(UnifiedBannerView bannerView) {

                    }

                    @Override
                    public void inSuccessExpressAd(ATNative atNativeAd) {

                    }

                    @Override
                    public void inSuccessExpressAd(ATBannerView atBannerView) {


                    }

                    // If the ads fail, the list is shown without them, so the title results still
                    // appear.
                    @Override
                    public void onError(int code, String message) {
                        isRequst = false;
                        if (mView != null) {
                            mView.showCartoons(cartoonItems);
                        }
                    }

                    @Override
                    public void inClose() {

                    }
                });
            } else if (AdConstance.AD_SOURCE_TO.equals(config.getAd_source())) {

                // The flag is cleared before the view check, so a detached view does not block
                // later queries.
                isRequst = false;
                if (mView == null) {
                    return;
                }

                for (int i = 0; i < arrays.length; i++) {
                    if (arrays.length <= i) {
                        break;
                    }
                    int index = DataUtils.getInstance().parseInt(arrays[i]);

                    CartoonItem item = new CartoonItem();
                    // "3" rows carry only their category; the KS path's "2" rows also hold the
                    // loaded KsFeedAd.
                    item.setItem_category("3");
                    if (cartoonItems == null || cartoonItems.size() <= index) {
                        cartoonItems.add(item);
                        break;
                    } else {
                        cartoonItems.add(index, item);
                    }
                }

                mView.showCartoons(cartoonItems);
            } else {
                // Sources other than KS and TO show the list unchanged.
                isRequst = false;
                if (mView != null) {
                    mView.showCartoons(cartoonItems);
                }
            }
        } else {//当前广告不可用
            isRequst = false;
            if (mView != null) {
                mView.showCartoons(cartoonItems);
            }
        }
    }


}
