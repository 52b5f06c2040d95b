/*
 * Binds the debug screen: a ScrollView holding the included server picker panel, eight summary
 * text views and twelve action buttons. inflate builds the tree from R.layout.fragment_debug and
 * passes it to bind. bind resolves the included panel first through DebugConfig.bind, then each
 * text view and button in declaration order. Any missing view stops binding with a
 * NullPointerException naming the resource, so a returned binding has all twenty-one fields filled
 * along with its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import fr.belsavel.belsavel.R;

/**
 * Holds a ScrollView root with the debug panel, the app and device summaries and the debug actions.
 */
public final class FragmentDebugBinding {
    /**
     * The root handed to bind, kept private and exposed through getRoot; bind casts it to
     * ScrollView.
     */
    private final ScrollView rootView;

    /**
     * A nested binding built from the included layout, not a view. Its own fields give access to
     * the server label, URL field and buttons.
     */
    public final DebugConfig viewDebugConfig;

    /**
     * This and the seven text views after it are stored as found; bind sets no text on them.
     */
    public final TextView appInfoText;

    public final TextView appSetIdText;

    public final TextView deviceInfoText;

    public final TextView dateFormatsText;

    public final TextView tokenText;

    public final TextView permissionsText;

    public final TextView preferencesText;

    public final TextView flagsText;

    /**
     * This and the eleven buttons after it are stored as found; bind attaches no click listeners
     * to them.
     */
    public final Button floodButton;

    public final Button cleanupButton;

    public final Button crashButton;

    public final Button clearCookiesButton;

    public final Button resetSettingsButton;

    public final Button clearDataStoreButton;

    public final Button syncUserButton;

    public final Button syncDailyUserButton;

    public final Button clearLocalDataButton;

    public final Button dbActivityButton;

    public final Button uxCamToggle;

    public final Button openDialogButton;

    /**
     * Takes the views in the same order bind resolves them, and every argument has already been
     * checked against null.
     */
    private FragmentDebugBinding(ScrollView rootView, DebugConfig viewDebugConfig, TextView appInfoText, TextView appSetIdText, TextView deviceInfoText, TextView dateFormatsText, TextView tokenText, TextView permissionsText, TextView preferencesText, TextView flagsText, Button floodButton, Button cleanupButton, Button crashButton, Button clearCookiesButton, Button resetSettingsButton, Button clearDataStoreButton, Button syncUserButton, Button syncDailyUserButton, Button clearLocalDataButton, Button dbActivityButton, Button uxCamToggle, Button openDialogButton) {
        this.rootView = rootView;
        this.viewDebugConfig = viewDebugConfig;
        this.appInfoText = appInfoText;
        this.appSetIdText = appSetIdText;
        this.deviceInfoText = deviceInfoText;
        this.dateFormatsText = dateFormatsText;
        this.tokenText = tokenText;
        this.permissionsText = permissionsText;
        this.preferencesText = preferencesText;
        this.flagsText = flagsText;
        this.floodButton = floodButton;
        this.cleanupButton = cleanupButton;
        this.crashButton = crashButton;
        this.clearCookiesButton = clearCookiesButton;
        this.resetSettingsButton = resetSettingsButton;
        this.clearDataStoreButton = clearDataStoreButton;
        this.syncUserButton = syncUserButton;
        this.syncDailyUserButton = syncDailyUserButton;
        this.clearLocalDataButton = clearLocalDataButton;
        this.dbActivityButton = dbActivityButton;
        this.uxCamToggle = uxCamToggle;
        this.openDialogButton = openDialogButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true. The view is inflated unattached and
     * added afterwards, so a failing bind then leaves it in parent.
     */
    public static FragmentDebugBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_debug, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDebugBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            // The included panel is resolved first, so a missing or broken panel is reported
            // before any of the text views or buttons are checked.
            id = R.id.view_debug_config;
            View viewDebugConfigView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDebugConfigView == null) {
                break missingId;
            }
            // For a missing view inside the panel, DebugConfig.bind throws its own
            // NullPointerException naming that inner id. Such a failure leaves this method
            // directly and never reaches the shared throw below. DebugConfig.bind also casts the
            // panel root to LinearLayout.
            DebugConfig viewDebugConfig = DebugConfig.bind(viewDebugConfigView);

            id = R.id.app_info_text;
            // The explicit cast lets a null result through to the check below, while a
            // non-TextView under this id throws ClassCastException.
            TextView appInfoText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (appInfoText == null) {
                break missingId;
            }

            id = R.id.app_set_id_text;
            TextView appSetIdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (appSetIdText == null) {
                break missingId;
            }

            id = R.id.device_info_text;
            TextView deviceInfoText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (deviceInfoText == null) {
                break missingId;
            }

            id = R.id.date_formats_text;
            TextView dateFormatsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dateFormatsText == null) {
                break missingId;
            }

            id = R.id.token_text;
            TextView tokenText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tokenText == null) {
                break missingId;
            }

            id = R.id.permissions_text;
            TextView permissionsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (permissionsText == null) {
                break missingId;
            }

            id = R.id.preferences_text;
            TextView preferencesText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (preferencesText == null) {
                break missingId;
            }

            id = R.id.flags_text;
            TextView flagsText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (flagsText == null) {
                break missingId;
            }

            id = R.id.flood_button;
            // Buttons are checked only after all eight text views, so if both a text view and a
            // button are missing, the text view is the one named.
            Button floodButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (floodButton == null) {
                break missingId;
            }

            id = R.id.cleanup_button;
            Button cleanupButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cleanupButton == null) {
                break missingId;
            }

            id = R.id.crash_button;
            Button crashButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (crashButton == null) {
                break missingId;
            }

            id = R.id.clear_cookies_button;
            Button clearCookiesButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clearCookiesButton == null) {
                break missingId;
            }

            id = R.id.reset_settings_button;
            Button resetSettingsButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (resetSettingsButton == null) {
                break missingId;
            }

            id = R.id.clear_data_store_button;
            Button clearDataStoreButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clearDataStoreButton == null) {
                break missingId;
            }

            id = R.id.sync_user_button;
            Button syncUserButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (syncUserButton == null) {
                break missingId;
            }

            id = R.id.sync_daily_user_button;
            Button syncDailyUserButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (syncDailyUserButton == null) {
                break missingId;
            }

            id = R.id.clear_local_data_button;
            Button clearLocalDataButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (clearLocalDataButton == null) {
                break missingId;
            }

            id = R.id.db_activity_button;
            Button dbActivityButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (dbActivityButton == null) {
                break missingId;
            }

            id = R.id.ux_cam_toggle;
            Button uxCamToggle = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (uxCamToggle == null) {
                break missingId;
            }

            id = R.id.open_dialog_button;
            Button openDialogButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (openDialogButton == null) {
                break missingId;
            }

            // The root cast needs the layout's top element to be a ScrollView; otherwise this
            // throws ClassCastException after all lookups succeeded.
            return new FragmentDebugBinding((ScrollView) rootView, viewDebugConfig, appInfoText, appSetIdText, deviceInfoText, dateFormatsText, tokenText, permissionsText, preferencesText, flagsText, floodButton, cleanupButton, crashButton, clearCookiesButton, resetSettingsButton, clearDataStoreButton, syncUserButton, syncDailyUserButton, clearLocalDataButton, dbActivityButton, uxCamToggle, openDialogButton);
        }
        // Reached for any of the twenty-one direct lookups, with id holding the one that failed.
        // Example: view_debug_config and all text views present but cleanup_button missing gives a
        // message naming cleanup_button. flood_button was found, and the later buttons are never
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
