/*
 * Handler subclass that only stores the context passed to its constructor.
 */
package com.torviria.russia.widget.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
