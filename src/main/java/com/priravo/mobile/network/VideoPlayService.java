/*
 * Declares four form-encoded POSTs, all keyed by vid. gobvid returns a VideoPlayClass. gzs, sz and
 * ac also send uid and all return a Zan. ac goes to the comment endpoint with an extra contents
 * field, and the others go to the video endpoint.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.VideoPlayClass;
import com.priravo.mobile.entity.Zan;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoPlayService {
    @POST("column_video.php?k=VIDEO_API_KEY&a=gobvid")
    @FormUrlEncoded
    Call<VideoPlayClass> getVideoPlayService(@Field("vid") String vid);

    @POST("column_video.php?k=VIDEO_API_KEY&a=gzs")
    @FormUrlEncoded
    Call<Zan> getZanStatus(@Field("vid") String vid, @Field("uid") String uid);

    @POST("column_video_comment.php?k=VIDEO_API_KEY&a=ac")
    @FormUrlEncoded
    Call<Zan> addCommon(@Field("vid") String vid, @Field("uid") String uid, @Field("contents") String contents);

    @POST("column_video.php?k=VIDEO_API_KEY&a=sz")
    @FormUrlEncoded
    Call<Zan> setZanStatus(@Field("vid") String vid, @Field("uid") String uid);
}
