/*
 * Tests drive the company screens against a local server: the company screen, joining a company,
 * its members, the work e-mail check and the mobility package. Each test instance creates one
 * partner, Acme, with a website, an address, the flag "has_ikv", a domain and an access code.
 * membership() finds the account's entry for Acme so results can be checked on the server.
 * openCompany and openCompanyFromProfile open the company screen with the partner id, but put the
 * state under different extra keys and "from" values. Most tests add a membership, sign in, open a
 * screen, act, and assert on server state.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.SettingsStore
import com.google.android.material.materialswitch.MaterialSwitch
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.ActivateMobilityPackageActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListActivity
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone.ValidateMailPartnerActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewActivity
import model.CompanyInfo
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import org.robolectric.shadows.ShadowLooper
import testing.shownError
import testing.shownDialog
import testing.signInToHome
import testing.type
import testing.waitUntil

/** The user's partner company: its screen, joining one, its members, the work e-mail check, the mobility package. */
@RunWith(RobolectricTestRunner::class)
class CompanyTest {

    private val app = ApplicationProvider.getApplicationContext<BelsavelApplication>()
    private val server = ApiServer().start().also { SettingsStore(app).setServerUrls("local", it.url) }
    private val account = server.addAccount("ann@example.com", "secret-pw", "Ann", "Lee", "+33612345678")
    /**
     * Acme is set up afresh for each test, and apply returns the partner with these settings in
     * place.
     */
    private val acme = server.community.addPartner("Acme").apply {
        // The first test expects the IKV row to be visible, and "has_ikv" is set here. The website
        // test expects the "url" set here.
        json.put("has_ikv", true).put("subtitle", "Acme Lyon").put("url", "https://acme.example/")
            .put("address", JSONObject().put("street", "1 rue de la Part-Dieu").put("postal_code", "69003").put("city", "Lyon"))
        // The "acme.example" domain matches the work addresses typed in the join tests, and
        // "ACME42" is the access code they type. "WRONG" is expected to be refused.
        domains.add("acme.example")
        accessCode = "ACME42"
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Memberships are matched by identity (===) with acme.json. single() fails unless exactly one
     * of the account's memberships points at that object.
     */
    private fun membership() = account.userPartners.values.single { it.getJSONObject("partner") === acme.json }

    /** The company screen as the hub's company tile opens it. */
    private fun openCompany(state: CompanyInfo.CompanyInfoParcelable): FragmentActivity {
        // The state is cast to Parcelable so the Parcelable putExtra overload is chosen. The hub
        // path uses EXTRA_COMPANY_KIND and "company_tile".
        val intent = Intent(app, CompanyActivity::class.java).putExtra(CompanyInfo.EXTRA_COMPANY_ID, acme.json.getString("partner_uuid"))
            .putExtra(CompanyInfo.EXTRA_COMPANY_KIND, state as Parcelable).putExtra("from", "company_tile")
        return Robolectric.buildActivity(CompanyActivity::class.java, intent).setup().get()
    }

    /** The company screen as the user's own profile opens it, with the membership's state. */
    private fun openCompanyFromProfile(state: CompanyInfo.CompanyInfoParcelable): FragmentActivity {
        // This path differs only in the key EXTRA_COMPANY and the "from" value "public_profile".
        val intent = Intent(app, CompanyActivity::class.java).putExtra(CompanyInfo.EXTRA_COMPANY_ID, acme.json.getString("partner_uuid"))
            .putExtra(CompanyInfo.EXTRA_COMPANY, state as Parcelable).putExtra("from", "public_profile")
        return Robolectric.buildActivity(CompanyActivity::class.java, intent).setup().get()
    }

    /** The message of the error dialog the screen's fragment shows. */
    private fun errorMessage(screen: FragmentActivity): String {
        // The text is read first, then the dialog is dismissed. Idling the main looper lets the
        // dismissal finish before the next submit shows a new dialog.
        val text = shownError(screen)
        shownDialog(screen).dismiss()
        ShadowLooper.idleMainLooper()
        return text
    }

    /**
     * This checks the shown company fields, saves the IKV switch to the server, and opens the
     * website.
     */
    @Test
    fun theCompanyIsShownAndTheRealCostSwitchIsSaved() {
        // A territory membership comes first: the tile's company must be the one shown.
        server.community.addMember(account, server.community.addPartner("Val d'Orme", "territory"), emptyMap(), "validated")
        // Acme's membership carries the work e-mail that the screen is expected to show.
        server.community.addMember(account, acme, mapOf("email" to "ann@acme.example"), "validated")
        signInToHome(server, account, "secret-pw")

        val screen = openCompany(CompanyInfo.CompanyInfoParcelable.validated)
        val name = screen.findViewById<TextView>(R.id.company_name_company_fragment)
        // The screen fills its views after loading, so the test waits for the name before reading
        // the others.
        waitUntil { name.text.isNotEmpty() }
        assertEquals("Acme", name.text.toString())
        assertEquals("ann@acme.example", screen.findViewById<TextView>(R.id.validation_email_text_company_fragment).text.toString())
        // The address is expected as the street, a line break, then the city and postal code: "1
        // rue de la Part-Dieu\nLyon 69003".
        assertEquals("1 rue de la Part-Dieu\nLyon 69003", screen.findViewById<TextView>(R.id.company_address_company_fragment).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.company_ikv_layout_company_fragment).visibility)

        val ikv = screen.findViewById<MaterialSwitch>(R.id.company_ikv_switch_company_fragment)
        assertFalse(ikv.isChecked)
        // The switch is marked pressed before the click, as it is during a touch. The change is
        // then confirmed on the server's membership.
        ikv.isPressed = true
        ikv.performClick()
        waitUntil { membership().getBoolean("is_ikv_on") }
        assertTrue(ikv.isChecked)

        screen.findViewById<View>(R.id.website_button_company_fragment).performClick()
        // The website button starts the in-app web view with the partner's "url".
        val site = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, site.component!!.className)
        assertEquals("https://acme.example/", site.getStringExtra("url"))
    }

    @Test
    fun aSwitchTheServerRefusesIsTurnedBack() {
        server.community.addMember(account, acme, emptyMap(), "validated")
        signInToHome(server, account, "secret-pw")
        val screen = openCompany(CompanyInfo.CompanyInfoParcelable.validated)
        waitUntil { screen.findViewById<TextView>(R.id.company_name_company_fragment).text.isNotEmpty() }

        // With the server in maintenance, the switch's save fails.
        server.maintenance = true
        val carpool = screen.findViewById<MaterialSwitch>(R.id.company_carpool_switch_company_fragment)
        carpool.isPressed = true
        carpool.performClick()
        // The switch flips at once, before any reply. It then returns to unchecked once the
        // refusal arrives.
        assertTrue(carpool.isChecked)
        waitUntil { !carpool.isChecked }
        // Maintenance is turned off before the membership is read, and the refused value must
        // still be false.
        server.maintenance = false
        assertFalse(membership().getBoolean("has_company_vehicle"))
    }

    @Test
    fun aProposedCompanyIsConfirmedByJoiningIt() {
        // The server proposes the company: the membership waits for the user's confirmation.
        server.community.addMember(account, acme, emptyMap(), "missing")
        signInToHome(server, account, "secret-pw")
        val screen = openCompanyFromProfile(CompanyInfo.CompanyInfoParcelable.missing)
        val name = screen.findViewById<TextView>(R.id.company_name_text_view_verify_company)
        waitUntil { name.text == "Acme" }

        // Confirming opens the add-company screen, built from the started intent so it carries the
        // proposal's extras.
        screen.findViewById<View>(R.id.confirm_button_verify_company).performClick()
        val next = shadowOf(screen).nextStartedActivity
        val add = Robolectric.buildActivity(AddCompanyActivity::class.java, next).setup().get()
        type(add, R.id.email_field_add_company, "ann@acme.example")
        type(add, R.id.password_field_add_company, "ACME42")
        add.findViewById<View>(R.id.submit_button_add_company).performClick()
        waitUntil { add.isFinishing }
        // A join started from the proposal is recorded with source "verify_company" and waits for
        // its e-mail check.
        assertEquals("verify_company", membership().getString("source"))
        assertEquals("waiting", membership().getString("verification_state"))

        // Back on the proposal, the company screen opens in its place, on that company.
        shadowOf(screen).receiveResult(next, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        val reopened = shadowOf(screen).nextStartedActivity
        assertEquals(CompanyActivity::class.java.name, reopened.component!!.className)
        assertEquals(acme.json.getString("partner_uuid"), reopened.getStringExtra(CompanyInfo.EXTRA_COMPANY_ID))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun leavingTheCompanyDropsTheMembership() {
        server.community.addMember(account, acme, mapOf("email" to "ann@acme.example"), "validated")
        signInToHome(server, account, "secret-pw")
        val screen = openCompany(CompanyInfo.CompanyInfoParcelable.validated)
        val delete = screen.findViewById<View>(R.id.delete_button_company_fragment)
        waitUntil { delete.visibility == View.VISIBLE }

        // The dialog record is reset so getLatestDialog returns the confirmation this click shows,
        // not an earlier dialog.
        ShadowDialog.reset()
        delete.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { screen.isFinishing }
        // After the confirmed delete, the account has no membership left and Acme's member count
        // is 0.
        assertTrue(account.userPartners.isEmpty())
        assertEquals(0, acme.json.getInt("member_count"))
    }

    @Test
    fun aCompanyIsJoinedWithTheWorkAddressAndItsAccessCode() {
        signInToHome(server, account, "secret-pw")
        // With no company yet, the screen offers to add one.
        val company = openCompany(CompanyInfo.CompanyInfoParcelable.unknown)
        company.findViewById<View>(R.id.add_company_button_company_fragment).performClick()
        val next = shadowOf(company).nextStartedActivity
        assertEquals(AddCompanyActivity::class.java.name, next.component!!.className)

        val screen = Robolectric.buildActivity(AddCompanyActivity::class.java, next).setup().get()
        type(screen, R.id.email_field_add_company, "ann@acme.example")
        type(screen, R.id.password_field_add_company, "ACME42")
        screen.findViewById<View>(R.id.submit_button_add_company).performClick()
        waitUntil { screen.isFinishing }

        // The join returns RESULT_OK with Acme's id. The new membership keeps the typed address
        // and waits for verification.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(acme.json.getString("partner_uuid"), shadowOf(screen).resultIntent.getStringExtra(CompanyInfo.EXTRA_COMPANY_ID))
        assertEquals("ann@acme.example", membership().getString("email"))
        assertEquals("waiting", membership().getString("verification_state"))
    }

    @Test
    fun anInvalidAddressAndAWrongAccessCodeAreRefused() {
        signInToHome(server, account, "secret-pw")
        val screen = Robolectric.buildActivity(AddCompanyActivity::class.java).setup().get()
        // Only an address without "@" is typed. It is refused before the access code matters.
        type(screen, R.id.email_field_add_company, "ann-at-acme")
        screen.findViewById<View>(R.id.submit_button_add_company).performClick()
        assertEquals(app.getString(R.string.contact_company_not_valid), errorMessage(screen))

        // The address is valid now, so the refusal comes from the wrong access code.
        type(screen, R.id.email_field_add_company, "ann@acme.example")
        type(screen, R.id.password_field_add_company, "WRONG")
        screen.findViewById<View>(R.id.submit_button_add_company).performClick()
        assertEquals(app.getString(R.string.add_company_wrong_password), errorMessage(screen))

        // Neither refusal closed the screen or created a membership.
        assertFalse(screen.isFinishing)
        assertTrue(account.userPartners.isEmpty())
    }

    @Test
    fun theWorkAddressCheckIsSentForTheMembership() {
        // No state is passed here. The screen is opened with the waiting state, which shows the
        // e-mail alert.
        val joined = server.community.addMember(account, acme, mapOf("email" to "ann@acme.example"))
        signInToHome(server, account, "secret-pw")
        // The company screen asks for the check while the membership waits for it.
        val company = openCompany(CompanyInfo.CompanyInfoParcelable.waiting)
        val alert = company.findViewById<View>(R.id.email_alert_layout_company_fragment)
        waitUntil { alert.visibility == View.VISIBLE }
        company.findViewById<View>(R.id.validate_email_button_company_fragment).performClick()
        val intent = shadowOf(company).nextStartedActivity
        assertEquals(ValidateMailPartnerActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ValidateMailPartnerActivity::class.java, intent).setup().get()
        // The check screen shows the membership's work address, loaded asynchronously.
        val contact = screen.findViewById<TextView>(R.id.contact_text_validate_mail_phone)
        waitUntil { contact.text.isNotEmpty() }
        assertEquals("ann@acme.example", contact.text.toString())

        screen.findViewById<View>(R.id.send_button_validate_mail_phone).performClick()
        waitUntil { screen.isFinishing }
        // The server keeps the sent verification mail, and `!!` fails the test if none went to the
        // work address. The mail must name this membership.
        val mail = server.lastMessage("ann@acme.example", "partner_email_verification")!!
        assertEquals(joined.getString("user_partner_uuid"), mail.values["user_partner_uuid"])
    }

    @Test
    fun theOtherMembersAreListed() {
        server.community.addMember(account, acme, emptyMap(), "validated")
        // Two more validated members are added with their own accounts, so Acme has three members
        // in all.
        for ((first, email) in listOf("Bob" to "bob@example.com", "Cid" to "cid@example.com")) {
            server.community.addMember(server.addAccount(email, "pw", first, "Martin", "+3361111000${first.length}"), acme, emptyMap(), "validated")
        }
        signInToHome(server, account, "secret-pw")
        // The company screen offers its members once there are others.
        val company = openCompany(CompanyInfo.CompanyInfoParcelable.validated)
        val users = company.findViewById<TextView>(R.id.users_button_company_fragment)
        // The button's count, 3, includes the user. The list is expected to show only the other
        // two.
        waitUntil { users.text == app.getString(R.string.company_users_registered, 3) }
        users.performClick()
        val intent = shadowOf(company).nextStartedActivity
        assertEquals(UsersListActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(UsersListActivity::class.java, intent).setup().get()
        assertEquals("Acme", screen.title.toString())

        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_linear_recycler)
        waitUntil { list.adapter!!.itemCount == 2 }
        // The list is measured and laid out by hand so the RecyclerView creates its child views.
        // Without this, childCount stays 0.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name_text_view).text.toString() }
        // Names are shown as the first name plus the last name's initial: "Bob" and "Martin" give
        // "Bob M.".
        assertEquals(listOf("Bob M.", "Cid M."), names)
    }

    /** The real-cost tag of the company screen (shown off while the membership's real cost is off). */
    private fun realCostTag(screen: FragmentActivity): View {
        // The tags grid is filled after loading. The real-cost tag is taken as its first child
        // once there is one.
        val grid = screen.findViewById<android.view.ViewGroup>(R.id.company_tags_grid_company_fragment)
        waitUntil { grid.childCount > 0 }
        return grid.getChildAt(0)
    }

    @Test
    fun theMobilityPackageIsActivatedFromTheRealCostTag() {
        // The server offers the user a mobility package.
        account.me.put("mobility_package_activated", true).put("mobility_package_amount", 20.0).put("mobility_package_amount_limit", 75.0)
        server.community.addMember(account, acme, emptyMap(), "validated")
        signInToHome(server, account, "secret-pw")
        val company = openCompany(CompanyInfo.CompanyInfoParcelable.validated)
        realCostTag(company).performClick()
        val intent = shadowOf(company).nextStartedActivity
        assertEquals(ActivateMobilityPackageActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(ActivateMobilityPackageActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.submit_button_activate_mobility_package).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The server records the activated package under the user's id.
        assertTrue(acme.mobilityPackages.containsKey(account.id))
    }

    @Test
    fun withoutAMobilityPackageTheTagSaysItIsNotAvailable() {
        server.community.addMember(account, acme, emptyMap(), "validated")
        signInToHome(server, account, "secret-pw")
        val company = openCompany(CompanyInfo.CompanyInfoParcelable.validated)
        realCostTag(company).performClick()
        // The dialog is a DialogFragment inside the screen's content fragment, looked up by the
        // literal tag "javaClass". The wait also captures its dialog once it exists.
        val fragment = company.supportFragmentManager.findFragmentById(R.id.content)!!
        var dialog: android.app.Dialog? = null
        waitUntil { (fragment.childFragmentManager.findFragmentByTag("javaClass") as DialogFragment?)?.dialog?.also { dialog = it } != null }
        assertEquals(app.getString(R.string.mobility_package_info_disabled_message),
            dialog!!.findViewById<TextView>(android.R.id.message).text.toString())
        // Without a package, the tag shows the not-available message and starts no activity, and
        // nothing is activated on the server.
        assertEquals(null, shadowOf(company).nextStartedActivity)
        assertTrue(acme.mobilityPackages.isEmpty())
    }
}
