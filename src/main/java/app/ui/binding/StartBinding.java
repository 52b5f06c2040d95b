/*
 * Binds the start layout's views to fields in one pass. inflate creates the tree, then bind looks
 * up sixteen views by id in a fixed order and wraps the one under view_debug_config in its own
 * binding through DebugConfig.bind. Any missing id stops the lookups and throws a
 * NullPointerException naming that id, so no StartBinding is built with a missing view. Callers
 * show getRoot() and reach each view through the public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.belsavel.belsavel.R;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelSecondaryButton;

/**
 * Holds the start screen: intro animation views, sign-in buttons and the language button.
 */
public final class StartBinding {
    /**
     * Typed FrameLayout because bind casts the root it is given; any other root type throws
     * ClassCastException there.
     */
    private final FrameLayout rootView;

    public final FrameLayout backgroundLayout;

    public final View backgroundTerritory;

    public final FrameLayout logoLayout;

    public final ImageView animatedLogo;

    public final ImageView logoTerritoryImageView;

    public final View slideView;

    public final View slideOutView;

    public final View slideInView;

    public final LinearLayout contentLayout;

    public final TextView helpText;

    public final LinearLayout ssoButtonsContainer;

    public final BelsavelPrimaryButton loginButton;

    public final BelsavelSecondaryButton signUpButton;

    public final LinearLayout poweredByLayout;

    public final Button changeLanguageButton;

    /**
     * Not a view itself: it holds whatever DebugConfig.bind returned for the view found under
     * R.id.view_debug_config.
     */
    public final DebugConfig viewDebugConfig;

    /**
     * Arguments are positional, so the order in bind's call must match this list. Several
     * neighbours share a type (four plain Views, two ImageViews, three LinearLayouts, two
     * FrameLayouts), so swapping two of them still compiles but binds the wrong view without any
     * error.
     */
    private StartBinding(FrameLayout rootView, FrameLayout backgroundLayout, View backgroundTerritory, FrameLayout logoLayout, ImageView animatedLogo, ImageView logoTerritoryImageView, View slideView, View slideOutView, View slideInView, LinearLayout contentLayout, TextView helpText, LinearLayout ssoButtonsContainer, BelsavelPrimaryButton loginButton, BelsavelSecondaryButton signUpButton, LinearLayout poweredByLayout, Button changeLanguageButton, DebugConfig viewDebugConfig) {
        this.rootView = rootView;
        this.backgroundLayout = backgroundLayout;
        this.backgroundTerritory = backgroundTerritory;
        this.logoLayout = logoLayout;
        this.animatedLogo = animatedLogo;
        this.logoTerritoryImageView = logoTerritoryImageView;
        this.slideView = slideView;
        this.slideOutView = slideOutView;
        this.slideInView = slideInView;
        this.contentLayout = contentLayout;
        this.helpText = helpText;
        this.ssoButtonsContainer = ssoButtonsContainer;
        this.loginButton = loginButton;
        this.signUpButton = signUpButton;
        this.poweredByLayout = poweredByLayout;
        this.changeLanguageButton = changeLanguageButton;
        this.viewDebugConfig = viewDebugConfig;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static StartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the layout's own root for bind, and parent
        // only provides layout parameters. addView then attaches it on request and throws if
        // parent is null.
        View root = inflater.inflate(R.layout.start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StartBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // Each failed lookup breaks out of this labeled block and skips the return, landing on the
        // throw with id still set to the failing id. The block always ends in return, so control
        // never falls through to the throw on success.
        missingId: {
            id = R.id.background_layout;
            FrameLayout backgroundLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backgroundLayout == null) {
                break missingId;
            }

            id = R.id.background_territory;
            // Typed only as View, so any widget under this id is accepted; the three slide views
            // below work the same way.
            View backgroundTerritory = (View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (backgroundTerritory == null) {
                break missingId;
            }

            id = R.id.logo_layout;
            FrameLayout logoLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (logoLayout == null) {
                break missingId;
            }

            id = R.id.animated_logo;
            ImageView animatedLogo = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (animatedLogo == null) {
                break missingId;
            }

            id = R.id.logo_territory_image_view;
            ImageView logoTerritoryImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (logoTerritoryImageView == null) {
                break missingId;
            }

            id = R.id.slide_view;
            View slideView = (View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (slideView == null) {
                break missingId;
            }

            id = R.id.slide_out_view;
            View slideOutView = (View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (slideOutView == null) {
                break missingId;
            }

            id = R.id.slide_in_view;
            View slideInView = (View) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (slideInView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.help_text;
            TextView helpText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = R.id.sso_buttons_container;
            LinearLayout ssoButtonsContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ssoButtonsContainer == null) {
                break missingId;
            }

            id = R.id.login_button;
            BelsavelPrimaryButton loginButton = (BelsavelPrimaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.sign_up_button;
            BelsavelSecondaryButton signUpButton = (BelsavelSecondaryButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (signUpButton == null) {
                break missingId;
            }

            id = R.id.powered_by_layout;
            LinearLayout poweredByLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (poweredByLayout == null) {
                break missingId;
            }

            id = R.id.change_language_button;
            Button changeLanguageButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (changeLanguageButton == null) {
                break missingId;
            }

            // Only the presence of the included view is checked here, so a missing include is
            // reported as view_debug_config. Failures among its own children would come from
            // DebugConfig.bind instead.
            id = R.id.view_debug_config;
            View viewDebugConfigView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDebugConfigView == null) {
                break missingId;
            }
            DebugConfig viewDebugConfig = DebugConfig.bind(viewDebugConfigView);

            // The root is cast only after every lookup has succeeded, so a missing child is
            // reported before a wrong root type.
            return new StartBinding((FrameLayout) rootView, backgroundLayout, backgroundTerritory, logoLayout, animatedLogo, logoTerritoryImageView, slideView, slideOutView, slideInView, contentLayout, helpText, ssoButtonsContainer, loginButton, signUpButton, poweredByLayout, changeLanguageButton, viewDebugConfig);
        }
        // Only the first miss in lookup order is reported; if login_button and
        // change_language_button are both absent, the message names login_button alone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
