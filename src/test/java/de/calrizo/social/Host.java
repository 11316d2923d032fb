/*
 * Plays the AIR runtime in the tests: it calls context functions by name, waits for status events
 * while running the main looper, and drives the VK login activities by hand. Its static hooks
 * start ApiServer once before a test class and stop it afterwards.
 */
package de.calrizo.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.vk.sdk.VKServiceActivity;

import de.calrizo.social.vk.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;

/** The AIR runtime's part in the tests, with the API stand-in up. */
public abstract class Host {

	@BeforeClass
	public static void startApi() throws Exception {
		ApiServer.start();
	}

	@AfterClass
	public static void stopApi() {
		ApiServer.stop();
	}

	public static FREObject call(FREContext context, String name, FREObject... args) {
		// A name the context doesn't register gives a NullPointerException here.
		return context.getFunctions().get(name).call(context, args);
	}

	/** Runs the main looper until the context has dispatched an event with that code, for 10 s at most. */
	public static String awaitEvent(FREContext context, String code) throws InterruptedException {
		// Idling the main looper lets callbacks posted to it run, and the sleep gives work on
		// other threads time. The first event with the code wins, so waiting twice on one context
		// needs two codes.
		for (int i = 0; i < 500; i++) {
			for (String[] event : context.events) {
				if (event[0].equals(code)) {
					return event[1];
				}
			}
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		throw new AssertionError("no status event " + code);
	}

	/** Runs LoginActivity as authorize started it, with VK's login screen answering resultCode and tokenData. */
	public static void answerVkLogin(Activity activity, int resultCode, String tokenData) {
		// Picks up the LoginActivity intent that authorize started, then the VK service activity
		// that LoginActivity starts for a result.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
		VKServiceActivity service = Robolectric.buildActivity(VKServiceActivity.class, forResult.intent).setup().get();
		// Feeds the service activity the login screen's answer, then hands the service's result
		// back to LoginActivity, as Android would.
		service.onActivityResultPublic(forResult.requestCode, resultCode, new Intent().putExtra("extra-token-data", tokenData));
		shadowOf(login).receiveResult(forResult.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());
	}
}
