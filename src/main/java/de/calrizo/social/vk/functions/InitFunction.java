/*
 * Passes the VK app id to the context's init; an argument that isn't an int reaches init as 0, as
 * BaseFunctionTest shows.
 */
package de.calrizo.social.vk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;

public class InitFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		// The only argument is the VK app id.
		AirVkExtension.context.init(getIntegerFromFREObject(args[0]));
		return null;
	}

}
