/*
 * Process-wide startup initializer registry. getInstance lazily builds one shared instance.
 * discoverAndInitialize picks Initializer classes out of a metadata bundle and runs each one
 * through doInitialize. doInitialize creates dependencies depth-first before the class itself and
 * caches every result by class, so each initializer is created at most once per instance.
 */
package app.startup;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import app.dralanor.minotix.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.core.os.TraceCompat;

public final class AppInitializer {

    /**
     * Volatile so that the double-checked read in getInstance sees a fully built instance.
     */
    public static volatile AppInitializer instance;
    public static final Object LOCK = new Object();
    /**
     * Initializer classes found in bundles; it only grows, so a later call runs earlier finds
     * again, which the cache then returns.
     */
    public final HashSet discovered;
    /**
     * Maps each initializer class to the object its create returned.
     */
    public final HashMap initialized;
    public final Context appContext;

    public AppInitializer(Context context) {
        // Holding the application context, not the caller's context, keeps the shared instance
        // from pinning a short-lived activity.
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet();
        this.initialized = new HashMap();
    }

    /**
     * Only the first caller's context is used; later calls return the same instance and ignore
     * their argument.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle bundle) {

        // A bundle entry counts as an initializer only when its value equals this resource string;
        // its key is taken as the class name.
        String string = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                for (String str : bundle.keySet()) {
                    if (string.equals(bundle.getString(str, null))) {
                        // A key naming no loadable class ends discovery with a StartupException
                        // wrapping ClassNotFoundException.
                        Class<?> cls = Class.forName(str);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.discovered.add(cls);
                        }
                    }
                }
                // One path set is shared across the whole loop, and each create removes its class
                // from the set again, so the set is empty between top-level calls.
                Iterator<Class<?>> it = discovered.iterator();
                while (it.hasNext()) {
                    doInitialize(it.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * hashSet holds the classes being created on the current path. Meeting one again means a
     * dependency cycle, e.g. A needs B and B needs A. Calls are serialised on this instance, so
     * two threads never create the same initializer or change the map together.
     */
    public final synchronized Object doInitialize(Class<?> cls, HashSet<Class<?>> hashSet) {
        boolean traceEnabled = TraceCompat.isEnabled();
        try {
            if (traceEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B on A. doInitialize(A) adds A to the path, recurses
            // into B, B lists A, and A is found in the path.
            if (hashSet.contains(cls)) {
                String format = String.format("Cannot initialize %s. Cycle detected.", new Object[]{cls.getName()});
                throw new IllegalStateException(format);
            }

            // A class already in the cache skips creation and falls through to the cached return.
            if (!this.initialized.containsKey(cls)) {

                hashSet.add(cls);

                try {
                    Initializer initializer = (Initializer) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);

                    // Dependencies are created first, so create below can assume they exist.
                    List list = initializer.dependencies();
                    if (!list.isEmpty()) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Class<?> next = (Class<?>) it.next();
                            if (!this.initialized.containsKey(next)) {
                                // A failure in a dependency, including a detected cycle, reaches
                                // the catch below and is rethrown wrapped in StartupException.
                                doInitialize(next, hashSet);
                            }
                        }
                    }
                    Object create = initializer.create(this.appContext);
                    // Removed from the path only after create succeeds, then cached so later
                    // requests return the same object.
                    hashSet.remove(cls);
                    this.initialized.put(cls, create);
                    return create;
                } catch (Throwable e) {
                    throw new StartupException(e);
                }
            }
            return this.initialized.get(cls);
        } finally {
            Trace.endSection();
        }
    }
}
