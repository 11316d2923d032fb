/*
 * Shared by the VK function classes, which take their argument readers from the OK base.
 */
package de.calrizo.social.vk.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.vk.AirVkExtension;
import de.calrizo.social.vk.AirVkExtensionContext;

/**
 * Base for the VK functions: the OK base's argument helpers, but call stores the context in the
 * static AirVkExtension.context, so subclasses must call super.call before they read it.
 */
public class BaseFunction extends de.calrizo.social.ok.functions.BaseFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args)  {
    	// The cast throws ClassCastException for a context of another type. Subclasses ignore this
    	// null and return their own value.
    	AirVkExtension.context = (AirVkExtensionContext)context;
        return null;
    }

}
