/*
 * Exposes every APIService call through one shared object, so callers never build the Retrofit
 * service themselves. Each method forwards its arguments unchanged to the service returned by the
 * inherited getAPIService and returns the resulting Flowable without subscribing, so no request is
 * sent until the caller subscribes. The four delete methods differ only in the fixed path segment
 * they pass, which turns one generic endpoint into separate calls for each kind of record.
 */
package com.cm2.yunyin.newservice;

import com.cm2.yunyin.newservice.Bean.CollectionData;
import com.cm2.yunyin.newservice.Bean.ConcertImg;
import com.cm2.yunyin.newservice.Bean.GetInfoData;
import com.cm2.yunyin.newservice.Bean.MarkData;
import com.cm2.yunyin.newservice.Bean.MsgListData;
import com.cm2.yunyin.newservice.Bean.PersonalTagData;
import com.cm2.yunyin.newservice.Bean.PostPersonalData;
import com.cm2.yunyin.newservice.Bean.ResultStatusData;
import com.cm2.yunyin.newservice.Bean.SimplelistData;
import com.cm2.yunyin.newservice.Bean.TagData;
import com.cm2.yunyin.newservice.Bean.backSimplelistData;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;

public class APIWrapper extends RetrofitUtil {
    /**
     * Holds the shared instance and stays null until getInstance is first called.
     */
    private static APIWrapper mAPIWrapper;

    public static APIWrapper getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (mAPIWrapper == null) mAPIWrapper = new APIWrapper();
        return mAPIWrapper;
    }

    /**
     * This method has a different name from the service method it calls, queryTag, which reads the
     * public tag tree under the given parent id.
     */
    public Flowable<Result<TagData>> queryPublicTag(String id, String auth) {
        return getAPIService().queryTag(id, auth);
    }

    public Flowable<Result<PersonalTagData>> queryPersonalTag(String id, String auth) {
        return getAPIService().queryPersonalTag(id, auth);
    }

    /**
     * Same URL as queryPersonalTag, with an extra info query value.
     */
    public Flowable<Result<PersonalTagData>> queryEditPersonalTag(String id, String auth, String info) {
        return getAPIService().queryEditPersonalTag(id, auth, info);
    }

    /**
     * queryPublicSimplelist and querybackSimplelist call the same URL and differ only in the bean
     * the response is decoded into.
     */
    public Flowable<Result<SimplelistData>> queryPublicSimplelist(String root_tag_id, String auth, String info) {
        return getAPIService().querySimplelist(root_tag_id, auth, info);
    }

    public Flowable<Result<backSimplelistData>> querybackSimplelist(String root_tag_id, String auth, String info) {
        return getAPIService().queryBackSimplelist(root_tag_id, auth, info);
    }

    public Flowable<Result<MsgListData>> queryMsgList(String news_type, String auth, String info) {
        return getAPIService().queryMsgList(news_type, auth, info);
    }

    public Flowable<Result<GetInfoData>> queryGetInfo(String news_type, String auth, String info) {
        return getAPIService().queryGetInfo(news_type, auth, info);
    }

    /**
     * The caller must wrap auth and info as RequestBody parts because the comment endpoint is
     * multipart.
     */
    public Flowable<Result<ResultStatusData>> doComment(RequestBody auth, RequestBody info) {
        return getAPIService().doComment(auth, info);
    }

    public Flowable<Result<ResultStatusData>> doPraise(String auth, String info) {
        return getAPIService().doPraise(auth, info);
    }

    public Flowable<Result<ResultStatusData>> doCollection(String auth, String info) {
        return getAPIService().doCollection(auth, info);
    }

    /**
     * @desc 删除
     **/
    public Flowable<Result<ResultStatusData>> deletePersonal(String auth, String info) {
        // The literal becomes the {type} path segment, giving
        // /ClassicalMusic/news/delete/personal.home; the other three delete methods pass comment,
        // praise and collection.
        return getAPIService().delete("personal", auth, info);
    }

    public Flowable<Result<ResultStatusData>> deleteComment(String auth, String info) {
        return getAPIService().delete("comment", auth, info);
    }

    public Flowable<Result<ResultStatusData>> deletePraise(String auth, String info) {
        return getAPIService().delete("praise", auth, info);
    }

    public Flowable<Result<ResultStatusData>> deleteCollection(String auth, String info) {
        return getAPIService().delete("collection", auth, info);
    }

    /**
     * Each fileParams entry becomes an extra multipart part beside auth and info, named by its map
     * key.
     */
    public Flowable<Result<PostPersonalData>> uploadMultipartTypeFile(RequestBody auth, RequestBody info, Map<String, RequestBody> fileParams) {
        return getAPIService().uploadMultipartTypeFile(auth, info, fileParams);
    }

    /**
     * @desc 传htmlID
     **/
    public Flowable<Result<ResultStatusData>> htmlPlay(String newsType, String newsId) {
        // No auth value is passed here; only the news type and id are sent.
        return getAPIService().htmlPlay(newsType, newsId);
    }

    /**
     * @desc 新消息个数
     **/
    public Flowable<Result<MarkData>> getNewsCount(String auth, String info) {
        return getAPIService().getNewsCount(auth, info);
    }

    /**
     * @desc 音乐会图片
     **/
    public Flowable<Result<ConcertImg>> getConcertImg(String auth, String info) {
        return getAPIService().getConcertImg(auth, info);
    }

    /**
     * @desc 我的收藏
     **/
    public Flowable<Result<CollectionData>> collectionList(String auth, String info) {
        return getAPIService().collectionList(auth, info);
    }

}
