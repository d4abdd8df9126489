/*
 * Declares a single GET with no parameters to the video endpoint's gl action, returning a
 * VideoBanner.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.VideoBanner;

import retrofit2.Call;
import retrofit2.http.GET;

public interface VideoService {
    @GET("column_video.php?k=VIDEO_API_KEY&a=gl")
    Call<VideoBanner> getVideoBanner();
}
