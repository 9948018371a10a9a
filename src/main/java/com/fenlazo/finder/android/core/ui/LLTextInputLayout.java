/*
 * Adds an optional helper text line under the TextInputLayout's edit text that never shows
 * together with the error display: enabling one turns the other off, and turning the error off
 * brings back any stored helper text. The helper view is created with the configured appearance,
 * font and color when helper text is enabled, and is removed when it is disabled. setHelperText
 * enables it for the first non-empty text and fades the text in, or fades it out over 200 ms when
 * the text is cleared. The helper text and its color may also come from XML attributes.
 */
package com.fenlazo.finder.android.core.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;

import com.fenlazo.finder.android.core.R;

public class LLTextInputLayout extends TextInputLayout {

  static final Interpolator interpolator = new FastOutSlowInInterpolator();
  protected WMTextView helperView;
  protected boolean helperTextEnabled = false;
  protected boolean errorEnabled = false;
  /**
   * Read only when the helper view is created, so changing this or the color later affects the
   * next view created, not the current one.
   */
  protected int  helperTextAppearance = R.style.HelperTextAppearance;
  protected ColorStateList helperTextColor;
  protected CharSequence helperText;

  public LLTextInputLayout(Context context) {
    super(context);
  }

  public LLTextInputLayout(Context context, AttributeSet attrs) {

    super(context, attrs);

    // Styleable entries are read by index: 0 is the helper text and 1 is its color.
    TypedArray a = getContext().obtainStyledAttributes(attrs,
        R.styleable.LLTextInputLayout, 0, 0);

    try {
      helperTextColor = a.getColorStateList(1);
      helperText = a.getText(0);
    } finally {
      a.recycle();
    }
  }

  public int getHelperTextAppearance() {
    return helperTextAppearance;
  }

  public void setHelperTextAppearance(int helperTextAppearance) {
    this.helperTextAppearance = helperTextAppearance;
  }

  public void setHelperTextColor(ColorStateList helperTextColor) {
    this.helperTextColor = helperTextColor;
  }

  public void setHelperTextEnabled(boolean enabled) {
    if (this.helperTextEnabled != enabled) {
      // Error and helper text exclude each other, so the error display is switched off first.
      if (enabled && errorEnabled) {
        setErrorEnabled(false);
      }
      if (this.helperTextEnabled != enabled) {
        if (enabled) {
          helperView = new WMTextView(getContext());
          helperView.setTextAppearance(getContext(),
                  helperTextAppearance);
          helperView.setFont(getResources().getString(R.string.font_name_light));
          if (helperTextColor != null) {
            helperView.setTextColor(helperTextColor);
          }
          helperView.setText(helperText);
          helperView.setVisibility(View.VISIBLE);
          addView(helperView);
          if (helperView != null) {
            // Matches the edit text's start and end padding so the helper text lines up with the
            // typed text; an edit text must already be present, because its padding is read
            // without a null check.
            ViewCompat.setPaddingRelative(helperView,
                ViewCompat.getPaddingStart(getEditText()),
                0, ViewCompat.getPaddingEnd(getEditText()),
                    getEditText().getPaddingBottom());
          }
        } else {
          removeView(helperView);
          helperView = null;
        }
        this.helperTextEnabled = enabled;
      }
    }
  }

    public void setHelperText(CharSequence helperText) {
        this.helperText = helperText;
        // While helper text is disabled, empty text is only stored; non-empty text creates the
        // helper view.
        if (!helperTextEnabled) {
            if (TextUtils.isEmpty(this.helperText)) {
                return;
            } else {
                setHelperTextEnabled(true);
            }
        }

        if (!TextUtils.isEmpty(this.helperText)) {
            helperView.setText(this.helperText);
            helperView.setVisibility(View.VISIBLE);
            // Starts fully transparent and fades to opaque over 200 ms.
            ViewCompat.setAlpha(helperView, 0.0f);
            ViewCompat.animate(helperView).alpha(1.0f).setDuration(200L).setInterpolator(interpolator)
                .setListener(null).start();

        } else if (helperView.getVisibility() == View.VISIBLE) {
            // Cleared text fades out, after which the view is emptied and made INVISIBLE, so it
            // keeps its space in the layout.
            ViewCompat.animate(helperView).alpha(0.0f).setDuration(200L).setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    public void onAnimationEnd(View view) {
                        ((WMTextView) view).setText(null);

                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
        }
        sendAccessibilityEvent(
            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
    }

  @Override
  public void setErrorEnabled(boolean enabled) {
    if (this.errorEnabled != enabled) {
      // The flag is updated before the nested calls so that re-enabling helper text below sees the
      // error as off and does not call back into this method.
      this.errorEnabled = enabled;
      if (enabled && helperTextEnabled) {
        setHelperTextEnabled(false);
      }

      super.setErrorEnabled(enabled);

      // Turning the error off shows the stored helper text again.
      if(!enabled && !TextUtils.isEmpty(helperText)) {
        setHelperText(helperText);
      }
    }
  }

}
