/*
 * Passes the first three arguments to the OK context's reportPayment as product id, currency code
 * and receipt JSON, then returns null. Fewer than three arguments throw.
 */
package de.calrizo.social.ok.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import de.calrizo.social.ok.AirOkExtension;

public class ReportPaymentFunction extends BaseFunction { 

	@Override
	public FREObject call(FREContext context, FREObject[] args) { 
		super.call(context, args);
		String productId = getStringFromFREObject(args[0]);
		String currencyCode = getStringFromFREObject(args[1]);
		String receiptJson = getStringFromFREObject(args[2]);
		AirOkExtension.context.reportPayment(productId, currencyCode, receiptJson);

		return null;
	}

}
