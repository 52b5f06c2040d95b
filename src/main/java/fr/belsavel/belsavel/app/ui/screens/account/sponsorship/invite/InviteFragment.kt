/*
 * Shows a tappable list of the phone's contact numbers and returns the tapped one to the host
 * activity. The permission launcher is registered in onCreate. onViewCreated either loads the
 * contacts at once or asks for READ_CONTACTS, and the answer comes back to the launcher's
 * callback. loadContacts queries the contacts provider off the main thread, then fills the
 * contacts list and the adapter in the same order, so a row's position is also the index of its
 * contact. onDestroyView drops the view references, so a load that ends later touches no view.
 */
package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import contacts.Contact
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the phone's contacts that have a phone number; a tap hands the contact back to the
 * caller under [Contact.extraKey] with RESULT_OK. Reading the contacts needs READ_CONTACTS,
 * asked for when missing; without it the list stays empty.
 */
class InviteFragment : Hilt_InviteFragment() {

    /** Set by [InviteFragmentInjector]; the picker itself does not use it. */
    @JvmField
    var viewModel: MatchInviteSelectCarpoolerViewModel? = null

    /**
     * Registered in onCreate, before the fragment starts, as registerForActivityResult requires.
     */
    private lateinit var requestContactsPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Holds one entry per adapter row, in the same order, so contacts[position] is the tapped
     * row's contact. It is replaced on each load.
     */
    private val contacts = ArrayList<Contact>()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var adapter: ArrayAdapter<String>? = null
    private var emptyView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A grant starts the load. A refusal puts the denied message into the empty view, which
        // the list shows because it has no rows.
        requestContactsPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) loadContacts() else showEmpty(R.string.invite_contacts_permission_denied)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.invite_contacts, container, false)
        val listView = view.findViewById<ListView>(R.id.invite_contacts_list)
        emptyView = view.findViewById(R.id.invite_contacts_empty)
        // The ListView shows this view whenever the adapter has no rows, both before loading and
        // after an empty load.
        listView.emptyView = emptyView
        val listAdapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        adapter = listAdapter
        listView.adapter = listAdapter
        // The position indexes contacts directly, which only holds because contacts and the
        // adapter rows are filled from the same list in the same order.
        listView.setOnItemClickListener { _, _, position, _ -> returnContact(contacts[position]) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads at once when the permission is already granted. Otherwise it asks, and the result
        // goes to the callback set up in onCreate.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            == PackageManager.PERMISSION_GRANTED
        ) {
            loadContacts()
        } else {
            requestContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    override fun onDestroyView() {
        adapter = null
        emptyView = null
        super.onDestroyView()
    }

    private fun loadContacts() {
        // Taken on the main thread before the switch to IO, so the background block never calls
        // back into the fragment.
        val resolver = requireContext().contentResolver
        // Tied to the view's lifecycle, so the coroutine is cancelled with the view and never
        // fills a destroyed list.
        viewLifecycleOwner.lifecycleScope.launch {
            val loaded = withContext(Dispatchers.IO) { queryContacts(resolver) }
            // Cleared rather than appended to, so a second load does not duplicate entries.
            contacts.clear()
            contacts.addAll(loaded)
            adapter?.let { listAdapter ->
                listAdapter.clear()
                // Each row is two lines: the name, or displayIdentifier when the name is null,
                // then the number. For a contact named Ann, the row reads "Ann", a newline, then
                // the number.
                listAdapter.addAll(loaded.map { "${it.name ?: it.displayIdentifier}\n${it.phoneNumber}" })
            }
            // The empty message is set only when nothing loaded. With rows present, the ListView
            // hides the empty view.
            if (loaded.isEmpty()) showEmpty(R.string.invite_contacts_empty)
        }
    }

    /**
     * Reads the phone data rows, not the contacts themselves, so a contact with two numbers
     * appears twice. Rows are sorted by display name, ascending.
     */
    private fun queryContacts(resolver: android.content.ContentResolver): List<Contact> {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
        )
        val result = ArrayList<Contact>()
        resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            null,
            null,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indices follow the projection order: 0 is the name, 1 the number, 2 the
                // photo URI. Rows with no number are skipped.
                val number = cursor.getString(1) ?: continue
                result.add(Contact(cursor.getString(0), number, null, cursor.getString(2)))
            }
        }
        // Empty when the provider returns no cursor.
        return result
    }

    private fun showEmpty(messageRes: Int) {
        emptyView?.setText(messageRes)
    }

    private fun returnContact(contact: Contact) {
        // Returns nothing when the fragment is no longer attached.
        val activity = activity ?: return
        val data = Intent().putExtra(Contact.extraKey(), contact)
        // The caller reads the contact from the result data under Contact.extraKey().
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    companion object {
        private const val ARG_INVITE_TYPE = "invite_type"

        /**
         * Stores the invite type in the arguments under invite_type.
         */
        fun newInstance(inviteType: InviteOptions.InviteType): InviteFragment =
            InviteFragment().apply {
                arguments = Bundle().apply { putParcelable(ARG_INVITE_TYPE, inviteType) }
            }
    }
}
