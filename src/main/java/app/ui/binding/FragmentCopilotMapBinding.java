/*
 * Binds the copilot map fragment layout: a title bar with a phone setting button, a map container
 * holding a MapView, three image buttons and a marker info view, all under a LinearLayout root.
 * inflate builds the tree from R.layout.fragment_copilot_map and passes it to bind, which checks
 * each child in turn and throws as soon as one is absent. The binding only holds view references.
 * The MapView it exposes still has to have its lifecycle methods forwarded by whatever code uses
 * this binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.google.android.gms.maps.MapView;
import fr.belsavel.belsavel.app.ui.views.MapMarkerInfoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.belsavel.belsavel.R;

/** View binding for {@code R.layout.fragment_copilot_map}. */
public final class FragmentCopilotMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout titleBar;
  @NonNull
  public final Button buttonPhoneSetting;
  @NonNull
  public final FrameLayout mapContainer;
  /**
   * The Maps SDK view; this binding only finds it and calls none of its lifecycle methods, such as
   * onCreate.
   */
  @NonNull
  public final MapView mapView;
  @NonNull
  public final ImageButton buttonShowQrCode;
  @NonNull
  public final ImageButton buttonItinerary;
  @NonNull
  public final ImageButton buttonLocalization;
  @NonNull
  public final MapMarkerInfoView mapMarkerInfo;

  private FragmentCopilotMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout titleBar,
      @NonNull Button buttonPhoneSetting,
      @NonNull FrameLayout mapContainer,
      @NonNull MapView mapView,
      @NonNull ImageButton buttonShowQrCode,
      @NonNull ImageButton buttonItinerary,
      @NonNull ImageButton buttonLocalization,
      @NonNull MapMarkerInfoView mapMarkerInfo) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.buttonPhoneSetting = buttonPhoneSetting;
    this.mapContainer = mapContainer;
    this.mapView = mapView;
    this.buttonShowQrCode = buttonShowQrCode;
    this.buttonItinerary = buttonItinerary;
    this.buttonLocalization = buttonLocalization;
    this.mapMarkerInfo = mapMarkerInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCopilotMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_copilot_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCopilotMapBinding bind(@NonNull View rootView) {
    // Unlike the labelled-block bindings, each lookup throws on the spot with its own id, so no
    // shared id variable is kept and the first missing view in this order is the one named.
    // Example: with titleBar and buttonPhoneSetting present but mapContainer absent, the message
    // names mapContainer and the remaining lookups never run.
    LinearLayout titleBar = ViewBindings.findChildViewById(rootView, R.id.titleBar);
    if (titleBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleBar));
    }
    Button buttonPhoneSetting = ViewBindings.findChildViewById(rootView, R.id.buttonPhoneSetting);
    if (buttonPhoneSetting == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonPhoneSetting));
    }
    FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, R.id.mapContainer);
    if (mapContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mapContainer));
    }
    // The generic lookup is cast to MapView at this assignment. A view of another class with this
    // id therefore throws ClassCastException rather than the NullPointerException below.
    MapView mapView = ViewBindings.findChildViewById(rootView, R.id.mapView);
    if (mapView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mapView));
    }
    ImageButton buttonShowQrCode = ViewBindings.findChildViewById(rootView, R.id.buttonShowQrCode);
    if (buttonShowQrCode == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonShowQrCode));
    }
    ImageButton buttonItinerary = ViewBindings.findChildViewById(rootView, R.id.buttonItinerary);
    if (buttonItinerary == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonItinerary));
    }
    ImageButton buttonLocalization = ViewBindings.findChildViewById(rootView, R.id.buttonLocalization);
    if (buttonLocalization == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.buttonLocalization));
    }
    MapMarkerInfoView mapMarkerInfo = ViewBindings.findChildViewById(rootView, R.id.mapMarkerInfo);
    if (mapMarkerInfo == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mapMarkerInfo));
    }
    // The cast requires the layout's top element to be a LinearLayout.
    return new FragmentCopilotMapBinding((LinearLayout) rootView, titleBar, buttonPhoneSetting, mapContainer, mapView, buttonShowQrCode, buttonItinerary, buttonLocalization, mapMarkerInfo);
  }
}
