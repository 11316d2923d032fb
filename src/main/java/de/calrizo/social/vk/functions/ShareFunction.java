/*
 * Reads the four share arguments as strings, with null for any that isn't one, and hands them to
 * the VK context's share. The outcome reaches ActionScript later as the callback's status event,
 * not as this null return.
 */
package de.calrizo.social.vk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;

public class ShareFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		// Four arguments, in this order: text, url, url title, callback name.
		String text = getStringFromFREObject(args[0]);
		String url = getStringFromFREObject(args[1]);
		String urlTitle = getStringFromFREObject(args[2]);
		String callbackName = getStringFromFREObject(args[3]);
		AirVkExtension.context.share(text, url, urlTitle, callbackName);
		return null;
	}

}
