/*
 * Entry point the AIR runtime loads for the OK extension: each createContext call builds a fresh
 * AirOkExtensionContext, stores it in the static field and returns it, and dispose only clears
 * that field, leaving the context object alone.
 */
package de.calrizo.social.ok;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirOkExtension implements FREExtension {

	/**
	 * Set by createContext and cleared by dispose here and in the context's own dispose, so
	 * readers may find it null.
	 */
	public static AirOkExtensionContext context;

	@Override
	public FREContext createContext(String contextType) {
		Log.w("AirOkExtension", "context createContext");
		context = new AirOkExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		Log.w("AirOkExtension", "context disposed");
		context = null;
	}

	@Override
	public void initialize() {
	}
}
