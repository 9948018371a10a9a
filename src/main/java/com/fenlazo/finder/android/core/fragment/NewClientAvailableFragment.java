/*
 * Shows an app-upgrade dialog whose title and buttons depend on a MessageBehavior, which
 * newInstance passes in through the arguments Bundle. onCreateDialog reads the behavior, sends a
 * view event and stores the current date as the last time an upgrade alert was shown. It then
 * inflates and binds the layout and sets the title and button visibility for that behavior. Each
 * button dismisses the dialog and then calls back the host activity if it implements
 * NewClientAvailableFragmentListener. The later and close buttons also send a dismiss event, and
 * the upgrade button opens the Play Store instead.
 */
package com.fenlazo.finder.android.core.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.model.MessageBehavior;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;

import java.util.Date;

public class NewClientAvailableFragment extends RoundCornerDialogFragment {

    @BindView(R.id.upgrade)
    protected TrackedButton upgradeButton;
    @BindView(R.id.upgrade_later)
    protected TrackedButton laterButton;
    @BindView(R.id.upgrade_message)
    protected WMTextView upgradeMessage;
    @BindView(R.id.upgrade_now_text)
    protected WMTextView upgradeNowText;
    @BindView(R.id.upgrade_client_close)
    protected ImageButton closeButton;

    /**
     * The host activity implements this to learn that one of the three buttons was pressed.
     * Because the fragment checks with instanceof, implementing it is optional.
     */
    public interface NewClientAvailableFragmentListener {

        void onUpgradeDialogClick();
    }

    /**
     * Create new instance of fragment
     *
     * @param msg     - client upgrade message
     * @param msgType - {@link MessageBehavior}
     */
    public static NewClientAvailableFragment newInstance(@NonNull String msg, @NonNull MessageBehavior msgType) {
        NewClientAvailableFragment fragment = new NewClientAvailableFragment();
        Bundle extras = new Bundle();
        // Both values are stored as fragment arguments and are read back in onCreateDialog under
        // these same keys.
        extras.putString("EXTRA_LIVE_CONFIG_MSG", msg);
        extras.putSerializable("EXTRA_LIVE_CONFIG_BEHAVIOR", msgType);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {

        // This relies on newInstance having stored a non-null behavior, because name() and the
        // switch below dereference it.
        MessageBehavior behavior = (MessageBehavior) getArguments().getSerializable("EXTRA_LIVE_CONFIG_BEHAVIOR");
        AlertDialog.Builder builder = FinderUtils.getCustomPopupBuilder(getActivity());
        AmplitudeTrackerFactory.getInstance()
                               .getAppUpgradeViewTrackerBuilder()
                               .type(behavior.name())
                               .send();

        //update the last date of upgrade dialog display.
        LocatorSharedPreferences.putGengeralUpgradeMessageAlertDate(getActivity(), new Date());

        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.new_client_available, null);
        // Binding fills the five view fields and click handlers, and the code below uses those
        // fields, so it must run first.
        ButterKnife.bind(this, view);

        // Each of the three named behaviors sets its own title string, and any other value keeps
        // the layout's default title.
        switch (behavior) {
            case INFO:
                upgradeNowText.setText(getContext().getString(R.string.title_informative_upgrade));
                break;
            case SUGGESTED_UPGRADE:
                upgradeNowText.setText(getContext().getString(R.string.title_suggestive_upgrade));
                break;
            case FORCED_UPGRADE:
                upgradeNowText.setText(getContext().getString(R.string.title_blocking_upgrade));
                break;
            default:
                break;
        }
        upgradeMessage.setText((String) getArguments().getSerializable("EXTRA_LIVE_CONFIG_MSG"));

        //on info message show only ok button.
        if (behavior == MessageBehavior.INFO) {
            // The later button is reused as the ok button with new colours, and a click on it
            // still runs later(), so a dismiss event is sent.
            laterButton.setText(getContext().getString(R.string.ok));
            laterButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.carrier_color));
            laterButton.setTextColor(ContextCompat.getColor(getContext(), R.color.upgrade_later_text));
            upgradeButton.setVisibility(View.GONE);
        }

        // The result per behavior: INFO shows only the ok button, SUGGESTED_UPGRADE shows upgrade,
        // later and close, and FORCED_UPGRADE leaves upgrade as the only button.
        if (behavior == MessageBehavior.FORCED_UPGRADE) {
            laterButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }

        // This applies to every behavior and blocks closing by back press or outside touch, so the
        // dialog closes only through its buttons.
        setCancelable(false);

        builder.setView(view);
        return builder.create();
    }

    @OnClick(R.id.upgrade_later)
    public void later() {
        // The dismiss event is sent first, then the dialog is dismissed, then the host is
        // notified.
        trackDismiss();
        getDialog().dismiss();
        notifyUpgradeListener();
    }

    @OnClick(R.id.upgrade)
    public void upgrade() {
        // Unlike later and closeOnClick, this path sends no dismiss event.
        getDialog().dismiss();
        FinderUtils.launchGooglePlayStore(getContext());
        notifyUpgradeListener();
    }

    @OnClick(R.id.upgrade_client_close)
    public void closeOnClick() {
        trackDismiss();
        getDialog().dismiss();
        notifyUpgradeListener();
    }



    private void trackDismiss() {
        AmplitudeTrackerFactory.getInstance()
                               .getAppUpgradeDismissTrackerBuilder()
                               .send();
    }

    private void notifyUpgradeListener() {
        // instanceof is false for a null activity or for one without the listener, and in both
        // cases the callback is skipped.
        if (getActivity() instanceof NewClientAvailableFragmentListener) {
            ((NewClientAvailableFragmentListener) getActivity()).onUpgradeDialogClick();
        }
    }
}
