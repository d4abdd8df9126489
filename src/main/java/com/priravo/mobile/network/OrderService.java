/*
 * Declares one form-encoded POST to the live endpoint's ga action, sending num and returning an
 * OrderClass.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.OrderClass;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OrderService {
    @POST("column_live.php?k=LIVE_API_KEY&a=ga")
    @FormUrlEncoded
    Call<OrderClass> getOrderClass(@Field("num") int num);
}
