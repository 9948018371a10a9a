package com.fenlazo.finder.android.core.mock;

import com.fenlazo.finder.android.core.util.OptimizelyWrapper;

/**
 * The OptimizelyWrapper of the mock build flavour; it keeps the wrapper's defaults.
 */
public class MockOptimizelyWrapper extends OptimizelyWrapper {
}
