/*
 * Shows the members of one partner company in a vertical list. The partner id travels in the
 * fragment arguments, and UsersListViewModel fetches the members with it. Its users LiveData feeds
 * a private adapter that prints each member's display name. The adapter is a fragment field, so it
 * outlives the view and is attached again to each new RecyclerView.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.userslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemUserBinding
import app.ui.binding.LinearRecyclerBinding
import app.user.PublicUser
import base.BaseFragment

/** Lists the members of a partner company by name. */
class UsersListFragment : BaseFragment() {

    companion object {
        private const val EXTRA_PARTNER_ID = "extra_partner_id"

        /**
         * A null partner id is stored as a null string argument, and loadUsers then receives null.
         */
        fun newInstance(partnerId: String?): UsersListFragment {
            val fragment = UsersListFragment()
            val args = Bundle()
            args.putString(EXTRA_PARTNER_ID, partnerId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only between onCreateView and onDestroyView; the !! reads throw outside that span.
     */
    private var binding: LinearRecyclerBinding? = null
    private val adapter = UsersAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LinearRecyclerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.adapter = adapter

        setViewModel(ViewModelProvider(this).get(UsersListViewModel::class.java))
        val usersViewModel = getViewModel() as UsersListViewModel
        observeBaseViewModel()
        // Tied to the view lifecycle, so the observer goes away with the view; a new view gets the
        // last list again as soon as it observes.
        usersViewModel.users.observe(viewLifecycleOwner) { adapter.setUsers(it) }
        // Runs on every view creation, so a rebuilt view fetches the members again.
        usersViewModel.loadUsers(arguments?.getString(EXTRA_PARTNER_ID))
    }

    private class UsersAdapter : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {
        private var users: List<PublicUser> = emptyList()

        /**
         * Replaces the whole list and redraws every row; an empty list shows no rows.
         */
        fun setUsers(list: List<PublicUser>) {
            users = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
            UserViewHolder(ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            holder.binding.nameTextView.text = users[position].displayName
        }

        override fun getItemCount(): Int = users.size

        class UserViewHolder(val binding: ItemUserBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
