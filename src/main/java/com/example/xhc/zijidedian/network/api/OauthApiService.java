/*
 * Declares two Retrofit GET calls whose query strings come entirely from the caller's map; the
 * token reply is typed as String and the user reply as ThirdPartyUser.
 */
package com.example.xhc.zijidedian.network.api;

import io.reactivex.Observable;

import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface OauthApiService {
    @GET("sns/oauth2/access_token")
    Observable<String> getOauthAccessToken(@QueryMap Map<String, String> map);

    @GET("sns/userinfo")
    Observable<ThirdPartyUser> getOauthUserInfo(@QueryMap Map<String, String> map);
}
