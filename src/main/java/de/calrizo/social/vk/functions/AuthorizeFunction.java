/*
 * Hands ActionScript's authorize call to the VK context: the scope Array becomes a String array,
 * with null for any element that isn't a string, and the call returns null at once.
 */
package de.calrizo.social.vk.functions;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;

public class AuthorizeFunction extends BaseFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		super.call(context, args);
		// The only argument is the scope, an Array of String.
		String[] scope = getListOfStringFromFREArray((FREArray)args[0]).toArray(new String[0]);
		AirVkExtension.context.authorize(scope);
		return null;
	}

}
