// Stand-in for the Optimizely classic Android SDK (com.optimizely.Variable), not served: no experiments run, so a live variable answers its default.
package com.optimizely.Variable;

public class LiveVariable<T> {
    private final T defaultValue;

    public LiveVariable(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T get() {
        return defaultValue;
    }
}
