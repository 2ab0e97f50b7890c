/*
 * OkHttp interceptor that stamps every request with app version, language and tenant headers plus
 * a Bearer token from LoginManager, then inspects the response. On status 2000 or 401 it does one
 * of two things: it refreshes the token and retries once, or it logs the user out and returns the
 * refused response. LoginManager is fetched lazily from the application component the first time a
 * request is built.
 */
package com.ixrerex.android.silkair.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.utils.ContextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Singleton
public class OkHttpInterceptor implements Interceptor {
    private static final String AUTHORIZATION = "Authorization";
    private static final String TENANT_ID = "X-MTT-Tenant-ID";
    private static final String APP_VERSION = "App-Version";
    private static final String BEARER = "Bearer";
    private static final String ACCEPT_LANGUAGE = "Accept-Language";
    private static final int AUTHORIZATION_DECLINED_CODE = 2000;
    private final Context context;
    /**
     * Null until buildAuthRequest first runs. intercept relies on that call happening before the
     * status check, so the refresh branch never sees null.
     */
    private LoginManager loginManager;

    @Inject
    public OkHttpInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader(APP_VERSION, ContextUtils.getAppVersion(context));
        builder.addHeader(ACCEPT_LANGUAGE, Locale.getDefault().getLanguage());
        builder.addHeader(TENANT_ID, context.getString(R.string.app_tenant_id));

        Request authRequest = buildAuthRequest(builder);

        Response response = chain.proceed(authRequest);

        // If response was unsuccessful and access token has been expired
        if (!response.isSuccessful()
                && (response.code() == AUTHORIZATION_DECLINED_CODE || response.code() == HttpURLConnection.HTTP_UNAUTHORIZED)) {
            // The retry rebuilds from the request actually sent, so the three headers carry over.
            // buildAuthRequest then reads getAuthToken again after the refresh call. Only one
            // retry is made, and a second refusal is returned as is.
            if (loginManager.canRefreshToken()) {
                Log.w("REST", "Access token expired, requesting new one");
                loginManager.forceRefreshAuthIfAllowed();
                // OkHttp sends no new request while the refused response is still open.
                response.close();
                response = chain.proceed(buildAuthRequest(response.request().newBuilder()));
            } else {
                Log.w("REST", "Access token expired, logging out");
                loginManager.logout();
            }
        }
        return response;
    }

    private Request buildAuthRequest(Request.Builder builder) {
        if (loginManager == null) {
            loginManager = SilkairApplication.appComponent(context).loginManager();
        }
        String token = loginManager.getAuthToken();
        // An empty or null token leaves the request without an Authorization header rather than
        // sending a bare "Bearer".
        if (!TextUtils.isEmpty(token)) {
            // replace any existing Authorization header with the current token
            builder.removeHeader(AUTHORIZATION);
            builder.addHeader(AUTHORIZATION, String.format("%s %s", BEARER, token));
        }
        return builder.build();
    }
}
