/*
 * Robolectric tests for the vehicle form and the pickers it opens: a searchable brand and model
 * list, colour and air-quality grids, plate entry, and a seat-count popup menu. Robolectric does
 * not run the picker round trip on its own, so the helpers do it by hand. They tap a form field,
 * catch the intent the form started, build the picker from that intent, drive it, and hand its
 * result back with receiveResult. Saving, deleting and refused input are each checked against the
 * account JSON held by the local ApiServer. Another test reads the chosen colour back as the tint
 * on the public profile's vehicle image.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import kotlinx.coroutines.runBlocking
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.airquality.VehicleAirQualityActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.brand.VehicleBrandActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.color.VehicleColorActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.plate.VehiclePlateActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit.VehicleEditActivity
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import testing.shownError
import testing.addRegularRide
import testing.nextStarted
import testing.openHome
import testing.signIn
import testing.waitUntil
import vehicle.VehicleFormViewModel

@RunWith(RobolectricTestRunner::class)
class VehicleTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678").also { addRegularRide(it) }

    @After
    fun stopServer() = server.stop()

    /**
     * Logs in and lets Home store the profile (the profile screens are reached from Home), then
     * opens the vehicle form as the user's own public profile does (no extras), once the brands
     * are loaded.
     */
    private fun openForm(): FragmentActivity {
        signIn(server, account, "secret-pw")
        val homeScreen = openHome()
        // hasCachedMatch is suspending, so the check runs under runBlocking; a failed Result
        // counts as "not yet" through getOrDefault(false), and the wait goes on.
        waitUntil { runBlocking { homeScreen.localStore.hasCachedMatch() }.getOrDefault(false) }
        val form = Robolectric.buildActivity(VehicleEditActivity::class.java).setup().get()
        // The form's content is a fragment in R.id.content, and its view model is scoped to that
        // fragment.
        val fragment = form.supportFragmentManager.findFragmentById(R.id.content)!!
        // Fields are tapped only after the view model's brand list is filled.
        waitUntil { ViewModelProvider(fragment)[VehicleFormViewModel::class.java].brands.isNotEmpty() }
        return form
    }

    private fun field(form: Activity, id: Int) = form.findViewById<BelsavelFormTextField>(id)

    /** Taps a field of the form; returns the picker it opens, built from the intent the form sent. */
    private fun <T : Activity> openPicker(form: Activity, fieldId: Int, picker: Class<T>): Pair<Intent, T> {
        // The tap goes to the inner EditText of the form field, not to the wrapping view.
        field(form, fieldId).editText.performClick()
        val intent = nextStarted(form)
        // The form must have started the expected picker; a different activity fails here, before
        // the picker is built.
        assertEquals(picker.name, intent.component!!.className)
        // The picker is built from the very intent the form sent, so it gets the same extras.
        return intent to Robolectric.buildActivity(picker, intent).setup().get()
    }

    /** Hands the picker's result back to the form, as the system would once the picker finishes. */
    private fun answer(form: Activity, intent: Intent, picker: Activity) {
        // The picker must have finished itself; until then its result is not final.
        assertTrue(picker.isFinishing)
        // The original request intent is passed back so Robolectric can match it to the form's
        // request code and call the form's result handling.
        shadowOf(form).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Idling the main looper lets the form apply the result before the caller checks the
        // field.
        ShadowLooper.idleMainLooper()
    }

    /** Searches the brand or model list of the picker and taps the one row left. */
    private fun pickFromList(form: Activity, fieldId: Int, search: String) {
        // Brand and model are both chosen in VehicleBrandActivity; the tapped field decides which
        // list it shows.
        val (intent, picker) = openPicker(form, fieldId, VehicleBrandActivity::class.java)
        picker.findViewById<BelsavelFormTextField>(R.id.form_text_field_relative_list).editText.setText(search)
        val recycler = picker.findViewById<RecyclerView>(R.id.recycler_view)
        // The search must narrow the list to exactly one row; the wait allows for filtering that
        // finishes later.
        waitUntil { recycler.adapter!!.itemCount == 1 }
        // A holder for row 0 is made and bound directly, so the click runs the adapter's bound
        // listener without relying on the RecyclerView's layout.
        val row = recycler.adapter!!.createViewHolder(recycler, 0).also { recycler.adapter!!.bindViewHolder(it, 0) }.itemView
        row.performClick()
        answer(form, intent, picker)
    }

    /** Taps the option at [index] of a picker's grid, then its confirm button. */
    private fun pickFromGrid(form: Activity, fieldId: Int, picker: Class<out Activity>, index: Int, tapped: (View) -> View) {
        val (intent, screen) = openPicker(form, fieldId, picker)
        tapped(screen.findViewById<ViewGroup>(R.id.grid_layout).getChildAt(index)).performClick()
        screen.findViewById<View>(R.id.primary_button).performClick()
        answer(form, intent, screen)
    }

    @Test
    fun aVehicleChosenInThePickersIsSavedOnTheServer() {
        val form = openForm()
        // "verd" leaves only "Verdane" in the list.
        pickFromList(form, R.id.address_field, "verd")
        assertEquals("Verdane", field(form, R.id.address_field).text)
        pickFromList(form, R.id.model_field, "V3")
        assertEquals("V3", field(form, R.id.model_field).text)
        // Grid option 5 is blue, which the server receives as "#0000ff".
        pickFromGrid(form, R.id.phone_field, VehicleColorActivity::class.java, 5) { it }
        assertEquals(app.getString(R.string.vehicle_color_blue), field(form, R.id.phone_field).text)
        // Air-quality option 2 is sent as "class_2".
        pickFromGrid(form, R.id.name_field, VehicleAirQualityActivity::class.java, 2) { it.findViewById(R.id.left_image) }
        val (plateIntent, plate) = openPicker(form, R.id.zip_field, VehiclePlateActivity::class.java)
        // "ab 123 cd" comes back as "AB-123-CD": upper case, with dashes in place of spaces.
        plate.findViewById<EditText>(R.id.plate_input_vehicle_plate).setText("ab 123 cd")
        plate.findViewById<View>(R.id.action_button_vehicle_plate).performClick()
        answer(form, plateIntent, plate)
        assertEquals("AB-123-CD", field(form, R.id.zip_field).text)
        // The seats are chosen from a menu of 1 to the remote config's seat_count_max.
        field(form, R.id.notes_field).editText.performClick()
        val seats = ShadowPopupMenu.getLatestPopupMenu()
        // Menu item 2 is the third seat count, "3", because the menu starts at 1.
        shadowOf(seats).onMenuItemClickListener.onMenuItemClick(seats.menu.getItem(2))
        assertEquals("3", field(form, R.id.notes_field).text)

        // Saving finishes the form with RESULT_OK; only then is the server's profile checked.
        form.findViewById<View>(R.id.primary_button_form_panel).performClick()
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        val model = account.me.getJSONObject("vehicle_model")
        assertEquals("Verdane", model.getString("brand_name"))
        assertEquals("V3", model.getString("model_name"))
        assertEquals("#0000ff", account.me.getString("vehicle_color"))
        assertEquals("class_2", account.me.getString("vehicle_air_quality_class"))
        assertEquals("AB-123-CD", account.me.getString("vehicle_plate"))
        assertEquals(3, account.me.getInt("vehicle_seat_count"))
    }

    @Test
    fun aColourPickedForTheVehicleTintsItOnTheUsersProfileWhereWhiteIsUntinted() {
        // The account starts with a white Brisa, so the profile first shows the untinted white
        // icon.
        account.me.put("vehicle_model", JSONObject().put("brand_id", 1).put("brand_name", "Aurelle").put("model_id", 11)
            .put("model_name", "Brisa")).put("vehicle_color", "#ffffff").put("vehicle_seat_count", 3)
        signIn(server, account, "secret-pw")
        val home = openHome()
        waitUntil { runBlocking { home.localStore.hasCachedMatch() }.getOrDefault(false) }
        val profile = Robolectric.buildActivity(PublicProfileActivity::class.java).setup().get()
        val image = profile.findViewById<ImageView>(R.id.vehicle_image_view)
        val colour = profile.findViewById<TextView>(R.id.vehicle_color_text_view)
        waitUntil { colour.text.toString() == app.getString(R.string.vehicle_color_label, app.getString(R.string.vehicle_color_white)) }
        // White uses its own icon and no colour filter.
        assertEquals(R.drawable.ic_vehicle_edit_white_icon, shadowOf(image.drawable).createdFromResId)
        assertNull(image.colorFilter)

        profile.findViewById<View>(R.id.vehicle_layout).performClick()
        // The form is opened the way the profile opens it, with the profile's intent, and it comes
        // prefilled with the stored model.
        val formIntent = nextStarted(profile)
        val form = Robolectric.buildActivity(VehicleEditActivity::class.java, formIntent).setup().get()
        waitUntil { field(form, R.id.model_field).text == "Brisa" }
        // Grid option 9 is brown, which is saved as "#8b4513".
        pickFromGrid(form, R.id.phone_field, VehicleColorActivity::class.java, 9) { it }
        form.findViewById<View>(R.id.primary_button_form_panel).performClick()
        waitUntil { form.isFinishing }
        assertEquals("#8b4513", account.me.getString("vehicle_color"))
        // The form's result is handed back to the profile, which then shows the new colour.
        shadowOf(profile).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitUntil { colour.text.toString() == app.getString(R.string.vehicle_color_label, app.getString(R.string.vehicle_color_brown)) }
        // The tint is the saved hex split into its channels, 8b, 45 and 13, applied with SRC_ATOP.
        assertEquals(PorterDuffColorFilter(Color.rgb(0x8b, 0x45, 0x13), PorterDuff.Mode.SRC_ATOP), image.colorFilter)
    }

    @Test
    fun aVehicleDeletedFromTheFormIsRemovedOnTheServer() {
        // The account starts with a vehicle and a plate, so the form opens in a state that can be
        // deleted.
        account.me.put("vehicle_model", JSONObject().put("brand_id", 1).put("brand_name", "Aurelle").put("model_id", 11)
            .put("model_name", "Brisa")).put("vehicle_color", "#ff0000").put("vehicle_plate", "AB-123-CD")
        val form = openForm()
        assertEquals("Brisa", field(form, R.id.model_field).text)

        // The secondary button asks for confirmation; the dialog's positive button confirms the
        // delete.
        form.findViewById<View>(R.id.secondary_button_form_panel).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { form.isFinishing }
        // The delete removes both the model and the plate from the server's profile.
        assertFalse(account.me.has("vehicle_model"))
        assertFalse(account.me.has("vehicle_plate"))
    }

    @Test
    fun aPlateNotInTheFrenchFormIsRefusedAndAVehicleWithoutColourIsNotSaved() {
        val form = openForm()
        val (_, plate) = openPicker(form, R.id.zip_field, VehiclePlateActivity::class.java)
        // "1234 XY 56" does not fit the expected plate form; the picker shows a toast and stays
        // open, so no result is handed back.
        plate.findViewById<EditText>(R.id.plate_input_vehicle_plate).setText("1234 XY 56")
        plate.findViewById<View>(R.id.action_button_vehicle_plate).performClick()
        assertEquals(app.getString(R.string.plate_number_non_conform), ShadowToast.getTextOfLatestToast())
        assertFalse(plate.isFinishing)

        pickFromList(form, R.id.address_field, "aurelle")
        pickFromList(form, R.id.model_field, "brisa")
        // Brand and model are set but no colour, so saving is refused and the form stays open.
        form.findViewById<View>(R.id.primary_button_form_panel).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.error_validation_saved_vehicles), shownError(form))
        assertFalse(form.isFinishing)
        // The server never received the vehicle.
        assertFalse(account.me.has("vehicle_model"))
    }
}
