/*
 * A process-wide singleton list of weak references to activities: callers register with
 * putActivity, and removeActivity or closeAllActivity finish them, so PayWebActivity can close
 * several payment screens at once after a payment.
 */
package com.torviria.russia.util.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the registered activities (weakly, since none unregisters itself) so they can be closed
 * together.
 */
public class ActivityTaskManager {
    private static final ActivityTaskManager instance = new ActivityTaskManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityTaskManager getInstance() {
        return instance;
    }

    public void putActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes and drops every registered activity of the class.
     */
    public void removeActivity(Class<?> cls) {
        // Iterator.remove lets entries be dropped during the walk; references to activities
        // already gone are pruned as well.
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            // An exact class match: an instance of a subclass of cls is not finished.
            if (activity == null || activity.getClass() == cls) {
                it.remove();
                if (activity != null) activity.finish();
            }
        }
    }

    public void closeAllActivity() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) activity.finish();
        }
        // Also clears entries whose activity was already gone.
        activities.clear();
    }
}
