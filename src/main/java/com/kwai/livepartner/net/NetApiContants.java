/*
 * Holds the app's network constants and builds its endpoint URLs: integer status codes for API
 * results and for request failures, fixed host names, and one method per endpoint. Each endpoint
 * method joins the current API host from HostManager, the path prefix in API, and that endpoint's
 * name field. A single shared instance is reached through getInstance. The URL methods are
 * instance methods because the prefix and most endpoint names are mutable instance fields. Every
 * builder reads HostManager at call time, so a URL reflects the host current at that moment and
 * should be rebuilt rather than cached if the host can change.
 */
package com.kwai.livepartner.net;

/**
 * 网络访问常量配置
 */
public class NetApiContants {
    /**
     * Shared instance, created lazily by getInstance; volatile so a thread sees the fully built
     * object once another thread has assigned it.
     */
    public static volatile NetApiContants mInstance = null;//实例
    /**
     * Result codes for API calls: 1 marks success and -1 failure, and the 3xxx, 4xxx and 11xx
     * values below name specific outcomes such as a lost or expired token.
     */
    public static final int API_RESULT_ERROR = -1;          //操作失败
    public static final int API_RESULT_VIP = 0;           //VIP用户
    public static final int API_RESULT_CODE = 1;            //操作成功
    public static final int API_RESULT_EMPTY = -2;           //请打开网络

    public static final int API_RESULT_EMPTY_CODE = 3007;     //未查到数据
    public static final int API_RESULT_CANT_FIND = 3008;
    public static final int API_RESULT_BUY = 4000;
    public static final int API_VERSION_UPDATE = 1702;     //版本更新
    public static final int API_TOKEN_EMPTY = 3001;        //token丢失
    public static final int API_TOKEN_INVALID = 3002;      //token失效
    public static final int API_VALID_USER = 4100;
    public static final int API_WEIXIN_BIND_EORROR = 1120;  //微信不可用
    public static final int API_DEVICE_ERROR = 1119;     //设备不可用
    public static final int API_RESULT_WX_NOT_BIND = 1118;
    public static final int API_RESULT_ALIPAY_NOT_BIND = 1117;
    public static final int API_RESULT_MOBILE_NOT_BIND = 1114;


    /**
     * A separate family of request-failure codes, each ending in 08; none of them equals any API
     * result code above.
     */
    public static final int URL_ERROR_NET = 208;//网络错误
    public static final int URL_ERROR_REQUST_TIMEOUT = 408;//请求超时
    public static final int URL_ERROR_RESULT_TIMEOUT = 508;//返回超时
    public static final int URL_ERROR_JSON = 608;//JSON返回错误
    public static final int URL_ERROR_NULL = 708;//返回结果为空
    public static final int URL_ERROR_SOCKET = 308;

    public static final String NET_REQUST_ERROR = "请求失败";
    public static final String API_RELEASE2 = "api-release2.example";
    public static final String API_RELEASE = "api-release.example";
    public static final String API_DEVELOP = "api-develop.example";

    /**
     * Path prefix inserted between the API host and every endpoint name by the builders; as a
     * mutable field of the shared instance, changing it changes every URL built afterwards.
     */
    public String API = "user/";


    /**
     * Takes the class lock on every call, not just the first, so threads racing on the first call
     * still get one instance; the null check inside the lock makes later calls return the existing
     * object.
     */
    public static NetApiContants getInstance() {
        synchronized (NetApiContants.class){
            if(mInstance == null){
                mInstance = new NetApiContants();
            }
        }
        return mInstance;
    }

    public static final String NET_REQUST_JSON_ERROR = "json error";

    /**
     * Unlike the API builders, this uses the plain host from getHost with an explicit http scheme
     * and no API prefix.
     */
    public String getUVHost(){
        return "http://"+HostManager.getInstance().getHost()+"/uv.json";
    }

    /**
     * Same shape as getUVHost, pointing at the log-upload path on the plain host.
     */
    public String AOI_AD_LOGGER(){
        return "http://"+HostManager.getInstance().getHost() + "/pmuplogs.json";
    }


    public String URL_APP_CONFIG = "get_config";
    /**
     * Pattern shared by every builder below: getHostApi() + API + name, plain concatenation with
     * no separator added. If getHostApi returned X, this yields X + "user/get_config", so any
     * separator between host and prefix must already be part of the getHostApi value.
     */
    public String URL_APP_CONFIG(){
        return HostManager.getInstance().getHostApi() + API +URL_APP_CONFIG;
    }

    public String URL_AUTO_LOGIN = "guest_login";
    public String URL_AUTO_LOGIN(){
        return HostManager.getInstance().getHostApi() + API +URL_AUTO_LOGIN;
    }

    public String URL_GET_USER_INFO = "get_user_info";
    public String URL_GET_USER_INFO(){
        return HostManager.getInstance().getHostApi() + API +URL_GET_USER_INFO;
    }

    public String URL_BOOK_LIST = "cartoon_list";
    public String URL_BOOK_LIST(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_LIST;
    }

    public String URL_BOOK_DETAILS = "cartoon_detail";
    public String URL_BOOK_DETAILS(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_DETAILS;
    }
    /**
     * Unlike the other endpoint names, this one is static and final, so it cannot be altered on
     * the instance; the builder still joins it with the current host and prefix.
     */
    public static final String URL_VIDEO_GUIDE = "check_video_num";
    public String URL_VIDEO_GUIDE(){
        return HostManager.getInstance().getHostApi() + API + URL_VIDEO_GUIDE;
    }

    public String URL_BOOK_CHAPTERS = "cartoon_chapter";
    public String URL_BOOK_CHAPTERS(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_CHAPTERS;
    }

    public String URL_BOOK_CHAPTERS_NEXT = "turn_page";
    public String URL_BOOK_CHAPTERS_NEXT(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_CHAPTERS_NEXT;
    }

    public String URL_BOOK_FOLLOW = "cartoon_follow";
    public String URL_BOOK_FOLLOW(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_FOLLOW;
    }

    public String URL_BOOK_ADV = "cartoon_adv";
    public String URL_BOOK_ADV(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_ADV;
    }

    public String URL_CHAPTER_ADV = "chapter_adv";
    public String URL_CHAPTER_ADV(){
        return HostManager.getInstance().getHostApi() + API +URL_CHAPTER_ADV;
    }

    //漫画彩蛋
    public String URL_BOOK_CHAPTER_MORE = "chapter_more";
    public String URL_BOOK_CHAPTER_MORE(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_CHAPTER_MORE;
    }

    //更新进度
    public String URL_BOOK_CHAPTER_STATUS = "add_video_num";
    public String URL_BOOK_CHAPTER_STATUS(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_CHAPTER_STATUS;
    }

    public String URL_CARTOON_BLOOD = "cartoon_blood_list";
    public String URL_CARTOON_BLOOD(){
        return HostManager.getInstance().getHostApi() + API +URL_CARTOON_BLOOD;
    }

    public String INDEX_COVER = "index_cover";
    public String INDEX_COVER(){
        return HostManager.getInstance().getHostApi() + API +INDEX_COVER;
    }

    public String INDEX_RESOURCE = "index_resource";
    public String INDEX_RESOURCE(){
        return HostManager.getInstance().getHostApi() + API +INDEX_RESOURCE;
    }

    public String INDEX_RESOURCE2 = "new_book_list";
    public String INDEX_RESOURCE2(){
        return HostManager.getInstance().getHostApi() + API +INDEX_RESOURCE2;
    }
    public String INDEX_RESOURCE3 = "new_index_list";
    public String INDEX_RESOURCE3(){
        return HostManager.getInstance().getHostApi() + API +INDEX_RESOURCE3;
    }


    public String URL_BOOK_FOLLOW_LIST = "cartoon_follow_list";
    public String URL_BOOK_FOLLOW_LIST(){
        return HostManager.getInstance().getHostApi() + API +URL_BOOK_FOLLOW_LIST;
    }

    public String URL_CARTOON_UP = "cartoon_up";
    public String URL_CARTOON_UP(){
        return HostManager.getInstance().getHostApi() + API +URL_CARTOON_UP;
    }

    public String URL_CARTOON_CATEGORY = "cartoon_cate";
    public String URL_CARTOON_CATEGORY(){
        return HostManager.getInstance().getHostApi() +  API +URL_CARTOON_CATEGORY;
    }

    public String URL_CARTOON_ICON = "cartoon_icon";
    public String URL_CARTOON_ICON(){
        return HostManager.getInstance().getHostApi() +API +URL_CARTOON_ICON;
    }

    public String URL_CARTOON_LIKE = "cartoon_like";
    public String URL_CARTOON_LIKE(){
        return HostManager.getInstance().getHostApi() + API +URL_CARTOON_LIKE;
    }
}
