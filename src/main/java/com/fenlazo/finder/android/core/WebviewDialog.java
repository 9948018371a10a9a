/*
 * Shows either the privacy policy or the terms of service page inside a popup dialog hosted by
 * this activity. onCreate builds a padded white layout holding a progress bar and a hidden
 * WebView, shows the popup, and then loads a configured privacy URL directly or asks
 * AccountManager for the terms URL through tosCallback. When a page finishes, the WebView client
 * reveals the view, hides the progress bar and injects a word-wrap script. Confirming or
 * cancelling the popup finishes the activity.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class WebviewDialog extends BaseLocatorActivity {
	/**
	 * Fixed id given to the progress bar so onPageFinished can find it again through the WebView's
	 * parent.
	 */
	@IdRes
	private final int progressBarId = 1001;
	private RelativeLayout contentLayout;

	/**
	 * Loads the returned terms URL only when it is non-empty and the WebView already exists;
	 * otherwise nothing is loaded and the progress bar stays visible.
	 */
	protected LocatorCallback<String> tosCallback = new LocatorCallback<String>(this) {
		@Override
		public void handleOnSuccess(String data) {
			loadTermsUrl(data);
		}

		public void loadTermsUrl(String mTosUrl) {
			if (!TextUtils.isEmpty(mTosUrl) && webView != null) {
				webView.loadUrl(mTosUrl);
			}
		}
		
		@Override
		public void handleOnFailure(Exception e) {
			// Only logs the failure; the dialog stays open with its progress bar.
			Log.e("failed to load tos: " + e.getMessage(), e);
		}
	};
	
	private WebView webView;
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			view.setVisibility(View.VISIBLE);
			View parent = (View) view.getParent();
			// Relies on the progress bar and WebView sharing contentLayout as parent; a missing id
			// here would throw on the null result.
			parent.findViewById(progressBarId).setVisibility(View.GONE);
			// force text to not stretch past the right side of the screen.
			webView.loadUrl("javascript:(function() { document.body.style.wordWrap='break-word'; })()");

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Mail links go to an external mail app via ACTION_SENDTO, and only if one can handle
			// it; otherwise the tap is ignored.
			if (url.startsWith("mailto:")) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));

				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}
			} else {
				// Every other URL loads in this same WebView, and returning true tells the WebView
				// the load was handled here.
				view.loadUrl(url);
			}
			return true;

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated with a throwaway LinearLayout parent and attach false, so the view is not added
		// there; its params are replaced just below.
		View progressBar = LayoutInflater.from(this).inflate(R.layout.progress_bar, new LinearLayout(this), false);

		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressBarParams);
		progressBar.setId(progressBarId);

		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.setWebViewClient(webViewClient);
		// Stays invisible until onPageFinished, so the progress bar shows during loading.
		webView.setVisibility(View.INVISIBLE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Needed for the javascript: word-wrap snippet run after each page loads.
		webView.getSettings().setJavaScriptEnabled(true);

		int padding = (int) getResources().getDimension(R.dimen.padding_terms_of_service);
		contentLayout = new RelativeLayout(this);
		contentLayout.setPadding(padding, padding, padding, padding);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		contentLayout.setBackgroundResource(android.R.color.white);

		contentLayout.addView(progressBar);
		contentLayout.addView(webView);

		// contentLayout must be fully built before this call, because showPopup hands it to the
		// popup builder.
		showPopup();
		Intent intent = getIntent();
		Boolean isPrivacyLink = false;
		if (intent != null && intent.getExtras() != null) {
			// Only read when extras exist; otherwise the terms of service path is used.
			isPrivacyLink = intent.getBooleanExtra("com.fenlazo.finder.android.core.EXTRA_SHOW_PRIVACY_LINK", false);
		}
		if (isPrivacyLink) {
			webView.loadUrl(Conf.needStr("PRIVACY_POLICY_URL"));

		} else {
			// Asynchronous; the URL arrives later through tosCallback.
			AccountManager.getTermsOfService(tosCallback);
		}

	}

	private void showPopup() {
		CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(this);
		customPopupBuilder.setView(this.contentLayout);
		// OK records a click event, then finishes the activity so it doesn't stay open once its
		// popup is dismissed.
		customPopupBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				getAnalytics().trackEvent(
					Conf.needStr("GA_CATEGORY_CLICKED"),
					Conf.needStr("GA_ACTION_BUTTON_CLICK"),
					Conf.needStr("GA_LABEL_TOS_OK_BUTTON"),
					0L
				);

				finish();
			}
		});
		// Cancelling, as with the back key, finishes the activity as well, without tracking.
		customPopupBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		Dialog dialog = FinderUtils.getDialog(customPopupBuilder);
		dialog.show();
	}

}
