/*
 * Tests the VK context through its function names. Each test starts from a fresh activity and
 * context, initialised with app id 4711 and logged out, and drives the login and share screens by
 * hand against ApiServer.
 */
package de.calrizo.social.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.vk.sdk.R;
import com.vk.sdk.VKSdk;

import de.calrizo.social.Host;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AirVkExtensionTest extends Host {

	/**
	 * Token data as VK's login screen returns it, URL-encoded; the tests expect "abc" back from
	 * getAccessToken.
	 */
	private static final String TOKEN = "access_token=abc&expires_in=0&user_id=1";
	private Activity activity;
	private FREContext context;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(Activity.class);
		context = new AirVkExtension().createContext("");
		context.setActivity(activity);
		call(context, "init", FREObject.newObject(4711));
		// VKSdk.logout is static, so login state could carry between tests; this makes each test
		// start logged out.
		VKSdk.logout();
	}

	private void login(int resultCode, String tokenData) {
		call(context, "authorize", FREArray.newArray(FREObject.newObject("wall")));
		answerVkLogin(activity, resultCode, tokenData);
	}

	/** Runs ShareActivity as share starts it, recreated if asked, and gives its VK share dialog, its only fragment. */
	private Dialog share(String text, String url, boolean recreate) {
		call(context, "share", FREObject.newObject(text), FREObject.newObject(url), FREObject.newObject("Title"), FREObject.newObject("onShare"));
		ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		if (recreate) {
			// Recreating checks that the share dialog fragment comes back after the activity is
			// rebuilt.
			share.recreate();
		}
		List<Fragment> fragments = share.get().getSupportFragmentManager().getFragments();
		assertEquals(1, fragments.size());
		return ((DialogFragment) fragments.get(0)).getDialog();
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void initSetsUpVkForTheAppId() throws Exception {
		// The app id getter is private, so it is read by reflection.
		Method appId = VKSdk.class.getDeclaredMethod("getsCurrentAppId");
		appId.setAccessible(true);
		assertEquals(4711, appId.invoke(null));
	}

	@Test
	public void authorizeGivesTheTokenUntilLogout() throws Exception {
		// A cancelled login sends AUTH_CANCELLED with an empty level and leaves no token.
		login(Activity.RESULT_CANCELED, null);
		assertEquals("", awaitEvent(context, "AUTH_CANCELLED"));
		assertNull(call(context, "getAccessToken").getAsString());

		login(Activity.RESULT_OK, TOKEN);
		assertEquals("", awaitEvent(context, "AUTH_SUCCESS"));
		assertEquals("abc", call(context, "getAccessToken").getAsString());
		call(context, "logout");
		assertNull(call(context, "getAccessToken").getAsString());
	}

	@Test
	public void shareShowsTheTextAndLinkAndReportsCancel() throws Exception {
		Dialog dialog = share("Hello", "https://example.org/page", true);
		assertEquals("Hello", text(dialog, R.id.shareText));
		assertEquals("Title", text(dialog, R.id.linkTitle));
		// Cancelling the dialog reports result E_CANCEL under the callback name.
		dialog.cancel();
		assertEquals("E_CANCEL", new JSONObject(awaitEvent(context, "onShare")).getString("result"));
	}

	@Test
	public void shareSendGivesThePostId() throws Exception {
		login(Activity.RESULT_OK, TOKEN);
		Dialog dialog = share("Hello", "", false);
		// An Arabic locale is set before sending, and the regex below needs ASCII digits, so the
		// postId must not be written with the locale's digits.
		Locale.setDefault(new Locale("ar", "EG"));
		dialog.findViewById(R.id.sendButton).performClick();
		String result = awaitEvent(context, "onShare");
		assertEquals("E_OK", new JSONObject(result).getString("result"));
		// The text must end with "postId": and a positive number; ApiServer's ids start at 1001.
		assertTrue(result, result.matches(".*\"postId\": [1-9][0-9]* }"));
	}

	@Test
	public void requestGivesTheResponseOrTheError() throws Exception {
		login(Activity.RESULT_OK, TOKEN);
		call(context, "request", FREObject.newObject("{\"user_id\":\"7\",\"text\":\"hi\"}"), FREObject.newObject("onRequest"));
		JSONObject result = new JSONObject(awaitEvent(context, "onRequest"));
		assertEquals("E_OK", result.getString("status"));
		// ApiServer answers apps.sendRequest with a new id above 1000.
		assertTrue(result.getJSONObject("content").getLong("response") > 0);

		// Text that isn't JSON sends the request with no parameters, so ApiServer refuses the
		// missing user_id with error 100, which the message must contain.
		call(context, "request", FREObject.newObject("not json"), FREObject.newObject("onBadRequest"));
		result = new JSONObject(awaitEvent(context, "onBadRequest"));
		assertEquals("E_ERROR", result.getString("status"));
		assertTrue(result.getString("message"), result.getString("message").contains("100"));
	}

	@Test
	public void disposeLeavesOnlyLogsUntilHandleOpenURL() {
		// Before dispose the resource lookup finds VK's string; after it, getResourceId gives 0.
		assertEquals(R.string.vk_send, AirVkExtension.getResourceId("string.vk_send"));
		Dialog dialog = share("Hello", "", false);
		context.dispose();
		assertEquals(0, AirVkExtension.getResourceId("string.vk_send"));
		// Cancelling now must dispatch nothing, since the disposed context only logs.
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		assertTrue(context.events.isEmpty());
		// handleOpenURL then ties the context to AirVkExtension.context again.
		assertNull(call(context, "handleOpenURL"));
		assertSame(context, AirVkExtension.context);
	}
}
