/*
 * Tests the contact picker of the invitation screen with the contacts permission granted and with
 * it denied. A test-only content provider serves the phone's contacts, answering every query with
 * the same fixed rows. openPicker registers that provider, then builds the screen from an intent
 * asking for a carpool invitation. With the permission granted, the list shows the rows and a tap
 * returns the picked contact. With it denied, the test answers the screen's permission request
 * itself.
 */
package fr.belsavel.belsavel.app.ui.screens.account.sponsorship

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Parcelable
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.test.core.app.ApplicationProvider
import contacts.Contact
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteActivity
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteOptions
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitUntil

/**
 * Picking a contact to invite, and the thanks for a sponsorship. The phone's contacts are rows of
 * a content provider registered in the test under the contacts authority (Robolectric has none);
 * the READ_CONTACTS permission is granted, or refused, through Robolectric's application shadow
 * and the activity's permission result.
 */
@RunWith(RobolectricTestRunner::class)
class SponsorshipTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()

    /** The phone's contacts: a name and a number each, the rows of the phone data table. */
    class PhoneContacts : ContentProvider() {
        override fun onCreate() = true

        // Selection, arguments and sort order are ignored: every row is returned, sorted by name
        // and cut to the requested columns in their order. A projection of NUMBER then
        // DISPLAY_NAME yields each row as number then name, since indexOf gives 1 then 0.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            // Every requested column must be one of COLUMNS, and the projection must not be null.
            ROWS.sortedBy { it[0] }.forEach { row -> cursor.addRow(projection!!.map { column -> row[COLUMNS.indexOf(column)] }) }
            return cursor
        }

        // The provider only answers queries: type, insert, delete and update do nothing.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

        companion object {
            val COLUMNS = listOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI)
            val ROWS = listOf(arrayOf("Carl", "+33611112222", null), arrayOf("Bea", "+33633334444", null))
        }
    }

    /** The picker as the carpool invitation screen opens it. */
    private fun openPicker(): Activity {
        // Registering under the contacts authority before the screen is built routes the screen's
        // contact queries here.
        Robolectric.buildContentProvider(PhoneContacts::class.java).create(ContactsContract.AUTHORITY)
        // The invite type is put as a Parcelable, so the screen reads it back as one.
        val intent = Intent(app, InviteActivity::class.java).putExtra("invite_type", InviteOptions.InviteType.carpool as Parcelable)
        return Robolectric.buildActivity(InviteActivity::class.java, intent).setup().get()
    }

    @Test
    fun aContactIsPickedFromThePhonesContacts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = openPicker()
        val list = screen.findViewById<ListView>(R.id.invite_contacts_list)
        // Both rows show once the list has loaded, in name order, each item reading as name and
        // number on two lines.
        waitUntil { list.adapter.count == 2 }
        assertEquals("Bea\n+33633334444", list.adapter.getItem(0))

        // Position 1 is the second row in name order, which is the first entry of ROWS.
        list.performItemClick(null, 1, 1)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The picked contact comes back under Contact.extraKey() with that row's name and number.
        val picked = IntentCompat.getParcelableExtra(shadowOf(screen).resultIntent, Contact.extraKey(), Contact::class.java)!!
        assertEquals("Carl", picked.name)
        assertEquals("+33611112222", picked.phoneNumber)
    }

    @Test
    fun withoutThePermissionTheListStaysEmptyAndSaysWhy() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val screen = openPicker()
        // Opening the screen asks for READ_CONTACTS, and Robolectric gives no answer. The test
        // therefore calls onRequestPermissionsResult itself, with the same request code and a
        // denial.
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), request.requestedPermissions.toList())
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        waitUntil { screen.findViewById<TextView>(R.id.invite_contacts_empty).text == app.getString(R.string.invite_contacts_permission_denied) }
        assertEquals(0, screen.findViewById<ListView>(R.id.invite_contacts_list).adapter.count)
    }
}
