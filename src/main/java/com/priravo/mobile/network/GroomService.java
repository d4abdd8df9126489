/*
 * Declares three getGroomClass overloads that post to the same ga action and differ only in the
 * form fields they send. Java picks one by argument types, so a single String sends oh, not bc.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.GroomClass;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GroomService {
    @POST("column_video.php?k=VIDEO_API_KEY&a=ga")
    @FormUrlEncoded
    Call<GroomClass> getGroomClass(@Field("bc") String bc, @Field("num") int num);

    @POST("column_video.php?k=VIDEO_API_KEY&a=ga")
    @FormUrlEncoded
    Call<GroomClass> getGroomClass(@Field("num") int num);

    @POST("column_video.php?k=VIDEO_API_KEY&a=ga")
    @FormUrlEncoded
    Call<GroomClass> getGroomClass(@Field("oh") String oh);

}
