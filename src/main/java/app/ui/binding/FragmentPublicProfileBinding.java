/*
 * Binds the public profile screen: a ScrollView root with thirty-four required child views
 * covering picture, name, age, gender, announcement, rating, company, interest, labels,
 * verifications, preferences, vehicle, air quality and activity details. inflate builds
 * R.layout.fragment_public_profile and hands its root to bind. bind runs its lookups inside a
 * labelled block: each step stores the id, searches for it, and breaks out of the block on null.
 * Only a full run reaches the return, and every early exit falls through to the code that reports
 * the last stored id. The constructor is private and each field is final, so a binding exists only
 * with all thirty-four views in place.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import fr.belsavel.belsavel.R;

/**
 * Holds a ScrollView root with the public profile: identity, company, labels, verifications, preferences, vehicle and activity.
 */
public final class FragmentPublicProfileBinding {
    /**
     * Reached only through getRoot; it is the view passed to bind, cast to ScrollView after all
     * its children are found.
     */
    private final ScrollView rootView;

    /**
     * Picture, name, age, and gender as both icon and text are all required, so the layout must
     * define each of them whatever data a profile holds.
     */
    public final ImageView pictureImageView;

    public final TextView nameTextView;

    public final TextView ageTextView;

    public final ImageView genderImageView;

    public final TextView genderTextView;

    public final TextView announceTextView;

    /**
     * The container and the count are separate required lookups; the count is found from the root
     * directly, not by searching inside ratingLayout.
     */
    public final LinearLayout ratingLayout;

    public final TextView ratingsCountTextView;

    /**
     * Company icon, name and verification status are three independent lookups, each of which can
     * stop bind on its own.
     */
    public final ImageView companyImageView;

    public final TextView companyTextView;

    public final TextView companyVerificationTextView;

    public final TextView interestTextView;

    /**
     * Only this container is required; no child views inside it are bound here.
     */
    public final LinearLayout labelsLayout;

    /**
     * Bound alongside the phone, Facebook and Google verification texts that follow; the container
     * and each text are separate required lookups.
     */
    public final LinearLayout verificationsLayout;

    public final TextView phoneVerificationTextView;

    public final TextView facebookVerificationTextView;

    public final TextView googleVerificationTextView;

    /**
     * Bound with the ambiance, smoking and discussion texts that follow, each required on its own.
     */
    public final LinearLayout preferencesLayout;

    public final TextView ambianceTextView;

    public final TextView smokingTextView;

    public final TextView discussionTextView;

    /**
     * Two vehicle containers are bound, the section and the vehicle row, followed by the vehicle
     * image, name, color and comfort views.
     */
    public final LinearLayout vehicleSectionLayout;

    public final LinearLayout vehicleLayout;

    public final ImageView vehicleImageView;

    public final TextView vehicleNameTextView;

    public final TextView vehicleColorTextView;

    public final TextView vehicleComfortTextView;

    /**
     * The air quality container, image, title and value text are four separate required lookups.
     */
    public final LinearLayout airQualityLayout;

    public final ImageView airQualityImageView;

    public final TextView airQualityTitleTextView;

    public final TextView airQualityTextView;

    /**
     * The last three views close the lookup order, so any of them is reported missing only when
     * every earlier view was found.
     */
    public final TextView lastActiveTextView;

    public final TextView engagementTextView;

    public final TextView registrationDateTextView;

    /**
     * Only bind calls this, with arguments in the same order as its lookups. Adding a view means a
     * field above, a parameter here, and a step in bind at the matching position.
     */
    private FragmentPublicProfileBinding(ScrollView rootView, ImageView pictureImageView, TextView nameTextView, TextView ageTextView, ImageView genderImageView, TextView genderTextView, TextView announceTextView, LinearLayout ratingLayout, TextView ratingsCountTextView, ImageView companyImageView, TextView companyTextView, TextView companyVerificationTextView, TextView interestTextView, LinearLayout labelsLayout, LinearLayout verificationsLayout, TextView phoneVerificationTextView, TextView facebookVerificationTextView, TextView googleVerificationTextView, LinearLayout preferencesLayout, TextView ambianceTextView, TextView smokingTextView, TextView discussionTextView, LinearLayout vehicleSectionLayout, LinearLayout vehicleLayout, ImageView vehicleImageView, TextView vehicleNameTextView, TextView vehicleColorTextView, TextView vehicleComfortTextView, LinearLayout airQualityLayout, ImageView airQualityImageView, TextView airQualityTitleTextView, TextView airQualityTextView, TextView lastActiveTextView, TextView engagementTextView, TextView registrationDateTextView) {
        this.rootView = rootView;
        this.pictureImageView = pictureImageView;
        this.nameTextView = nameTextView;
        this.ageTextView = ageTextView;
        this.genderImageView = genderImageView;
        this.genderTextView = genderTextView;
        this.announceTextView = announceTextView;
        this.ratingLayout = ratingLayout;
        this.ratingsCountTextView = ratingsCountTextView;
        this.companyImageView = companyImageView;
        this.companyTextView = companyTextView;
        this.companyVerificationTextView = companyVerificationTextView;
        this.interestTextView = interestTextView;
        this.labelsLayout = labelsLayout;
        this.verificationsLayout = verificationsLayout;
        this.phoneVerificationTextView = phoneVerificationTextView;
        this.facebookVerificationTextView = facebookVerificationTextView;
        this.googleVerificationTextView = googleVerificationTextView;
        this.preferencesLayout = preferencesLayout;
        this.ambianceTextView = ambianceTextView;
        this.smokingTextView = smokingTextView;
        this.discussionTextView = discussionTextView;
        this.vehicleSectionLayout = vehicleSectionLayout;
        this.vehicleLayout = vehicleLayout;
        this.vehicleImageView = vehicleImageView;
        this.vehicleNameTextView = vehicleNameTextView;
        this.vehicleColorTextView = vehicleColorTextView;
        this.vehicleComfortTextView = vehicleComfortTextView;
        this.airQualityLayout = airQualityLayout;
        this.airQualityImageView = airQualityImageView;
        this.airQualityTitleTextView = airQualityTitleTextView;
        this.airQualityTextView = airQualityTextView;
        this.lastActiveTextView = lastActiveTextView;
        this.engagementTextView = engagementTextView;
        this.registrationDateTextView = registrationDateTextView;
    }

    /**
     * Returns the layout root itself, never the parent it may have been added to.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentPublicProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing attach false keeps the returned view the layout root that bind expects; the
        // parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_public_profile, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run from picture_image_view down to registration_date_text_view; when several ids
     * are missing, only the earliest in that order is reported.
     */
    public static FragmentPublicProfileBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        // break missingId leaves this block and goes straight to the report below, giving a flat
        // run of checks instead of deep nesting. The local String named missingId after the block
        // does not clash with the label, since Java keeps labels and variables apart.
        missingId: {
            id = R.id.picture_image_view;
            // A view of another class under this id throws ClassCastException on this cast instead
            // of being reported as missing; the same holds for every lookup below.
            ImageView pictureImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pictureImageView == null) {
                // Leaves the block with id still equal to picture_image_view.
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.age_text_view;
            TextView ageTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ageTextView == null) {
                break missingId;
            }

            id = R.id.gender_image_view;
            ImageView genderImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (genderImageView == null) {
                break missingId;
            }

            id = R.id.gender_text_view;
            TextView genderTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (genderTextView == null) {
                break missingId;
            }

            id = R.id.announce_text_view;
            TextView announceTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (announceTextView == null) {
                break missingId;
            }

            id = R.id.rating_layout;
            LinearLayout ratingLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ratingLayout == null) {
                break missingId;
            }

            id = R.id.ratings_count_text_view;
            TextView ratingsCountTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ratingsCountTextView == null) {
                break missingId;
            }

            id = R.id.company_image_view;
            ImageView companyImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (companyImageView == null) {
                break missingId;
            }

            id = R.id.company_text_view;
            TextView companyTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (companyTextView == null) {
                break missingId;
            }

            id = R.id.company_verification_text_view;
            TextView companyVerificationTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (companyVerificationTextView == null) {
                break missingId;
            }

            id = R.id.interest_text_view;
            TextView interestTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (interestTextView == null) {
                break missingId;
            }

            id = R.id.labels_layout;
            LinearLayout labelsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (labelsLayout == null) {
                break missingId;
            }

            id = R.id.verifications_layout;
            LinearLayout verificationsLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (verificationsLayout == null) {
                break missingId;
            }

            id = R.id.phone_verification_text_view;
            TextView phoneVerificationTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (phoneVerificationTextView == null) {
                break missingId;
            }

            id = R.id.facebook_verification_text_view;
            TextView facebookVerificationTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (facebookVerificationTextView == null) {
                break missingId;
            }

            id = R.id.google_verification_text_view;
            TextView googleVerificationTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (googleVerificationTextView == null) {
                break missingId;
            }

            id = R.id.preferences_layout;
            LinearLayout preferencesLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (preferencesLayout == null) {
                break missingId;
            }

            id = R.id.ambiance_text_view;
            TextView ambianceTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ambianceTextView == null) {
                break missingId;
            }

            id = R.id.smoking_text_view;
            TextView smokingTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (smokingTextView == null) {
                break missingId;
            }

            id = R.id.discussion_text_view;
            TextView discussionTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (discussionTextView == null) {
                break missingId;
            }

            // Both vehicle containers must exist independently; a layout that drops either one
            // fails here even if the vehicle detail views are present.
            id = R.id.vehicle_section_layout;
            LinearLayout vehicleSectionLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleSectionLayout == null) {
                break missingId;
            }

            id = R.id.vehicle_layout;
            LinearLayout vehicleLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleLayout == null) {
                break missingId;
            }

            id = R.id.vehicle_image_view;
            ImageView vehicleImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleImageView == null) {
                break missingId;
            }

            id = R.id.vehicle_name_text_view;
            TextView vehicleNameTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleNameTextView == null) {
                break missingId;
            }

            id = R.id.vehicle_color_text_view;
            TextView vehicleColorTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleColorTextView == null) {
                break missingId;
            }

            id = R.id.vehicle_comfort_text_view;
            TextView vehicleComfortTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (vehicleComfortTextView == null) {
                break missingId;
            }

            id = R.id.air_quality_layout;
            LinearLayout airQualityLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (airQualityLayout == null) {
                break missingId;
            }

            id = R.id.air_quality_image_view;
            ImageView airQualityImageView = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (airQualityImageView == null) {
                break missingId;
            }

            id = R.id.air_quality_title_text_view;
            TextView airQualityTitleTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (airQualityTitleTextView == null) {
                break missingId;
            }

            id = R.id.air_quality_text_view;
            TextView airQualityTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (airQualityTextView == null) {
                break missingId;
            }

            id = R.id.last_active_text_view;
            TextView lastActiveTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (lastActiveTextView == null) {
                break missingId;
            }

            id = R.id.engagement_text_view;
            TextView engagementTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (engagementTextView == null) {
                break missingId;
            }

            id = R.id.registration_date_text_view;
            TextView registrationDateTextView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (registrationDateTextView == null) {
                break missingId;
            }

            // The only way out of the block without a break. The cast to ScrollView happens here,
            // after all thirty-four lookups have succeeded.
            return new FragmentPublicProfileBinding((ScrollView) rootView, pictureImageView, nameTextView, ageTextView, genderImageView, genderTextView, announceTextView, ratingLayout, ratingsCountTextView, companyImageView, companyTextView, companyVerificationTextView, interestTextView, labelsLayout, verificationsLayout, phoneVerificationTextView, facebookVerificationTextView, googleVerificationTextView, preferencesLayout, ambianceTextView, smokingTextView, discussionTextView, vehicleSectionLayout, vehicleLayout, vehicleImageView, vehicleNameTextView, vehicleColorTextView, vehicleComfortTextView, airQualityLayout, airQualityImageView, airQualityTitleTextView, airQualityTextView, lastActiveTextView, engagementTextView, registrationDateTextView);
        }
        // Reached only through a break. For example, with every view up to vehicle_layout present
        // and vehicle_image_view missing, id is vehicle_image_view and its full resource name goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        // concat gives the same text as the + form the other bindings use; getResourceName throws
        // its own exception if the id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
