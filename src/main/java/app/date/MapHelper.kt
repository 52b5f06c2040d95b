package app.date

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import fr.belsavel.belsavel.R
import match.MatchBean
import match.MatchStep

/**
 * The map screens' shared setup: the map view's start, the app's map look, markers by kind and
 * itinerary lines. Every position drawn is also added to the caller's bounds builder, so the
 * caller can fit the camera to what it drew.
 */
object MapHelper {

    /** Marker kinds, as the screens pass them. Any other value is taken as a drawable id. */
    private val markerIcons = mapOf(
        0 to R.drawable.ic_suitcase_departure_blue,
        1 to R.drawable.marker_ticket_checker_passenger,
        2 to R.drawable.marker_ticket_checker_driver,
        3 to R.drawable.ic_flag_pole_arrival,
        4 to R.drawable.ic_suitcase_departure_blue,
        5 to R.drawable.ic_flag_pole_arrival,
        6 to R.drawable.ic_position_user_marker,
        7 to R.drawable.ic_position_other_user_marker,
    )

    private const val ROUTE_WIDTH_DP = 4

    /**
     * Starts [mapView] with the map state kept in [savedInstanceState] and asks for the map, which
     * [callback] receives once it is ready.
     */
    @JvmStatic
    fun initMapView(fragment: Fragment, savedInstanceState: Bundle?, mapView: MapView, callback: OnMapReadyCallback) {
        MapsInitializer.initialize(fragment.requireContext())
        mapView.onCreate(savedInstanceState?.getBundle("map_view_state"))
        mapView.getMapAsync(callback)
    }

    /**
     * Gives [googleMap] the app's look and controls and sets the listeners that are given.
     */
    @JvmStatic
    fun setupMap(
        context: Context,
        googleMap: GoogleMap,
        zoomControlsEnabled: Boolean = false,
        compassEnabled: Boolean = false,
        onMarkerClickListener: GoogleMap.OnMarkerClickListener? = null,
        onMapClickListener: GoogleMap.OnMapClickListener? = null,
        onPolygonClickListener: GoogleMap.OnPolygonClickListener? = null,
    ) {
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style))
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = zoomControlsEnabled
        googleMap.uiSettings.isCompassEnabled = compassEnabled
        onMarkerClickListener?.let { googleMap.setOnMarkerClickListener(it) }
        onMapClickListener?.let { googleMap.setOnMapClickListener(it) }
        onPolygonClickListener?.let { googleMap.setOnPolygonClickListener(it) }
    }

    /**
     * A marker of kind [markerType] at [position], with [title] and [snippet] for its info panel.
     * The position joins [boundsBuilder] when [includeInBounds] is set. [role] is the viewer's
     * role in the match, when there is one; the icon depends on the kind only.
     */
    @JvmStatic
    fun createMarkerOptions(
        context: Context?,
        boundsBuilder: LatLngBounds.Builder?,
        position: LatLng?,
        markerType: Int,
        includeInBounds: Boolean,
        role: MatchBean.MatchRole?,
        title: String?,
        snippet: String?,
    ): MarkerOptions {
        val options = MarkerOptions()
        if (position != null) {
            options.position(position)
            if (includeInBounds) boundsBuilder?.include(position)
        }
        val icon = markerIcons[markerType] ?: markerType
        if (context != null) options.icon(bitmapDescriptor(context, icon))
        title?.let { options.title(it) }
        snippet?.let { options.snippet(it) }
        return options
    }

    /**
     * The line of one itinerary leg through [points]: solid in [color] for driving, dotted for
     * walking, in [color] for public transport. Every point joins [boundsBuilder].
     */
    @JvmStatic
    fun createRoutePolyline(
        context: Context?,
        boundsBuilder: LatLngBounds.Builder?,
        points: List<LatLng>?,
        color: Int,
        travelMode: MatchStep.TravelMode?,
        role: MatchBean.MatchRole?,
    ): PolylineOptions {
        val options = PolylineOptions().color(color).geodesic(true)
        points?.forEach {
            options.add(it)
            boundsBuilder?.include(it)
        }
        if (context != null) options.width(DimensionUtils.dpToPx(context, ROUTE_WIDTH_DP).toFloat())
        if (travelMode == MatchStep.TravelMode.walking) {
            options.pattern(listOf(Dash(10f), Gap(10f)))
        }
        if (role == MatchBean.MatchRole.cab) options.zIndex(1f)
        return options
    }

    /**
     * Draws the straight itinerary from [origin] to [destination] on [googleMap].
     */
    @JvmStatic
    fun drawRoute(
        context: Context?,
        googleMap: GoogleMap,
        origin: LatLng,
        destination: LatLng,
        role: MatchBean.MatchRole? = null,
    ) {
        val color = context?.let { ContextCompat.getColor(it, R.color.primary) } ?: Color.BLUE
        googleMap.addPolyline(
            createRoutePolyline(context, null, listOf(origin, destination), color, MatchStep.TravelMode.driving, role)
        )
    }

    /**
     * Moves the camera of [googleMap] so that [origin] and [destination] both show, with a margin.
     * The map must have been laid out.
     */
    @JvmStatic
    fun fitBounds(context: Context?, googleMap: GoogleMap, origin: LatLng, destination: LatLng) {
        val bounds = LatLngBounds.Builder().include(origin).include(destination).build()
        val padding = context?.let { DimensionUtils.dpToPx(it, 48) } ?: 0
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }

    /**
     * The map icon drawn from the drawable [resId] (vector or shape drawables included).
     */
    @JvmStatic
    fun bitmapDescriptor(context: Context?, @DrawableRes resId: Int): BitmapDescriptor {
        val drawable = context?.let { ContextCompat.getDrawable(it, resId) }
            ?: return BitmapDescriptorFactory.defaultMarker()
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
