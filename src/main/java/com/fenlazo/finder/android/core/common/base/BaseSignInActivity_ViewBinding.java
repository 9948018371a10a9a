/*
 * Fills BaseSignInActivity's sign-in form fields from a view tree and nulls them again on unbind.
 * The one-argument constructor searches the whole window through its decor view, and the
 * two-argument one searches the given view. Each lookup is optional, so a layout without one of
 * these ids leaves that field null, and subclasses must check for null before using it.
 */
package com.fenlazo.finder.android.core.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

/**
 * Binds the sign-in form of BaseSignInActivity; every view is optional.
 */
public class BaseSignInActivity_ViewBinding implements Unbinder {
  private BaseSignInActivity target;

  @UiThread
  public BaseSignInActivity_ViewBinding(BaseSignInActivity target) {
    // The decor view contains the content view, so this finds every id set through setContentView;
    // it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSignInActivity_ViewBinding(BaseSignInActivity target, View source) {
    this.target = target;

    target.phoneEditText = Utils.findOptionalViewAsType(source, R.id.phone_edit_text, "field 'phoneEditText'", TrackedEditText.class);
    target.passwordEditText = Utils.findOptionalViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", TrackedEditText.class);
    target.submitButton = Utils.findOptionalViewAsType(source, R.id.submit_button, "field 'submitButton'", TrackedButton.class);
    target.forgotPasswordTextView = Utils.findOptionalViewAsType(source, R.id.forgot_password_text_view, "field 'forgotPasswordTextView'", TrackedTextView.class);
    target.createAccountTextView = Utils.findOptionalViewAsType(source, R.id.create_account_text_view, "field 'createAccountTextView'", TrackedTextView.class);
    // These two fields are plain Views, so findViewById alone is enough; a missing id gives null
    // here as well.
    target.splashView = source.findViewById(R.id.splash_screen);
    target.progressBarLayout = source.findViewById(R.id.sign_in_loading);
    target.phoneContainer = Utils.findOptionalViewAsType(source, R.id.phone_container, "field 'phoneContainer'", TextInputLayout.class);
    target.passwordContainer = Utils.findOptionalViewAsType(source, R.id.password_container, "field 'passwordContainer'", TextInputLayout.class);
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSignInActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the screen's references to its views, so they are not used after
    // unbinding.
    target.phoneEditText = null;
    target.passwordEditText = null;
    target.submitButton = null;
    target.forgotPasswordTextView = null;
    target.createAccountTextView = null;
    target.splashView = null;
    target.progressBarLayout = null;
    target.phoneContainer = null;
    target.passwordContainer = null;
    target.scrollView = null;
  }
}
