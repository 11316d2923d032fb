/*
 * Tests the OK context through its function names against ApiServer. Each test creates the SDK
 * instance for a new activity, with or without stored tokens.
 */
package de.calrizo.social.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.TokenStore;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AirOkExtensionTest extends Host {

	/** Sets up the OK SDK as the app does, with these stored tokens or none, and gives a context. */
	private FREContext start(String accessToken, String secretKey) {
		Activity activity = Robolectric.setupActivity(Activity.class);
		if (accessToken != null) {
			TokenStore.store(activity, accessToken, secretKey);
		}
		// The SDK instance is created after the tokens are stored and before the context, which
		// only looks it up.
		Odnoklassniki.createInstance(activity, "512000", "CBAKEY");
		FREContext context = new AirOkExtension().createContext("");
		context.setActivity(activity);
		return context;
	}

	@Test
	public void getSessionSecretKeyGivesTheStoredKey() {
		FREContext context = start("token", "secret");
		assertEquals("secret", call(context, "getSessionSecretKey").getAsString());
		// After dispose, handleOpenURL returns null and sets AirOkExtension.context to this
		// context again.
		context.dispose();
		assertNull(call(context, "handleOpenURL"));
		assertSame(context, AirOkExtension.context);
	}

	@Test
	public void validateTokensChecksTheStoredToken() throws Exception {
		FREContext context = start(null, null);
		// With no stored token, the SDK answers through onError.
		call(context, "validateTokens", FREObject.newObject("onInvalid"));
		JSONObject result = new JSONObject(awaitEvent(context, "onInvalid"));
		assertEquals("E_ERROR", result.getString("status"));
		assertEquals("No valid token", result.getString("message"));

		// A fresh start with stored tokens: the content echoes the stored access_token.
		context = start("token", "secret");
		call(context, "validateTokens", FREObject.newObject("onValid"));
		result = new JSONObject(awaitEvent(context, "onValid"));
		assertEquals("E_OK", result.getString("status"));
		assertEquals("token", result.getJSONObject("content").getString("access_token"));
	}

	@Test
	public void requestInstallSourceGivesTheAnswer() throws Exception {
		FREContext context = start("token", "secret");
		call(context, "requestInstallSource", FREObject.newObject("onSource"));
		JSONObject result = new JSONObject(awaitEvent(context, "onSource"));
		// ApiServer answers sdk.getInstallSource with 0, so only the status is checked.
		assertEquals("E_OK", result.getString("status"));
	}

	@Test
	public void reportPaymentReachesTheApi() throws Exception {
		FREContext context = start("token", "secret");
		call(context, "reportPayment", FREObject.newObject("gems"), FREObject.newObject("EUR"),
				FREObject.newObject("{\"orderId\":\"GPA.1234\",\"price\":\"1.99\"}"));
		// reportPayment dispatches no event, so the test polls ApiServer's list for about 5 s at
		// most. get(0) assumes no earlier test in the run reported a payment, since the list is
		// static.
		for (int i = 0; i < 500 && ApiServer.payments.isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertEquals("GPA.1234 1.99 EUR", ApiServer.payments.get(0));
	}
}
