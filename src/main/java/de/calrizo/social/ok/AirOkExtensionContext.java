/*
 * Bridges ActionScript calls to the OK Android SDK. getFunctions maps ActionScript names to
 * function objects, and each method here looks up the SDK instance for the context's current
 * activity, so the activity must be set first. Calls given a callback name answer later: when the
 * SDK's OkListener fires, they dispatch a status event whose code is that name and whose level is
 * a JSON string. reportPayment and getSessionSecretKey send no event.
 */
package de.calrizo.social.ok;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import de.calrizo.social.ok.functions.GetSessionSecretKeyFunction;
import de.calrizo.social.ok.functions.HandleOpenURLFunction;
import de.calrizo.social.ok.functions.ReportPaymentFunction;
import de.calrizo.social.ok.functions.RequestInstallSourceFunction;
import de.calrizo.social.ok.functions.ValidateTokensFunction;

import java.util.Currency;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.OkRequestMode;
import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.util.Utils;

/**
 * Context for the OK extension. It reaches the OK SDK that the app set up through its activity.
 */
public class AirOkExtensionContext extends FREContext {

    @Override
    public void dispose() {
        AirOkExtension.context = null;
    }

    /**
     * Each call builds a new map of new function objects, keyed by the names ActionScript uses, so
     * a name not listed here has no function.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("getSessionSecretKey", new GetSessionSecretKeyFunction());
        functions.put("handleOpenURL", new HandleOpenURLFunction());
        functions.put("reportPayment", new ReportPaymentFunction());
        functions.put("requestInstallSource", new RequestInstallSourceFunction());
        functions.put("validateTokens", new ValidateTokensFunction());
        return functions;
    }

    /**
     * The instance is looked up on every call rather than kept, so it always follows the activity
     * the host set last.
     */
    private Odnoklassniki sdk() {
        return Odnoklassniki.Companion.of(getActivity());
    }

    public String getSessionSecretKey() {
        return sdk().getMSessionSecretKey();
    }

    /**
     * productId is only logged. With the test's receipt {"orderId":"GPA.1234","price":"1.99"} and
     * "EUR", the API gets trx_id GPA.1234, amount 1.99 and currency EUR. Bad JSON, a missing key
     * or a code Currency doesn't know is only logged, and ActionScript hears nothing of it.
     */
    public void reportPayment(String productId, String currencyCode, String receiptJson) {
        Log.w("AirOkExtensionContext", "reportPayment: " + productId);
        try {
            JSONObject receipt = new JSONObject(receiptJson);
            sdk().reportPayment(receipt.getString("orderId"), receipt.getString("price"), Currency.getInstance(currencyCode));
        } catch (Exception ex) {
            Log.e("AirOkExtensionContext", "reportPayment failed", ex);
        }
    }

    public void requestInstallSource(String callbackName) {
        Map<String, String> parameters = new HashMap<String, String>();
        // Without Google Play services the SDK falls back to the device's ANDROID_ID.
        parameters.put("adv_id", Utils.INSTANCE.getAdvertisingId(getActivity(), true));
        // The request is sent in SIGNED mode, and its answer or error comes back as the
        // callbackName event.
        sdk().requestAsync("sdk.getInstallSource", parameters, EnumSet.of(OkRequestMode.SIGNED), listener(callbackName));
    }

    public void validateTokens(String callbackName) {
        // The answer uses the same listener. With the test's stored token, content holds
        // access_token; with no token, the message is "No valid token".
        sdk().checkValidTokens(listener(callbackName));
    }

    /** Sends the event callbackName with status E_OK and the content, or E_ERROR and the message. */
    private OkListener listener(final String callbackName) {
        return new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                dispatch(callbackName, "E_OK", "content", json);
            }

            @Override
            public void onError(String error) {
                dispatch(callbackName, "E_ERROR", "message", error);
            }
        };
    }

    /**
     * Builds {"status": status, key: value}, for example {"status":"E_OK","content":{...}}, and
     * sends its text as the event's level. A null value leaves the key out, since JSONObject.put
     * with null removes it.
     */
    private void dispatch(String callbackName, String status, String key, Object value) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            result.put(key, value);
            dispatchStatusEventAsync(callbackName, result.toString());
        } catch (JSONException e) {
            // Even then, ActionScript gets an event under the same name, with the fixed status
            // E_FAILED.
            Log.e("AirOkExtensionContext", "response processing failed\n" + value);
            dispatchStatusEventAsync(callbackName, "{ \"status\" : \"E_FAILED\" } ");
        }
    }
}
