/*
 * Checks how the OK BaseFunction's argument readers treat values of the wrong type and JSON
 * parameters.
 */
package de.calrizo.social.ok.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFunctionTest {

	private final BaseFunction function = new BaseFunction();

	@Test
	public void argumentsOfAnotherTypeFallBack() {
		// Wrong types don't throw: an int read as a string gives null, a string read as an integer
		// gives 0, and a non-string array element becomes null in place.
		assertNull(function.getStringFromFREObject(FREObject.newObject(3)));
		assertEquals(Integer.valueOf(0), function.getIntegerFromFREObject(FREObject.newObject("3")));
		FREArray scope = FREArray.newArray(FREObject.newObject("wall"), FREObject.newObject(3), FREObject.newObject("photos"));
		assertEquals(Arrays.asList("wall", null, "photos"), function.getListOfStringFromFREArray(scope));
	}

	@Test
	public void jsonParametersBecomeStrings() {
		Bundle bundle = function.getBundleOfStringFromJSon("{\"user_id\":7,\"text\":\"hi\"}");
		assertEquals("7", bundle.getString("user_id"));
		assertEquals("hi", bundle.getString("text"));
		// JSON that isn't an object gives null, not an empty Bundle.
		assertNull(function.getBundleOfStringFromJSon("[1,2]"));
	}
}
