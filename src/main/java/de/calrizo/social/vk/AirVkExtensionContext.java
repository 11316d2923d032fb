/*
 * Native side of the VK extension. getFunctions maps the names ActionScript calls to function
 * objects, and those objects use the public methods here. Login and sharing are handed to
 * LoginActivity and ShareActivity, started with intent extras keyed by each activity's
 * extraPrefix; those activities report back through AirVkExtension.context. sendRequest answers
 * later through a status event whose code is the caller's callback name.
 */
package de.calrizo.social.vk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.util.VKUtil;

import de.calrizo.social.vk.functions.AuthorizeFunction;
import de.calrizo.social.vk.functions.GetAccessTokenFunction;
import de.calrizo.social.vk.functions.HandleOpenURLFunction;
import de.calrizo.social.vk.functions.InitFunction;
import de.calrizo.social.vk.functions.LogoutFunction;
import de.calrizo.social.vk.functions.RequestFunction;
import de.calrizo.social.vk.functions.ShareFunction;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AirVkExtensionContext extends FREContext {

    /**
     * Clearing the static reference makes activities that finish later only log their result,
     * instead of dispatching to a disposed context.
     */
    @Override
    public void dispose() {
        AirVkExtension.context = null;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("init", new InitFunction());
        functions.put("getAccessToken", new GetAccessTokenFunction());
        functions.put("authorize", new AuthorizeFunction());
        functions.put("share", new ShareFunction());
        functions.put("handleOpenURL", new HandleOpenURLFunction());
        functions.put("logout", new LogoutFunction());
        functions.put("request", new RequestFunction());
        return functions;
    }

    public void init(int appId) {
        Log.w("AirVkExtensionContext", "init");

        // Fingerprint logging has its own try with failures ignored, so a problem there never
        // stops the SDK initialization below. A null fingerprint logs as an empty line.
        try {
            if (getActivity() != null && getActivity().getApplicationContext() != null) {
                String[] fingerprint =  VKUtil.getCertificateFingerprint(getActivity().getApplicationContext(), getActivity().getPackageName());
                Log.d("AirVkExtensionContext", "fingerprint:\n======\n" + TextUtils.join(" ", fingerprint != null ? fingerprint : new String[0]) + "\n======\n");
            }
        } catch (Exception ignored) {}

        try {
            // A failure here is only logged as a stack trace, so the caller gets no sign that
            // initialization failed.
            VKSdk.customInitialize(getActivity().getApplicationContext(), appId, "");
        } catch (Exception ex) {
            Log.w("AirVkExtensionContext", "Exception:\n" + Arrays.toString(ex.getStackTrace()));
        }
    }

    public String getAccessToken() {
        VKAccessToken token = VKAccessToken.currentToken();
        // Returns null both when no token is stored and when the stored token has expired.
        return token != null && !token.isExpired() ? token.accessToken : null;
    }

    public void authorize(String[] scope) {
        Log.w("AirVkExtensionContext", "authorize: " + Arrays.toString(scope));
        // The scope array travels as an intent extra. LoginActivity reads it under the same key
        // and reports the outcome as a status event.
        Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
        i.putExtra(LoginActivity.extraPrefix + ".scope", scope);
        getActivity().startActivity(i);
    }

    public void logout() {
        Log.w("AirVkExtensionContext", "logout");
        VKSdk.logout();
    }

    public void share(String text, String url, String urlTitle, String callbackName) {
        Log.w("AirVkExtensionContext", "share: " + text);
        // All four values go to ShareActivity as extras. callbackName comes back as the event code
        // that carries the share result.
        Intent i = new Intent(getActivity().getApplicationContext(), ShareActivity.class);
        i.putExtra(ShareActivity.extraPrefix + ".text", text);
        i.putExtra(ShareActivity.extraPrefix + ".url", url);
        i.putExtra(ShareActivity.extraPrefix + ".urlTitle", urlTitle);
        i.putExtra(ShareActivity.extraPrefix + ".callbackName", callbackName);
        getActivity().startActivity(i);
    }

    /**
     * Starts an apps.sendRequest API call without blocking. The listener later dispatches one JSON
     * string to callbackName, such as status E_OK with the response as content, or E_ERROR with
     * the error text as message.
     */
    public void sendRequest(final Map<String, Object> parameters, final String callbackName) {
        Log.w("AirVkExtensionContext", "sendRequest");
        VKParameters params = new VKParameters(parameters);
        VKRequest request = new VKRequest("apps.sendRequest", params);
        request.requestListener = new VKRequest.VKRequestListener() {

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "E_OK");
                    result.put("content", response.json);
                    dispatchStatusEventAsync(callbackName, result.toString());
                } catch (JSONException e) {
                    Log.e("AirVkExtensionContext", "response processing failed\n" + response.responseString);
                    dispatchStatusEventAsync(callbackName, "{ \"status\" : \"E_FAILED\" } ");
                }
            }

            @Override
            public void onError(VKError error) {
                super.onError(error);
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "E_ERROR");
                    result.put("message", error.toString());
                    dispatchStatusEventAsync(callbackName, result.toString());
                } catch (JSONException e) {
                    Log.e("AirVkExtensionContext", "response processing failed\n" + error.toString());
                    dispatchStatusEventAsync(callbackName, "{ \"status\" : \"E_FAILED\" } ");
                }
            }
        };
        request.start();
    }
}
