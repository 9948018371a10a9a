/*
 * Adds nothing of its own; all behavior comes from BaseCreateAccountActivity.
 */
package com.fenlazo.finder.android.core;

public class CreateAccountActivity extends BaseCreateAccountActivity {

}
