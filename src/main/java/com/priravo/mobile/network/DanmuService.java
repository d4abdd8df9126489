/*
 * Declares two form-encoded POSTs to the live endpoint that differ in the a query value. gt sends
 * ri and mi and returns a DanmuClass; st sends ri, ui and c and returns a DMsendClass.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.DMsendClass;
import com.priravo.mobile.entity.DanmuClass;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DanmuService {
    @POST("column_live.php?k=LIVE_API_KEY&a=gt")
    @FormUrlEncoded
    Call<DanmuClass> getDanmu(@Field("ri") String ri, @Field("mi") String mi);

    @POST("column_live.php?k=LIVE_API_KEY&a=st")
    @FormUrlEncoded
    Call<DMsendClass> getDMsendClass(@Field("ri") String ri, @Field("ui") String ui, @Field("c") String c);
}
