/*
 * Runs the VK SDK login in its own activity. onCreate starts the login with the scope from the
 * intent. onActivityResult turns the outcome into a status event coded AUTH_SUCCESS,
 * AUTH_CANCELLED or AUTH_FAILED, and then the activity finishes. Events go through the static
 * AirVkExtension.context and are only logged when it is null.
 */
package de.calrizo.social.vk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

public class LoginActivity extends Activity {

	public static String extraPrefix = "de.calrizo.social.LoginActivity";

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("LoginActivity", "onCreate");
		
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String[] scope = extras.getStringArray(extraPrefix + ".scope");

		// The flag set in onSaveInstanceState marks a recreation, so a login already under way is
		// not started a second time.
		boolean resumed = savedInstanceState != null && savedInstanceState.getBoolean("loginInProgress");
		if (!resumed) {
			VKSdk.login(this, scope);
		}		
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	Log.i("LoginActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("loginInProgress", true);
    }	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("LoginActivity", "onActivityResult"); 
		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is reported directly, without passing it to the SDK.
		if (resultCode == Activity.RESULT_CANCELED) {
			sendResult("AUTH_CANCELLED", "");
		} else {

            VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
                @Override
                public void onResult(VKAccessToken res) {
                    sendResult("AUTH_SUCCESS", "");
                }
                @Override
                public void onError(VKError error) {
                    // -102: the user cancelled the login
                    final String errorCode = error!=null&&error.errorCode==VKError.VK_CANCELED?"CANCELLED":"";
                    sendResult("AUTH_FAILED", errorCode);
                }
            });
		}

		// Finishes on every path, after the result has been handed to the SDK.
		finish();
		
	}	

	/**
	 * The status travels as the event code and the error detail as the event level.
	 */
	protected void sendResult(String status, String error) {
    	if (AirVkExtension.context != null) {
    		AirVkExtension.context.dispatchStatusEventAsync(status, error);
    	} else {
    		Log.w("AirVkExtension", "context missing, using intent");
    	}		
	}
	
}
