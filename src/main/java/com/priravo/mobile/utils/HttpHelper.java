/*
 * Sends POST and GET requests through one static AsyncHttpClient, passing each response to the
 * caller's handler. Every method shares that client, so its headers and settings apply to all
 * requests. Request creation is overridden so each request runs in its own child HTTP context. The
 * singleton exists only to set the connect timeout, and the static request methods never create
 * it.
 */
package com.priravo.mobile.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpHelper {


    public static final String PROJECT_PATH1 = "http://api.example/api/column_community.php?k=YOUR_API_KEY&a=ga";

    /**
     * Built lazily by getInstance; its constructor changes the shared static client.
     */
    private static HttpHelper helper;
    private static AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * Each request keeps its connection in a context of its own: requests sent at once through the
         * client's one shared context read each other's connection, already released, and fail.
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // The child context keeps this request's own values and reads anything it lacks from
            // the shared parent context.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    private HttpHelper(){
        client.setConnectTimeout(20);
    }

    public static HttpHelper getInstance(){
        if(helper == null){
            synchronized (HttpHelper.class){
                if(helper == null){
                    helper = new HttpHelper();
                }
            }
        }
        return helper;
    }
   public static void getdetail1(String httpdata, RequestParams params, AsyncHttpResponseHandler async){
       client.post(httpdata,params, async);

   }
   /**
    * Posts with no body parameters.
    */
   public static  void gettran(String httpdata, AsyncHttpResponseHandler async){
           client.post(httpdata, async);

   }


       public static void httpClient(String interClient, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(interClient, params, responseHandler);
    }
    public static void userPhoto(String photoPath, AsyncHttpResponseHandler responseHandler) {
        client.get(photoPath, responseHandler);
    }
    /**
     * Only clears headers added to the shared client, so later requests from every caller go out
     * without them.
     */
    public static void close() {
        client.removeAllHeaders();
    }

}
