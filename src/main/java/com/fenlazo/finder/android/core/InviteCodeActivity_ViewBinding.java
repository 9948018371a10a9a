/*
 * Binds InviteCodeActivity's views and submit button. The constructor fills the five bound fields
 * from the given root and connects submit_code to submitCode through a debouncing listener. unbind
 * runs once, clearing the fields and the listener, and a second call throws.
 */
package com.fenlazo.finder.android.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlazo.finder.android.core.ui.LLTextInputLayout;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  private View submitCodeView;

  @UiThread
  public InviteCodeActivity_ViewBinding(InviteCodeActivity target) {
    // The root defaults to the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // This lookup returns null instead of throwing when the layout has no scrollview, which
    // matches the @Nullable field.
    target.scrollView = Utils.findOptionalViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    // Required lookups throw if the id is missing or if the view is not of the given class.
    target.inviteCodeEditText = Utils.findRequiredViewAsType(source, R.id.phone_number_edit_text, "field 'inviteCodeEditText'", TrackedEditText.class);
    target.inviteCodeEditTextContainer = Utils.findRequiredViewAsType(source, R.id.temp_code_edit_text_container, "field 'inviteCodeEditTextContainer'", LLTextInputLayout.class);
    target.mResendInviteCodeTxt = Utils.findRequiredViewAsType(source, R.id.resend_invite_code, "field 'mResendInviteCodeTxt'", TrackedTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The description names the target method, so a missing button produces a clear bind error.
    view = Utils.findRequiredView(source, R.id.submit_code, "method 'submitCode'");
    submitCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.inviteCodeEditText = null;
    target.inviteCodeEditTextContainer = null;
    target.mResendInviteCodeTxt = null;
    target.progressBar = null;

    // Detaching the listener also drops the reference to the activity held by the anonymous class.
    submitCodeView.setOnClickListener(null);
    submitCodeView = null;
  }
}
