/*
 * Plays the AIR runtime once over both extensions with ApiServer running. VK is initialised,
 * logged in through the driven login screens, used for one request and logged out; then OK checks
 * stored tokens. It asserts nothing, and its output is the printed trace.
 */
package de.calrizo.social;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.TokenStore;

/**
 * The example, as the AIR runtime: loads both extensions, calls functions by name and prints each
 * return value and status event. mvn -B test -Dtest=AirHostExample runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample extends Host {

	private Activity activity;

	/**
	 * Loads the extension by class name, as the runtime would, then sets the activity, which the
	 * contexts need before any function runs.
	 */
	private FREContext load(String className) throws Exception {
		FREExtension extension = (FREExtension) Class.forName(className).newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		return context;
	}

	private void print(FREContext context, String name, FREObject... args) {
		FREObject result = call(context, name, args);
		System.out.println(name + " returned " + (result == null ? null : result.getAsString()));
	}

	private void printEvent(FREContext context, String code) throws InterruptedException {
		System.out.println("status event " + code + ": " + awaitEvent(context, code));
	}

	@Test
	public void run() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);

		FREContext vk = load("de.calrizo.social.vk.AirVkExtension");
		print(vk, "init", FREObject.newObject(4711));
		print(vk, "authorize", FREArray.newArray(FREObject.newObject("wall")));
		// Completes the login that authorize started, so that AUTH_SUCCESS can follow.
		answerVkLogin(activity, Activity.RESULT_OK, "access_token=example&expires_in=0&user_id=1");
		printEvent(vk, "AUTH_SUCCESS");
		print(vk, "getAccessToken");
		print(vk, "request", FREObject.newObject("{\"user_id\":\"2\",\"text\":\"Join me\"}"), FREObject.newObject("onRequest"));
		printEvent(vk, "onRequest");
		print(vk, "logout");
		// Prints null now, since logout dropped the token.
		print(vk, "getAccessToken");

		// The app sets up the OK SDK after its login, as here with stored tokens.
		TokenStore.store(activity, "example", "secret");
		// The SDK is created before the OK extension loads, since its context only looks the SDK
		// up and never makes one.
		Odnoklassniki.createInstance(activity, "512000", "CBAKEY");
		FREContext ok = load("de.calrizo.social.ok.AirOkExtension");
		print(ok, "validateTokens", FREObject.newObject("onValidate"));
		printEvent(ok, "onValidate");
	}
}
