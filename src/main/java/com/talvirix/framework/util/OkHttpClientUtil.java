/*
 * Each call builds a new client with 15-second connect and read timeouts; the token variant adds
 * an interceptor that puts the stored token on every request.
 */
package com.talvirix.framework.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求客户端：登录前的请求不带token，登录后的请求在请求头"token"中带上登录时保存的token
 */
public class OkHttpClientUtil {

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getOkHttpClientWithToken() {
        return getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    // The token is read on each request, so a token saved after the client was
                    // built is still sent; SharedPreferenceUtils must be initialised first.
                    String token = SharedPreferenceUtils.getInstance().getString("token");
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", token == null ? "" : token)
                            .build());
                })
                .build();
    }
}
