/*
 * Logs on entry, then passes the first argument as a callback name to the OK context's
 * requestInstallSource and returns null.
 */
package de.calrizo.social.ok.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.ok.AirOkExtension;

public class RequestInstallSourceFunction extends BaseFunction { 

	@Override
	public FREObject call(FREContext context, FREObject[] args) { 
		Log.w("RequestInstallSource", "enter");
		super.call(context, args);
		String callbackName = getStringFromFREObject(args[0]);
		AirOkExtension.context.requestInstallSource(callbackName);

		return null;
	}

}
