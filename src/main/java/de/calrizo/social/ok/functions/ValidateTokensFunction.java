/*
 * Passes the first argument as a callback name to the OK context's validateTokens, logs on entry
 * and returns null.
 */
package de.calrizo.social.ok.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.ok.AirOkExtension;

public class ValidateTokensFunction extends BaseFunction { 

	@Override
	public FREObject call(FREContext context, FREObject[] args) { 
		super.call(context, args);
		String callbackName = getStringFromFREObject(args[0]);
		Log.w("ValidateTokensFunction", "enter");
		AirOkExtension.context.validateTokens(callbackName);

		return null;
	}

}
