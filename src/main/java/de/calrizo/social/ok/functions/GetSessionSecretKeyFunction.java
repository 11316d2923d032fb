/*
 * Returns the OK context's session secret key to ActionScript as an FREObject, or null if reading
 * or wrapping it fails.
 */
package de.calrizo.social.ok.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.ok.AirOkExtension;

public class GetSessionSecretKeyFunction extends BaseFunction { 

    @Override
    public FREObject call(FREContext context, FREObject[] args)  { 
    	super.call(context, args);
    	FREObject result = null;
    	try {
    		String value = AirOkExtension.context.getSessionSecretKey();
    		result = FREObject.newObject(value);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return result;
    }

}
