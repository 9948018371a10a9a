package com.fenlazo.util.android.api;

import java.lang.ref.WeakReference;

// this is intended to be used when the result the task is to return is derived directly from an intermediary API call
// the subclass overrides constructor with types, super() passing the downstream callback, and then the success function object

public abstract class DerivedCallback<OriginalResult, DerivedResult> extends Callback<OriginalResult> {

    protected WeakReference<Callback<DerivedResult>> callback = null;

    /**
     * Only the downstream callback is held weakly. The wrapper itself asks to be held strongly so
     * it survives until the result is derived.
     */
    public DerivedCallback(Callback<DerivedResult> wrappedCallback) {
        super();
        callback = new WeakReference<Callback<DerivedResult>>(wrappedCallback);
    }

    /**
     * The failure is forwarded only while the downstream callback is still reachable.
     */
    public void failure(Exception e) {
        if(callback.get() != null) {
           callback.get().failure(e);
        }
    }

    public boolean referenceWeakly() {
        return false;
    }

    public abstract void success(OriginalResult result);

}
