// Stand-in for the AIR runtime's Java API (com.adobe.fre), which no registry serves: the host gives a
// context its activity, and keeps the status events that the context dispatches for the host to read.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FREContext {

	/** Each status event dispatched so far, as { code, level }. */
	public final List<String[]> events = new CopyOnWriteArrayList<String[]>();
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * In this stub the event is stored at once on the calling thread; the AIR runtime queues it
	 * for ActionScript and keeps no list.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		Log.i("FREContext", "status event " + code + ": " + level);
		events.add(new String[] { code, level });
	}

	/** The id of a resource named "type.name", such as "string.vk_send", in the activity's resources. */
	public int getResourceId(String name) {
		int dot = name.indexOf('.');
		return activity.getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot), activity.getPackageName());
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();
}
