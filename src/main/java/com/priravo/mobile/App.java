/*
 * Application subclass that initialises the global image loader with its default configuration
 * when the process starts, and builds one shared Retrofit client with a Gson converter the first
 * time getRetrofit is called.
 */
package com.priravo.mobile;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App extends Application {

    private static Retrofit retrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Retrofit getRetrofit() {
        // The client is built on the first call and the same instance is returned on every later
        // call.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://api.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
