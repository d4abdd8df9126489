/*
 * Declares four form-encoded POSTs to the live endpoint, chosen by the a query value. inrom, gpnbi
 * and outrom each send only ri, each returning its own result type.
 */
package com.priravo.mobile.network;

import com.priravo.mobile.entity.BmClass;
import com.priravo.mobile.entity.UserIn;
import com.priravo.mobile.entity.UserOnline;
import com.priravo.mobile.entity.UserOut;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {
    @POST("column_live.php?k=LIVE_API_KEY&a=inrom")
    @FormUrlEncoded
    Call<UserIn> getUserIn(@Field("ri") String ri);

    @POST("column_live.php?k=LIVE_API_KEY&a=gpnbi")
    @FormUrlEncoded
    Call<UserOnline> getUserOnline(@Field("ri") String ri);

    @POST("column_live.php?k=LIVE_API_KEY&a=outrom")
    @FormUrlEncoded
    Call<UserOut> getUserOut(@Field("ri") String ri);

    /**
     * Field names go to the server exactly as written, so each must match what the bm action
     * reads.
     */
    @POST("column_live.php?k=LIVE_API_KEY&a=bm")
    @FormUrlEncoded
    Call<BmClass> getBmClass(@Field("p_name") String p_name, @Field("p_jgid") String p_jgid, @Field("p_marjor") String p_marjor, @Field("p_phone") String p_phone);
}
