/*
 * Builds and sends every HTTP call the app makes to its backend through a Retrofit interface bound
 * to RxJava 1 Observables. Each public static method packs its arguments into a string map that
 * Retrofit sends as request headers (query parameters for the generic GET), or into path segments.
 * It then hands the resulting cold Observable to setSubscribe, which starts the request on a new
 * background thread and delivers results to the caller's Observer on the Android main thread. The
 * one shared state is the static mParameters map, which each method replaces before filling it.
 * loginRegister chains a login call into an IM account registration with flatMap.
 */
package com.selledex.freelancer.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selledex.freelancer.base.FreeLancerApplication;
import com.selledex.freelancer.bean.AdvantageData;
import com.selledex.freelancer.bean.BossInfoData;
import com.selledex.freelancer.bean.CollectionResult;
import com.selledex.freelancer.bean.EmployeeInfoResult;
import com.selledex.freelancer.bean.Experience;
import com.selledex.freelancer.bean.HomepageJobListData;
import com.selledex.freelancer.bean.HomepagePersonListData;
import com.selledex.freelancer.bean.HomepageTopData;
import com.selledex.freelancer.bean.JobList;
import com.selledex.freelancer.bean.Login;
import com.selledex.freelancer.bean.OtherServices;
import com.selledex.freelancer.bean.OtherTask;
import com.selledex.freelancer.bean.PersonInfoData;
import com.selledex.freelancer.bean.PicTokenResult;
import com.selledex.freelancer.bean.ProvinceResult;
import com.selledex.freelancer.bean.Result;
import com.selledex.freelancer.bean.ServiceCollectionResult;
import com.selledex.freelancer.bean.ServiceResult;
import com.selledex.freelancer.im.IMRegisterObserver;
import com.selledex.freelancer.utils.LoginTokenUtils;
import com.selledex.freelancer.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds only static members, so callers use it as NetWorks.method(...) and never create an
 * instance; the Retrofit setup comes from the inherited getRetrofit().
 */
public class NetWorks extends RetrofitUtils {

    /**
     * Created once, when the class is first loaded, from the Retrofit instance returned by
     * getRetrofit(); every public method below goes through this single proxy.
     */
    private static final NetService service = getRetrofit().create(NetService.class);

    /**
     * Scratch map for the next request's parameters. Each method assigns a fresh HashMap before
     * adding entries, so a map already passed to Retrofit for an earlier call keeps its own
     * entries.
     */
    private static Map<String, String> mParameters = new HashMap<>();

    private static final long CACHE_STALE_SEC = 86400L;
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    private static final String CACHE_CONTROL_NETWORK = "max-age=0";

    private interface NetService {
        @GET("/api/v1/client/smscode")
        Observable<Result> getSmsCode(@HeaderMap Map<String, String> parameters);

        @POST("/api/v1/client/uploadappinfo")
        Observable<Result> UpLoadAppInfo(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/login/pwdreset")
        Observable<Login> resetPass(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/login/loginbyname")
        Observable<Login> loginByName(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/login/smscodelogin")
        Observable<Login> loginBySmsCode(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/login/weichatlogin")
        Observable<Login> loginByWeChat(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/login/regis")
        Observable<Login> register(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/me/bindphone")
        Observable<Result> changePhone(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/me/personInfo")
        Observable<Result> personInfo(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/me/saveservicecontent")
        Observable<Result> saveServiceContent(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/me/saveworkexperience")
        Observable<Result> saveWorkExperience(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/me/delservicecontent")
        Observable<Result> deleteServiceContent(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/me/delworkexperience")
        Observable<Result> deleteExpContent(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/me/workexperience")
        Observable<Result> workExperience(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/me/bindwechat")
        Observable<Result> bindWeChat(
                @HeaderMap Map<String, String> parameters
        );

        /**
         * Takes no parameters, so any user identity has to come from whatever the shared Retrofit
         * client adds to every request.
         */
        @POST("/api/v1/me/unbindwechat")
        Observable<Result> unBindWechat();

        @PUT("/api/v1/me/logout")
        Observable<Result> logout();

        @GET("/api/v1/me/pictoken")
        Observable<PicTokenResult> pickToken();

        @GET("/api/v1/location/hotcitylist")
        Observable<ProvinceResult> hotCityList();

        @GET("/api/v1/location/provincelist")
        Observable<ProvinceResult> provinceList();

        @GET("/api/v1/location/selectcity")
        Observable<ProvinceResult> selectCity(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/me/advantage")
        Observable<Result> advantage(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/me/getadvantage")
        Observable<AdvantageData> getAdvantage();

        @POST("/api/v1/me/publishjob")
        Observable<Result> releaseJob(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1.1/service/new")
        Observable<Result> releaseService(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/login/selectrole")
        Observable<Result> selectRole(
                @HeaderMap Map<String, String> parameters
        );

        /**
         * The role string is placed straight into the last path segment, for example rule "boss"
         * gives /api/v1.1/home/topinfo/boss.
         */
        @GET("/api/v1.1/home/topinfo/{rule}")
        Observable<HomepageTopData> getHomepageTopInfo(
                @Path("rule") String rule
        );

        @GET("/api/v1/home/joblist")
        Observable<HomepageJobListData> getJobList(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/home/personlist")
        Observable<HomepagePersonListData> getPersonList(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/im/user")
        Observable<Result> registerIMUser(
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1/im/edituser")
        Observable<Result> editIMUser(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/home/personbaseinfo")
        Observable<PersonInfoData> getUserInfo(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/home/bossbaseinfo")
        Observable<BossInfoData> getBossInfo(
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1/im/reportuser")
        Observable<Result> reportUser(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/im/iscollection")
        Observable<CollectionResult> checkCollection(
                @HeaderMap Map<String, String> parameters
        );

        //check whether a service is collected
        @GET("/api/v1.1/im/isservicecollected/{collectionUserid}/{serviceId}")
        Observable<CollectionResult> checkServiceCollection(
                @Path("collectionUserid") String collectionUserid,
                @Path("serviceId") String serviceId
        );

        //collect service
        @POST("/api/v1.1/im/collectionservice/{collectionUserid}/{serviceId}")
        Observable<Result> collectService(
                @Path("collectionUserid") String collectionUserid,
                @Path("serviceId") String serviceId
        );

        @POST("/api/v1/im/collection")
        Observable<Result> collectUser(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/home/personcollections")
        Observable<HomepagePersonListData> getPersonCollections(
                @HeaderMap Map<String, String> parameters
        );

        //get collected services
        @GET("/api/v1.1/im/servicecollectedlist/{pageIndex}/{pageCount}")
        Observable<ServiceCollectionResult> getServiceCollections(
                @Path("pageIndex") int indexPage,
                @Path("pageCount") int countPage
        );

        @GET("/api/v1/home/jobcollections")
        Observable<HomepageJobListData> getJobCollections(
                @HeaderMap Map<String, String> parameters
        );

        @DELETE("/api/v1/im/cancelcollection")
        Observable<Result> deleteCollection(
                @HeaderMap Map<String, String> parameters
        );

        @GET("/api/v1/me/managerjoblist")
        Observable<JobList> getManageJobList(
                @HeaderMap Map<String, String> parameters
        );

        @DELETE("/api/v1/me/jobs")
        Observable<Result> deleteJobs(
                @HeaderMap Map<String, String> parameters
        );

        //get service
        @GET("/api/v1.1/service/list/{pageIndex}/{pageCount}")
        Observable<ServiceResult> getService(
                @Path("pageIndex") int pageIndex,
                @Path("pageCount") int pageCount
        );

        /**
         * Mixes both styles: page index and count fill the path, while the map still goes out as
         * headers.
         */
        @GET("/api/v1.1/services/list/{pageIndex}/{pageCount}")
        Observable<ServiceCollectionResult> getPersonList(
                @Path("pageIndex") int pageIndex,
                @Path("pageCount") int pageCount,
                @HeaderMap Map<String, String> parameters
        );

        /**
         * The service id picks the resource in the path; the edited fields travel as headers.
         */
        @PUT("/api/v1.1/service/service/{serviceid}")
        Observable<Result> updateService(
                @Path("serviceid") String serviceid,
                @HeaderMap Map<String, String> parameters
        );

        @PUT("/api/v1.1/service/experience/{id}")
        Observable<Result> updateCase(
                @Path("id") String id,
                @HeaderMap Map<String, String> parameters
        );

        @POST("/api/v1.1/service/new/experience/{serviceid}")
        Observable<Result> addServiceCase(
                @Path("serviceid") String serviceid,
                @HeaderMap Map<String, String> parameters
        );

        /**
         * The id in the path is the only input; no header map is sent.
         */
        @DELETE("/api/v1.1/service/delservice/{serviceid}")
        Observable<Result> deleteService(@Path("serviceid") String serviceid);

        @GET("/api/v1.1/task/othertasks/{targetUserId}/{filterId}")
        Observable<OtherTask> getOtherTasks(
                @Path("targetUserId") String targetUserId,
                @Path("filterId") String filterId
        );

        @GET("/api/v1.1/services/otherservices/{targetUserId}/{filterId}")
        Observable<OtherServices> getOtherServices(
                @Path("targetUserId") String targetUserId,
                @Path("filterId") String filterId
        );

        /**
         * Returns every service profile of one user, addressed only by the user id in the path.
         */
        @GET("/api/v1.1/services/personallserviceinfos/{targetUserId}")
        Observable<EmployeeInfoResult> getEmployeeInfo(@Path("targetUserId") String targetUserId);

        /**
         * Generic requests to arbitrary URLs
         */
        @GET()
        Observable<Response<ResponseBody>> sendRequestForGet(@Url String url, @QueryMap Map<String, String> parameters);

        /**
         * Unlike the GET variant above, which turns its map into a query string, this and the PUT
         * and DELETE variants send their map as headers. With Response<ResponseBody>, any HTTP
         * status, including 4xx and 5xx, arrives through onNext; only transport failures reach
         * onError.
         */
        @POST()
        Observable<Response<ResponseBody>> sendRequestForPost(@Url String url, @HeaderMap Map<String, String> parameters);

        @PUT()
        Observable<Response<ResponseBody>> sendRequestForPut(@Url String url, @HeaderMap Map<String, String> parameters);

        @DELETE()
        Observable<Response<ResponseBody>> sendRequestForDelete(@Url String url, @HeaderMap Map<String, String> parameters);
    }

    /**
     * Asks the backend to send a verification code to the phone, tagging the request with this
     * device's UUID from Values.
     */
    public static void getSmsCode(String phone, Observer<Result> observer) {
        // A new map rather than clear() keeps an earlier request's map, already handed to
        // Retrofit, from losing its entries.
        mParameters = new HashMap<>();
        mParameters.put("deviceuuid", Values.DEVICE_UUID);
        mParameters.put("phone", phone);
        setSubscribe(service.getSmsCode(mParameters), observer);
    }

    /**
     * Takes no caller data: OS version, platform, device UUID and app version all come from
     * constants in Values.
     */
    public static void upLoadAppInfo(Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("deviceversion", Values.SDK_VERSION);
        mParameters.put("platform", Values.PLATFORM);
        mParameters.put("deviceuuid", Values.DEVICE_UUID);
        mParameters.put("appversion", Values.API_VERSION);
        setSubscribe(service.UpLoadAppInfo(mParameters), observer);
    }

    /**
     * Sends the SMS code, the phone and both copies of the new password as headers. The result is
     * a Login, so the reply has the same shape as a sign-in.
     */
    public static void resetPass(String smsCode, String phone, String pass, String confirmPass, Observer<Login> observer) {
        mParameters = new HashMap<>();
        mParameters.put("smscode", smsCode);
        mParameters.put("phone", phone);
        mParameters.put("pwd", pass);
        mParameters.put("comformpwd", confirmPass);
        setSubscribe(service.resetPass(mParameters), observer);
    }

    /**
     * Password sign-in by phone; unlike loginRegister, it neither saves the token nor registers an
     * IM account, which is left to the observer.
     */
    public static void loginByName(String phone, String pass, Observer<Login> observer) {
        mParameters = new HashMap<>();
        mParameters.put("phone", phone);
        mParameters.put("pwd", pass);
        setSubscribe(service.loginByName(mParameters), observer);
    }

    public static void loginBySmsCode(String phone, String smsCode, Observer<Login> observer) {
        mParameters = new HashMap<>();
        mParameters.put("phone", phone);
        mParameters.put("smscode", smsCode);
        setSubscribe(service.loginBySmsCode(mParameters), observer);
    }

    /**
     * Forwards the profile data obtained from WeChat (identifier, nickname, gender, avatar) so the
     * backend can sign the user in or create them.
     */
    public static void loginByWeChat(String wechat, String nickName, String gender, String avatar, Observer<Login> observer) {
        mParameters = new HashMap<>();
        mParameters.put("wechat", wechat);
        mParameters.put("nickName", nickName);
        mParameters.put("gender", gender);
        mParameters.put("avatar", avatar);
        setSubscribe(service.loginByWeChat(mParameters), observer);
    }

    /**
     * Same fields as resetPass, but the confirmation goes under the header name "confirmpwd".
     */
    public static void register(String smsCode, String phone, String pass, String confirmPass, Observer<Login> observer) {
        mParameters = new HashMap<>();
        mParameters.put("smscode", smsCode);
        mParameters.put("phone", phone);
        mParameters.put("pwd", pass);
        mParameters.put("confirmpwd", confirmPass);
        setSubscribe(service.register(mParameters), observer);
    }

    public static void changePhone(String phone, String smscode, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("phone", phone);
        mParameters.put("smscode", smscode);
        setSubscribe(service.changePhone(mParameters), observer);
    }

    /**
     * Updates the whole profile in one request; the wechat argument is sent under the header name
     * "weichat".
     */
    public static void personInfo(String name, String wechat, String sex, String avatar, String phone, String birth, String livePlace,
                                  String companyName, String companyLogo, String workExperience, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("name", name);
        mParameters.put("weichat", wechat);
        mParameters.put("sex", sex);
        mParameters.put("phone", phone);
        mParameters.put("avatar", avatar);
        mParameters.put("birth", birth);
        mParameters.put("livePlace", livePlace);
        mParameters.put("companyName", companyName);
        mParameters.put("companyLogo", companyLogo);
        mParameters.put("workExperience", workExperience);
        setSubscribe(service.personInfo(mParameters), observer);
    }

    /**
     * Creates or overwrites one service entry identified by contentId; pics is passed through as
     * one string exactly as the caller built it.
     */
    public static void saveServiceContent(String contentId, String title, String price, String detail, String pics, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("contentId", contentId);
        mParameters.put("title", title);
        mParameters.put("price", price);
        mParameters.put("detail", detail);
        mParameters.put("pics", pics);
        setSubscribe(service.saveServiceContent(mParameters), observer);
    }

    /**
     * The id goes out under the header name "experieneId", the same key deleteExpContent uses, so
     * both calls address the same record.
     */
    public static void saveWorkExperience(String experienceId, String experienceName, String responsibilityDes, String experienceURL,
                                          String experienceDes, String experiencePics, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("experieneId", experienceId);
        mParameters.put("experienceName", experienceName);
        mParameters.put("responsibilityDes", responsibilityDes);
        mParameters.put("experienceDes", experienceDes);
        mParameters.put("experienceURL", experienceURL);
        mParameters.put("experiencePics", experiencePics);
        setSubscribe(service.saveWorkExperience(mParameters), observer);
    }

    public static void deleteServiceContent(String contentId, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("contentId", contentId);
        setSubscribe(service.deleteServiceContent(mParameters), observer);
    }

    public static void deleteExpContent(String expId, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("experieneId", expId);
        setSubscribe(service.deleteExpContent(mParameters), observer);
    }

    /**
     * Sends the caller's whole string in a single "data" header.
     */
    public static void workExperience(String data, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("data", data);
        setSubscribe(service.workExperience(mParameters), observer);
    }

    /**
     * Links a WeChat identity to the signed-in account.
     */
    public static void bindWeChat(String weChatIdentify, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("weChatIdentify", weChatIdentify);
        setSubscribe(service.bindWeChat(mParameters), observer);
    }

    /**
     * No map is built, so mParameters is left as the last method set it.
     */
    public static void unBindWechat(Observer<Result> observer) {
        setSubscribe(service.unBindWechat(), observer);
    }



    /**
     * Fetches a token for picture uploads; the call sends no parameters of its own.
     */
    public static void picToken(Observer<PicTokenResult> observer) {
        setSubscribe(service.pickToken(), observer);
    }

    /**
     * Both hotCityList and provinceList send no parameters and return ProvinceResult, so one
     * observer type can handle either list.
     */
    public static void hotCityList(Observer<ProvinceResult> observer) {
        setSubscribe(service.hotCityList(), observer);
    }

    public static void provinceList(Observer<ProvinceResult> observer) {
        setSubscribe(service.provinceList(), observer);
    }

    /**
     * Asks for the cities of one province, named in the "province" header.
     */
    public static void selectCity(String province, Observer<ProvinceResult> observer) {
        mParameters = new HashMap<>();
        mParameters.put("province", province);
        setSubscribe(service.selectCity(mParameters), observer);
    }

    /**
     * Saves the user's skill, work status and experience; getAdvantage reads the same data back as
     * AdvantageData.
     */
    public static void advantage(String skillName, String workStatus, String workExperience, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("skillName", skillName);
        mParameters.put("workStatus", workStatus);
        mParameters.put("workExperience", workExperience);
        Log.e("skillName", skillName);
        Log.e("workStatus", workStatus);
        Log.e("workExperience", workExperience);
        setSubscribe(service.advantage(mParameters), observer);
    }

    public static void getAdvantage(Observer<AdvantageData> observer) {
        setSubscribe(service.getAdvantage(), observer);
    }

    /**
     * Full form for creating or editing a job post. Every argument, including jobId and taskCycle,
     * becomes a header of the same name.
     */
    public static void releaseJob(String jobId, String jobType, String taskCycle, String jobPlace, String jobExp, String jobBudget, String jobTitle, String jobDes, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("jobId", jobId);
        mParameters.put("jobType", jobType);
        mParameters.put("taskCycle", taskCycle);
        mParameters.put("jobPlace", jobPlace);
        mParameters.put("jobExp", jobExp);
        mParameters.put("jobBudget", jobBudget);
        mParameters.put("jobTitle", jobTitle);
        mParameters.put("jobDes", jobDes);
        setSubscribe(service.releaseJob(mParameters), observer);
    }

    // 只填类型、标题、内容、预算、经验和地点的旧表单（不带任务周期）
    public static void releaseJob(String jobId, String jobType, String jobTitle, String jobDes, String jobBudget, String jobExp, String jobPlace, Observer<Result> observer) {
        // Rearranges the shorter argument list into the full overload's order and sends an empty
        // task cycle, so the request carries the same eight headers.
        releaseJob(jobId, jobType, "", jobPlace, jobExp, jobBudget, jobTitle, jobDes, observer);
    }

    /**
     * Publishes a new service in one call. Plain fields go as headers, and the list of case
     * studies is flattened into the single header "experiencesData".
     */
    public static void releaseService(String workStatus, String groupType, String skillName, String price, String title, String detail, String servicePics, String workExperience, ArrayList<Experience> experiencesData, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("workStatus", workStatus);
        mParameters.put("groupType", groupType);
        mParameters.put("skillName", skillName);
        mParameters.put("price", price);
        mParameters.put("title", title);
        mParameters.put("detail", detail);
        mParameters.put("servicePics", servicePics);
        mParameters.put("workExperience", workExperience);
        // A null list is sent as an empty string. An empty list becomes "[]", and a list of two
        // Experience objects becomes a JSON array of two objects made by Gson from their fields.
        String experienceJson = "";
        if (experiencesData != null) {
            Gson gson = new Gson();
            experienceJson = gson.toJson(experiencesData);
        }
        mParameters.put("experiencesData", experienceJson);
        setSubscribe(service.releaseService(mParameters), observer);
    }

    /**
     * Records which role the user chose for their account.
     */
    public static void selectRole(String userId, String role, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("userid", userId);
        mParameters.put("role", role);
        Log.e("userid", userId);
        Log.e("role", role);
        setSubscribe(service.selectRole(mParameters), observer);
    }

    /**
     * The role chooses which version of the home page header data the server returns.
     */
    public static void getHomepageTopInfo(String role, Observer<HomepageTopData> observer) {
        setSubscribe(service.getHomepageTopInfo(role), observer);
    }

    /**
     * Page index, page size and search key all travel as strings in headers; the caller formats
     * the numbers, for example "1" and "20".
     */
    public static void getJobList(String pageIndex, String pageCount, String key, Observer<HomepageJobListData> observer) {
        mParameters = new HashMap<>();
        mParameters.put("pageIndex", pageIndex);
        mParameters.put("pageCount", pageCount);
        mParameters.put("key", key);
        setSubscribe(service.getJobList(mParameters), observer);
    }

    /**
     * String-paged overload returning HomepagePersonListData; the int-paged overload further down
     * uses a different endpoint and result type.
     */
    public static void getPersonList(String pageIndex, String pageCount, String key, Observer<HomepagePersonListData> observer) {
        mParameters = new HashMap<>();
        mParameters.put("pageIndex", pageIndex);
        mParameters.put("pageCount", pageCount);
        mParameters.put("key", key);
        setSubscribe(service.getPersonList(mParameters), observer);
    }

    /**
     * Sends the IM account fields to the backend and reports to an IMRegisterObserver. Only the IM
     * user id is written to the log.
     */
    public static void registerIMUser(String imuserid, String pwd, String name, String iconUrl, IMRegisterObserver<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("imuserid", imuserid);
        mParameters.put("pwd", pwd);
        mParameters.put("name", name);
        mParameters.put("iconUrl", iconUrl);
        Log.e("im-id-pwd", "register " + imuserid);
        setSubscribe(service.registerIMUser(mParameters), observer);
    }

    /**
     * Same four fields as registerIMUser, sent with PUT to the edit endpoint; the outcome goes to
     * a NextObserver.
     */
    public static void updateIMUser(String imuserid, String pwd, String name, String iconUrl, NextObserver<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("imuserid", imuserid);
        mParameters.put("pwd", pwd);
        mParameters.put("name", name);
        mParameters.put("iconUrl", iconUrl);
        Log.e("im-id-pwd", "updated" + imuserid);
        setSubscribe(service.editIMUser(mParameters), observer);
    }

    /**
     * Loads a freelancer's profile; getBossInfo below sends the same header but reads an employer
     * profile.
     */
    public static void getUserInfo(String targetUserId, Observer<PersonInfoData> observer) {
        mParameters = new HashMap<>();
        mParameters.put("targetUserId", targetUserId);
        Log.e("imu getuserinfo", "id " + targetUserId);
        setSubscribe(service.getUserInfo(mParameters), observer);
    }

    public static void getBossInfo(String targetUserId, Observer<BossInfoData> observer) {
        mParameters = new HashMap<>();
        mParameters.put("targetUserId", targetUserId);
        setSubscribe(service.getBossInfo(mParameters), observer);
    }

    /**
     * Files a report against another user; the reason and any pictures go as header strings.
     */
    public static void reportUser(String reportedUserid, String reason, String pics, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("reportedUserid", reportedUserid);
        mParameters.put("reason", reason);
        mParameters.put("pics", pics);
        setSubscribe(service.reportUser(mParameters), observer);
    }

    /**
     * Checks whether the given job is already collected; a CollectionResult carries the answer.
     */
    public static void checkCollection(String collectionUserid, String jobid, Observer<CollectionResult> observer) {
        mParameters = new HashMap<>();
        mParameters.put("collectionUserid", collectionUserid);
        mParameters.put("jobid", jobid);
        setSubscribe(service.checkCollection(mParameters), observer);
    }

    /**
     * Service counterpart of checkCollection. Both ids go into the URL path instead of headers, so
     * this call does not touch mParameters.
     */
    public static void checkServiceCollection(String collectionUserid, String serviceId, Observer<CollectionResult> observer) {
        setSubscribe(service.checkServiceCollection(collectionUserid, serviceId), observer);
    }

    /**
     * Marks a service as collected, sending both ids only in the path.
     */
    public static void collectService(String collectionUserid, String serviceId, Observer<Result> observer) {
        setSubscribe(service.collectService(collectionUserid, serviceId), observer);
    }

    /**
     * Despite taking a job id, this posts to the user-collection endpoint with the same two
     * headers that checkCollection uses.
     */
    public static void collectUser(String collectionUserid, String jobid, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("collectionUserid", collectionUserid);
        mParameters.put("jobid", jobid);
        setSubscribe(service.collectUser(mParameters), observer);
    }

    /**
     * Pages through collected people; both values are strings passed through unchanged.
     */
    public static void getPersonCollections(String pageIndex, String pageCount, Observer<HomepagePersonListData> observer) {
        mParameters = new HashMap<>();
        mParameters.put("pageIndex", pageIndex);
        mParameters.put("pageCount", pageCount);
        setSubscribe(service.getPersonCollections(mParameters), observer);
    }


    /**
     * Page values are ints here and fill the URL path, for example (1, 10) requests
     * /api/v1.1/im/servicecollectedlist/1/10.
     */
    public static void getServiceCollections(int pageIndex, int pageCount, Observer<ServiceCollectionResult> observer) {
        setSubscribe(service.getServiceCollections(pageIndex, pageCount), observer);
    }

    /**
     * Pages through collected jobs with the same two headers as getPersonCollections.
     */
    public static void getJobCollections(String pageIndex, String pageCount, Observer<HomepageJobListData> observer) {
        mParameters = new HashMap<>();
        mParameters.put("pageIndex", pageIndex);
        mParameters.put("pageCount", pageCount);
        setSubscribe(service.getJobCollections(mParameters), observer);
    }

    /**
     * Removes collections with a DELETE request. The ids go as one header string, in whatever form
     * the caller gives them.
     */
    public static void cancelCollection(String collectionids, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("collectionids", collectionids);
        setSubscribe(service.deleteCollection(mParameters), observer);
    }

    /**
     * Lists the jobs the current user manages, one page per call.
     */
    public static void getManageJobList(String pageIndex, String pageCount, Observer<JobList> observer) {
        mParameters = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either becomes the default page size
        // "40"; a value such as "20" is sent unchanged.
        if (TextUtils.isEmpty(pageCount)) {//有时候传入这个参数，要进行空检测
            pageCount = "40";
        }
        mParameters.put("pageIndex", pageIndex);
        mParameters.put("pageCount", pageCount);
        setSubscribe(service.getManageJobList(mParameters), observer);
    }

    /**
     * Deletes the jobs named in one jobIds header string with a DELETE request.
     */
    public static void deleteJobs(String  jobIds, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("jobIds", jobIds);
        setSubscribe(service.deleteJobs(mParameters), observer);
    }

    /**
     * Lists the signed-in user's services; pageIndex and pageCount become path segments.
     */
    public static void getService(int pageIndex, int pageCount, Observer<ServiceResult> observer) {
        setSubscribe(service.getService(pageIndex, pageCount), observer);
    }

    /**
     * The caller's page index and count go into the path, and the header map adds a fixed
     * pageCount of "5" and the search key. For example, (2, 10, "design") requests
     * /api/v1.1/services/list/2/10 with headers pageCount=5 and key=design.
     */
    public static void getPersonList(int pageIndex, int pageCount, String key, Observer<ServiceCollectionResult> observer) {
        mParameters = new HashMap<>();
        mParameters.put("pageCount", "5");
        mParameters.put("key", key);
        setSubscribe(service.getPersonList(pageIndex, pageCount, mParameters), observer);
    }

    /**
     * Edits an existing service with the same header names as releaseService, except the id moves
     * into the path and no case-study JSON is sent.
     */
    public static void updateService(String serviceid, String groupType, String workStatus, String skillName, String price, String title, String detail, String servicePics, String workExperience, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("workStatus", workStatus);
        mParameters.put("groupType", groupType);
        mParameters.put("skillName", skillName);
        mParameters.put("price", price);
        mParameters.put("title", title);
        mParameters.put("detail", detail);
        mParameters.put("servicePics", servicePics);
        mParameters.put("workExperience", workExperience);
        setSubscribe(service.updateService(serviceid, mParameters), observer);
    }

    /**
     * Updates one case study chosen by id in the path; the six text fields go as headers.
     */
    public static void updateCase(String id, String experienceName, String experienceDes, String experiencePics, String experienceURL, String responsibilityDes, String experienceWorkContents, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("experienceName", experienceName);
        mParameters.put("experienceDes", experienceDes);
        mParameters.put("experiencePics", experiencePics);
        mParameters.put("experienceURL", experienceURL);
        mParameters.put("responsibilityDes", responsibilityDes);
        mParameters.put("experienceWorkContents", experienceWorkContents);
        setSubscribe(service.updateCase(id, mParameters), observer);
    }

    /**
     * Attaches a new case study to the service named in the path; only four fields are sent, fewer
     * than updateCase sends.
     */
    public static void addServiceCase(String serviceid, String experienceName, String experienceWorkContents, String experiencePics, String experienceURL, Observer<Result> observer) {
        mParameters = new HashMap<>();
        mParameters.put("experienceName", experienceName);
        mParameters.put("experienceWorkContents", experienceWorkContents);
        mParameters.put("experiencePics", experiencePics);
        mParameters.put("experienceURL", experienceURL);
        setSubscribe(service.addServiceCase(serviceid, mParameters), observer);
    }

    /**
     * Removes a service, sending only its id in the path.
     */
    public static void deleteService(String serviceid, Observer<Result> observer) {
        setSubscribe(service.deleteService(serviceid), observer);
    }

    /**
     * Both ids go in the path. The filter id is passed to the server as given, and the server
     * decides how it narrows the list.
     */
    public static void getOtherTasks(String targetUserId, String filterId, Observer<OtherTask> observer) {
        setSubscribe(service.getOtherTasks(targetUserId, filterId), observer);
    }

    /**
     * Mirror of getOtherTasks for services, returning OtherServices.
     */
    public static void getOtherServices(String targetUserId, String filterId, Observer<OtherServices> observer) {
        setSubscribe(service.getOtherServices(targetUserId, filterId), observer);
    }

    public static void getEmployeeInfo(String targetUserId, Observer<EmployeeInfoResult> observer) {
        setSubscribe(service.getEmployeeInfo(targetUserId), observer);
    }

    /**
     * Ends the session on the server; the call sends no parameters of its own.
     */
    public static void logout(Observer<Result> observer) {
        setSubscribe(service.logout(), observer);
    }

    /**
     * Escape hatch for endpoints NetService does not model: the full or relative URL comes from
     * the caller, and the map becomes query parameters.
     */
    public static void sendRequestForGet(String url, Map<String, String> parameters, Observer<Response> observer) {
        // cast turns the typed Response<ResponseBody> stream into the raw Response type the
        // Observer expects; with a matching value it only changes the static type.
        setSubscribe(service.sendRequestForGet(url, parameters).cast(Response.class), observer);
    }

    public static void sendRequestForPost(String url, Map<String, String> parameters, Observer<Response> observer) {
        setSubscribe(service.sendRequestForPost(url, parameters).cast(Response.class), observer);
    }

    public static void sendRequestForPut(String url, Map<String, String> parameters, Observer<Response> observer) {
        setSubscribe(service.sendRequestForPut(url, parameters).cast(Response.class), observer);
    }

    public static void sendRequestForDelete(String url, Map<String, String> parameters, Observer<Response> observer) {
        setSubscribe(service.sendRequestForDelete(url, parameters).cast(Response.class), observer);
    }

    /**
     * Central place where a request actually starts. Retrofit Observables are cold, so nothing is
     * sent until subscribe is called here.
     */
    private static <T> void setSubscribe(Observable<T> observable, Observer<T> observer) {
        // subscribeOn creates a new thread per request for the network work. observeOn hands
        // onNext, onError and onCompleted to the main thread, so observers may update views
        // directly.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Signs in with phone and password, then registers the user's IM account. It uses the raw
     * service calls instead of the public helpers, so it can chain both requests in one
     * Observable, and it reports nothing back to the caller.
     */
    public static void loginRegister(String phone, String pass){
        mParameters = new HashMap<>();
        mParameters.put("phone", phone);
        mParameters.put("pwd", pass);
        // flatMap waits for the login reply and then switches the stream to the IM registration
        // request. The IM call therefore starts only after a Login arrives, and a failed login
        // sends no IM request at all.
        service.loginByName(mParameters).
                flatMap(new Func1<Login, Observable<Result>>() {

        // Runs before observeOn, so it works off the main thread. It saves the session through the
        // app's Context and builds the IM request from the login result.
        @Override
        public Observable<Result> call(Login login) {
            // Only a non-empty token is saved, so an empty one in the reply leaves any stored
            // token unchanged.
            if(!TextUtils.isEmpty(login.getToken())){
                LoginTokenUtils.putToken(FreeLancerApplication.getContext(), login.getToken());
            }
            // User info is saved whether or not a token came back.
            UserInfoUtils.putUserInfo(FreeLancerApplication.getContext(), login);
            // A local map is used here instead of mParameters, so requests built meanwhile by
            // other methods cannot change it.
            Map<String, String> imParameters = new HashMap<>();
            imParameters.put("imuserid", login.getResult().getID());
            imParameters.put("pwd", login.getResult().getID());
            imParameters.put("name", login.getResult().getID());
            imParameters.put("iconUrl", login.getResult().getID());
            // Uses the static service field directly; the IM registration reply becomes the Result
            // seen by the subscriber below.
            return NetWorks.service.registerIMUser(imParameters);
        }

    }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<Result>() {

                    // Receives the IM registration Result on the main thread and only writes a log
                    // line.
                    @Override
                    public void onNext(Result result) {
                        Log.e("222222222222", "22222222222222");
                    }
                });
    }

}
