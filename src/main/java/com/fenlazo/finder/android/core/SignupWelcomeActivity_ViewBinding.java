/*
 * Butter Knife binding for SignupWelcomeActivity: it sets the two text views on top of the base
 * class's bindings and clears them again on unbind.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.WMTextView;

public class SignupWelcomeActivity_ViewBinding extends BaseSignupWelcomeActivity_ViewBinding {
  private SignupWelcomeActivity target;

  @UiThread
  public SignupWelcomeActivity_ViewBinding(SignupWelcomeActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignupWelcomeActivity_ViewBinding(SignupWelcomeActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type; the quoted name
    // appears in that error.
    target.privacyPolicyTermsText = Utils.findRequiredViewAsType(source, R.id.privacy_policy_and_terms, "field 'privacyPolicyTermsText'", WMTextView.class);
    target.textMessageText = Utils.findRequiredViewAsType(source, R.id.signup_welcome_text_message_copy, "field 'textMessageText'", WMTextView.class);
  }

  @Override
  public void unbind() {
    SignupWelcomeActivity target = this.target;
    // A second unbind fails fast instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyPolicyTermsText = null;
    target.textMessageText = null;

    // The subclass clears its own fields first, then lets the base class clear its fields.
    super.unbind();
  }
}
