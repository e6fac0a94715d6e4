/*
 * Tracks activities in a stack of weak references, newest at the head, plus a map from a
 * caller-chosen key to one activity. pushHashMap registers an activity under a key and also stacks
 * it; finishActivity(key) removes it from both and finishes it. All public methods synchronize on
 * the single instance, and pushHashMap's inner call to pushOneActivity reenters the same lock.
 */
package com.cykjlibrary.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Keeps the opened activities (weakly, so a finished one can be collected) in a stack, and some
 * of them under a name, so that a later screen can finish them.
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;
    private final LinkedList<WeakReference<Activity>> stack = new LinkedList<>();
    private final Map<String, WeakReference<Activity>> named = new HashMap<>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * While scanning, it drops entries whose activity was collected or is finishing. It stops at
     * an entry for the same activity, compared by identity, so an activity is stacked only once.
     */
    public synchronized void pushOneActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        stack.push(new WeakReference<>(activity));
    }

    public synchronized void pushHashMap(String key, Activity activity) {
        named.put(key, new WeakReference<>(activity));
        pushOneActivity(activity);
    }

    public synchronized void finishActivity(String key) {
        WeakReference<Activity> ref = named.remove(key);
        Activity activity = ref == null ? null : ref.get();
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = stack.iterator();
        while (it.hasNext()) {
            if (it.next().get() == activity) {
                it.remove();
            }
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
