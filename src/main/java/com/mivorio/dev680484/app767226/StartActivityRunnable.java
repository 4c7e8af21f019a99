/*
 * Launches an activity later: it holds a context and an intent, and calls startActivity when run,
 * for code that takes a Runnable.
 */
package com.mivorio.dev680484.app767226;

import android.content.Context;
import android.content.Intent;

public final class StartActivityRunnable implements Runnable {

	public StartActivityRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void run() {
		context.startActivity(intent);
	}

	private final Context context;
	private final Intent intent;
}
