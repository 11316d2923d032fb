/*
 * Entry point of the VK extension. createContext replaces the static context field, where the
 * login and share activities find it to send events back, and dispose clears that field.
 */
package de.calrizo.social.vk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirVkExtension implements FREExtension {

	public static AirVkExtensionContext context;
	public static String TAG = "AirVk";
	private static Boolean PRINT_LOG = true;

	@Override
	public FREContext createContext(String contextType) {
		Log.w("AirVkExtension", "context createContext");
		context = new AirVkExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		Log.w("AirVkExtension", "context disposed");
		context = null;
	}

	@Override
	public void initialize() {
	}

	public static int[] getResourceIds(String name) {
	  return new int[] {};
	}

	/**
	 * Returns 0 while no context exists, for example before createContext or after dispose.
	 */
	public static int getResourceId(String name) {
		return context!=null?context.getResourceId(name):0;
	}
}
