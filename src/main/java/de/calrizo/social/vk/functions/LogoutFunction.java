/*
 * Forwards logout to the VK context; afterwards getAccessToken yields null, as the tests check.
 */
package de.calrizo.social.vk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;

public class LogoutFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		AirVkExtension.context.logout();
		return null;
	}

}
