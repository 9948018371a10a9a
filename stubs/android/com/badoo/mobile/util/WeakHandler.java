// Stand-in for android-weak-handler (com.badoo.mobile.util.WeakHandler), not served.
package com.badoo.mobile.util;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts runnables to a Handler of the current thread, which sees only weak wrappers: the runnables
 * themselves are held by this WeakHandler, so once it is gone (with the activity holding it) a
 * pending runnable no longer keeps anything alive, and runs only if something else still holds it.
 */
public class WeakHandler {
    private final Handler handler = new Handler();
    private final List<Runnable> pending = new ArrayList<>();

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        synchronized (pending) {
            pending.add(runnable);
        }
        return handler.postDelayed(new WeakRunnable(this, runnable), delayMillis);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> runnable;

        WeakRunnable(WeakHandler owner, Runnable runnable) {
            this.owner = new WeakReference<>(owner);
            this.runnable = new WeakReference<>(runnable);
        }

        @Override
        public void run() {
            WeakHandler handler = owner.get();
            Runnable target = runnable.get();
            if (handler != null) {
                synchronized (handler.pending) {
                    handler.pending.remove(target);
                }
            }
            if (target != null) {
                target.run();
            }
        }
    }
}
