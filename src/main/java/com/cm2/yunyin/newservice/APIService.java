/*
 * Declares the Retrofit endpoints under the /ClassicalMusic path for tags, news lists, news
 * details, comments, praise, collections, deletes, post uploads, message counts and concert
 * images. Each method returns a Flowable of the rxjava2 adapter's Result, so HTTP failures and I/O
 * errors reach the subscriber as Result values rather than as stream errors. Most calls carry an
 * auth value and an info value, as query parameters on GET or as multipart parts on POST. The
 * delete endpoint takes the kind of record as a path segment. The post upload adds each map entry
 * as its own multipart part, keyed by the map key. htmlPlay sends no auth value; APIWrapper is the
 * layer that calls all of these.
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
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIService {
    /**
     * parent_id fills the path segment before .home, and auth is the only query parameter on this
     * call.
     */
    @GET("/ClassicalMusic/newsTag/public/{parent_id}.home")
    Flowable<Result<TagData>> queryTag(@Path("parent_id") String parent_id, @Query("auth") String auth);

    /**
     * queryPersonalTag and queryEditPersonalTag hit the same URL; the edit variant differs only by
     * adding the info query parameter.
     */
    @GET("/ClassicalMusic/newsTag/personal/{parent_id}.home")
    Flowable<Result<PersonalTagData>> queryPersonalTag(@Path("parent_id") String parent_id, @Query("auth") String auth);

    @GET("/ClassicalMusic/newsTag/personal/{parent_id}.home")
    Flowable<Result<PersonalTagData>> queryEditPersonalTag(@Path("parent_id") String parent_id, @Query("auth") String auth, @Query("info") String info);

    /**
     * root_tag_id picks the tag tree, and info goes along as a query string next to auth.
     */
    @GET("/ClassicalMusic/news/{root_tag_id}/simplelist.home")
    Flowable<Result<SimplelistData>> querySimplelist(@Path("root_tag_id") String root_tag_id, @Query("auth") String auth, @Query("info") String info);

    /**
     * The same simplelist URL is declared a second time so that one response can be decoded into
     * backSimplelistData instead of SimplelistData.
     */
    @GET("/ClassicalMusic/news/{root_tag_id}/simplelist.home")
    Flowable<Result<backSimplelistData>> queryBackSimplelist(@Path("root_tag_id") String root_tag_id, @Query("auth") String auth, @Query("info") String info);

    /**
     * news_type fills a path segment, so the list URL changes with the news type passed in.
     */
    @GET("/ClassicalMusic/news/{news_type}/list.home")
    Flowable<Result<MsgListData>> queryMsgList(@Path("news_type") String news_type, @Query("auth") String auth, @Query("info") String info);

    /**
     * Uses the same news_type path segment as the list call, but targets get.home for a single
     * entry.
     */
    @GET("/ClassicalMusic/news/{news_type}/get.home")
    Flowable<Result<GetInfoData>> queryGetInfo(@Path("news_type") String news_type, @Query("auth") String auth, @Query("info") String info);

    /**
     * @desc 发表回复
     **/
    @Multipart
    @POST("/ClassicalMusic/news/comment.home")
    Flowable<Result<ResultStatusData>> doComment(@Part("auth") RequestBody auth, @Part("info") RequestBody info);

    /**
     * @desc 推荐
     **/
    @GET("/ClassicalMusic/news/praise.home")
    Flowable<Result<ResultStatusData>> doPraise(@Query("auth") String auth, @Query("info") String info);

    /**
     * @desc 收藏
     **/
    @GET("/ClassicalMusic/news/collection.home")
    Flowable<Result<ResultStatusData>> doCollection(@Query("auth") String auth, @Query("info") String info);

    /**
     * @desc 删除
     **/
    @GET("/ClassicalMusic/news/delete/{type}.home")
    Flowable<Result<ResultStatusData>> delete(@Path("type") String type, @Query("auth") String auth, @Query("info") String info);

    /**
     * @desc 发帖与修改帖子
     **/
    @Multipart
    @POST("/ClassicalMusic/news/personal/update.home")
    Flowable<Result<PostPersonalData>> uploadMultipartTypeFile(@Part("auth") RequestBody auth, @Part("info") RequestBody info, @PartMap Map<String, RequestBody> fileParams);

    /**
     * @desc 传递htmlID
     **/
    @Multipart
    @POST("/ClassicalMusic/htmlPlay/news.html")
    Flowable<Result<ResultStatusData>> htmlPlay(@Part("news_type") String news_type, @Part("news_id") String news_id);

    /**
     * @desc 获取消息个数
     **/
    @GET("/ClassicalMusic/news/getNewsCount.home")
    Flowable<Result<MarkData>> getNewsCount(@Query("auth") String auth, @Query("info") String info);

    /**
     * @desc 获取音乐会图片
     **/
    @GET("/ClassicalMusic/concert/getConcertImg.home")
    Flowable<Result<ConcertImg>> getConcertImg(@Query("auth") String auth, @Query("info") String info);

    /**
     * A plain GET carrying only the auth and info query parameters, decoded into CollectionData.
     */
    @GET("/ClassicalMusic/news/collectionList.home")
    Flowable<Result<CollectionData>> collectionList(@Query("auth") String auth, @Query("info") String info);
}
