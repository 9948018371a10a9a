/*
 * Adds nothing of its own; every behavior comes from BaseAddAssetsActivity.
 */
package com.fenlazo.finder.android.core;

public class AddAssetsActivity extends BaseAddAssetsActivity {

}
