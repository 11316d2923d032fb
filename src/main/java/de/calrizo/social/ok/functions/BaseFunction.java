/*
 * Base for the OK extension's native functions. call publishes the invoking context in the static
 * AirOkExtension.context, so subclasses call super.call before they use that field. The helpers
 * turn FREObject arguments into Java values; they print and swallow any exception and return a
 * fallback (null, 0, false or a null collection) instead of throwing.
 */
package de.calrizo.social.ok.functions;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import de.calrizo.social.ok.AirOkExtension;
import de.calrizo.social.ok.AirOkExtensionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseFunction implements FREFunction { 

    /**
     * This returns no value to ActionScript. Subclasses that use AirOkExtension.context call it
     * first.
     */
    public FREObject call(FREContext context, FREObject[] args)  { 
    	AirOkExtension.context = (AirOkExtensionContext)context;
        return null;
    }

    /**
     * Returns null when the conversion throws, including when object itself is null.
     */
    protected String getStringFromFREObject(FREObject object) {
    	String result = null;
    	try { result = object.getAsString(); } catch (Exception e) { e.printStackTrace(); }
    	return result;
    }
    
    protected Double getDoubleFromFREObject(FREObject object) {
    	Double result = null;
    	try { result = object.getAsDouble(); } catch (Exception e) { e.printStackTrace(); }
    	return result;
    }

    /**
     * A failed conversion yields 0, so callers cannot tell it apart from a real zero.
     */
    protected Integer getIntegerFromFREObject(FREObject object) {
    	Integer result = 0;
    	try { result = object.getAsInt(); } catch (Exception e) { e.printStackTrace(); }
    	return result;
    }

    /**
     * A failed conversion yields false, which looks the same as a real false.
     */
    protected Boolean getBooleanFromFREObject(FREObject object) {
    	Boolean result = false;
    	try { result = object.getAsBool(); } catch (Exception e) { e.printStackTrace(); }
    	return result;
    }
    
    /**
     * An element that cannot be fetched is skipped, and one that cannot be converted is added as
     * null. If the length cannot be read, the whole result is null.
     */
    protected List<String> getListOfStringFromFREArray(FREArray array) {
    	List<String> result = new ArrayList<String>();
    	try {
	    	for (int i = 0; i < array.getLength(); i++) {
	    		try { 
	    			result.add(getStringFromFREObject(array.getObjectAt(i)));
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
    	} catch (Exception e) {
    		result = null;
    		e.printStackTrace();
    	}
    	return result;
    }

    /**
     * Keys and values are paired by index up to the shorter array, so 3 keys and 2 values give 2
     * entries. A repeated key keeps the later value.
     */
    protected Bundle getBundleOfStringFromFREArrays(FREArray keys, FREArray values) {
    	Bundle result = new Bundle();
    	try {
    		long length = Math.min(keys.getLength(), values.getLength());
			for (int i = 0; i < length; i++) {
	    		try { 
	    			String key = getStringFromFREObject(keys.getObjectAt(i));
	    			String value = getStringFromFREObject(values.getObjectAt(i));
	    			result.putString(key, value);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
    	} catch (Exception e) {
    		result = null;
    		e.printStackTrace();
    	}
    	return result;
    }
    
    /**
     * Any parse or read failure returns null, never a partly filled Bundle.
     */
    protected Bundle getBundleOfStringFromJSon(final String source) {
    	Bundle result;
    	try {
			JSONObject parameters = new JSONObject(source);
			result = new Bundle();
			Iterator<String> iter = parameters.keys();
			while (iter.hasNext()) {
			        String key = iter.next();
			        String value = parameters.getString(key);
	    			result.putString(key, value);
			}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    		result = null;
    	}
    	return result;
    }
    
}
