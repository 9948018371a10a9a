/*
 * Connects ForgotPasswordActivity's annotated fields and handlers to views in its layout, and
 * undoes that in unbind. The constructor finds each view by id under source, casts it to the field
 * type, and assigns it to the target. The phone field and submit button also get listeners that
 * forward to PhoneEditTextOnTouch and submitButtonOnClick. Those two views are kept so unbind can
 * detach the listeners.
 */
package com.fenlazo.finder.android.core;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View phoneNumberView;

  private View submitButtonView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Searches the window's decor view, so it must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.phone_number_edit_text, "field 'mPhoneEditText' and method 'PhoneEditTextOnTouch'");
    target.mPhoneEditText = Utils.castView(view, R.id.phone_number_edit_text, "field 'mPhoneEditText'", TrackedEditText.class);
    phoneNumberView = view;
    // Passes back the activity's return value; false lets the field handle the touch itself.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.PhoneEditTextOnTouch();
      }
    });
    target.mCreateAccountTextView = Utils.findRequiredViewAsType(source, R.id.create_account_text_view, "field 'mCreateAccountTextView'", TrackedTextView.class);
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'submitButtonOnClick'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", TrackedButton.class);
    submitButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling submitButtonOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitButtonOnClick();
      }
    });
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_view, "field 'mProgressView'");
    target.phoneEditTextContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneEditTextContainer'", TextInputLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneEditText = null;
    target.mCreateAccountTextView = null;
    target.mSubmitButton = null;
    target.mProgressView = null;
    target.phoneEditTextContainer = null;
    target.scrollView = null;

    // Detaching the listeners stops the views from calling back into the activity after unbind.
    phoneNumberView.setOnTouchListener(null);
    phoneNumberView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
