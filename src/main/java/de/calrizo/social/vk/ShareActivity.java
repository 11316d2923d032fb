/*
 * Hosts the VK SDK share dialog. onCreate reads the text, link, link title and callback name from
 * the intent, configures the dialog and shows it if none was restored. Each listener outcome sends
 * a JSON result string under callbackName and finishes the activity.
 */
package de.calrizo.social.vk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.vk.sdk.api.VKError;
import com.vk.sdk.dialogs.VKShareDialog;

import java.util.Locale;

public class ShareActivity extends FragmentActivity {

	public static String extraPrefix = "de.calrizo.social.ShareActivity";

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String text        = extras.getString(extraPrefix + ".text");
		String url         = extras.getString(extraPrefix + ".url");
		String urlTitle    = extras.getString(extraPrefix + ".urlTitle");
		final String callbackName = extras.getString(extraPrefix + ".callbackName");

		// After a recreation the fragment manager has restored the dialog: it only needs the listener again.
		VKShareDialog restored = (VKShareDialog) getSupportFragmentManager().findFragmentByTag("VK_SHARE_DIALOG");
		// Text, link and listener are set on both paths, so the restored dialog and a new one
		// behave the same.
		VKShareDialog dialog = restored != null ? restored : new VKShareDialog();
        dialog.setText(text);
        // A null or empty url leaves the post without a link attachment, and urlTitle is then
        // unused.
        if (url != null && url.length() > 0) {
            dialog.setAttachmentLink(urlTitle, url);
        }

        dialog.setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
            @Override
            public void onVkShareComplete(int postId) {
				// Locale.ROOT keeps the id in plain ASCII digits, so postId 42 gives { "result":
				// "E_OK", "postId": 42 }.
				String result = String.format(Locale.ROOT, "{ \"result\": \"E_OK\", \"postId\": %d }", postId);
                sendResult(callbackName, result);
                finish();
            }
            @Override
            public void onVkShareCancel() {
				String result = "{ \"result\": \"E_CANCEL\" }";
                sendResult(callbackName, result);
                finish();
            }
			@Override
			public void onVkShareError(VKError error) {
				String result = "{ \"result\": \"E_ERROR\" }";
				// The error detail is only logged; the caller receives the bare E_ERROR result.
				Log.w("AirVkExtensionContext", "onVkShareError:\n" + error.errorMessage);
				sendResult(callbackName, result);
				finish();
			}
        });
        // Showing the dialog only when nothing was restored avoids a second dialog after
        // recreation.
        if (restored == null) {
            dialog.show(getSupportFragmentManager(), "VK_SHARE_DIALOG");
        }

	}
	
	protected void sendResult(String callbackName, String result) {
		// Without a context, the result is only logged, as in LoginActivity.
		if (AirVkExtension.context != null) {
			AirVkExtension.context.dispatchStatusEventAsync(callbackName, result);
		} else {
			Log.w("AirVkExtension", "context missing: " + result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any activity result closes the activity without sending anything to the caller.
		finish();
	}
	
}
