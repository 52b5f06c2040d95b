/*
 * Shows the ratings a user received as a list that grows a page at a time. The user comes from the
 * arguments and keys a RatingsListViewModel. The list, its empty text and the screen title follow
 * that view model. The first page is asked for once the view is built, and later pages are asked
 * for each time the last row scrolls into view.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist

import analytics.ImageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RatingsListBinding
import dagger.hilt.android.AndroidEntryPoint
import user.UserBean
import javax.inject.Inject

/**
 * The ratings a user received, newest pages added as the list is scrolled to its end.
 */
@AndroidEntryPoint
class RatingsListFragment : Hilt_RatingsListFragment() {

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var viewModelFactory: RatingsListViewModel.AssistedFactory

    private var viewBinding: RatingsListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; read outside that span it throws.
     */
    private val binding: RatingsListBinding get() = viewBinding!!

    private lateinit var ratingsListViewModel: RatingsListViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = RatingsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing user argument falls back to an empty UserBean rather than failing.
        val profile = BundleCompat.getParcelable(requireArguments(), EXTRA_USER, UserBean::class.java) ?: UserBean()
        ratingsListViewModel = ViewModelProvider(this, RatingsListViewModel.provideFactory(viewModelFactory, profile))[RatingsListViewModel::class.java]
        // The base class's viewModel is set before observeBaseViewModel runs, so that call sees
        // this screen's view model.
        viewModel = ratingsListViewModel
        observeBaseViewModel()

        val adapter = RatingsListAdapter(imageManager)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With 10 rows, a last visible position of 9 asks for more. This runs on every
                // scroll event; loadNextPage itself drops calls while a page loads or once all are
                // shown.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                    ratingsListViewModel.loadNextPage()
                }
            }
        })

        ratingsListViewModel.ratings.observe(viewLifecycleOwner) { ratings ->
            adapter.ratings = ratings
            // The empty text needs both an empty list and no page loading, so it stays hidden
            // while the first page is fetched.
            binding.emptyTextView.visibility =
                if (ratings.isEmpty() && ratingsListViewModel.isLoading.value != true) View.VISIBLE else View.GONE
        }
        requireActivity().title = profile.displayName
        // Nothing scrolls while the list is empty, so the first page is requested here.
        ratingsListViewModel.loadNextPage()
    }

    companion object {
        const val EXTRA_USER = "extra_user"

        /**
         * A null user is stored as is, and onViewCreated then uses an empty UserBean.
         */
        fun newInstance(user: UserBean?): RatingsListFragment = RatingsListFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_USER, user) }
        }
    }
}
