/*
 * Returns the VK context's access token to ActionScript as an FREObject, which holds null after
 * logout; if building it throws, the trace is printed and null is returned.
 */
package de.calrizo.social.vk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;

public class GetAccessTokenFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		FREObject result = null;
		try {
			result = FREObject.newObject(AirVkExtension.context.getAccessToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
