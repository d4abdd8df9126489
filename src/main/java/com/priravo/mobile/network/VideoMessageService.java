/*
 * Declares two overloads that post to the same comment action ga. One sends only vid and the other
 * adds num; the number of arguments at the call decides which form fields go out.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.VideoMessageClass;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoMessageService {
    //获取全部评论
    @POST("column_video_comment.php?k=VIDEO_API_KEY&a=ga")
    @FormUrlEncoded
    Call<VideoMessageClass> getVideoMessageClass(@Field("vid") String vid);

    //获取一定数量评论
    @POST("column_video_comment.php?k=VIDEO_API_KEY&a=ga")
    @FormUrlEncoded
    Call<VideoMessageClass> getVideoMessageClass(@Field("vid") String vid,@Field("num") int num);
}
