/*
 * Only records the calling context through the base class and returns nothing.
 */
package de.calrizo.social.ok.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

public class HandleOpenURLFunction extends BaseFunction { 

    @Override
    public FREObject call(FREContext context, FREObject[] args)  { 
    	super.call(context, args);
    	return null;
    }

}
