/*
 * Turns the JSON parameter string into a map of string values and sends it, with the callback
 * name, through the VK context's sendRequest; the answer arrives later as a status event.
 */
package de.calrizo.social.vk.functions;

import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;

import java.util.HashMap;
import java.util.Map;

public class RequestFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		// Two arguments: the parameters as a JSON object string, and the callback name. Parameters
		// that aren't a JSON object send the request with none, which the API refuses.
		Map<String, Object> parameters = new HashMap<String, Object>();
		Bundle bundle = getBundleOfStringFromJSon(getStringFromFREObject(args[0]));
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				// Values come out of the Bundle as strings, so a JSON number such as 7 is sent as
				// "7".
				parameters.put(key, bundle.getString(key));
			}
		}
		AirVkExtension.context.sendRequest(parameters, getStringFromFREObject(args[1]));
		return null;
	}

}
