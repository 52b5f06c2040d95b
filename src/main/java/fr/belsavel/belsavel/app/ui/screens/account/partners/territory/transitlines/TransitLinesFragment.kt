/*
 * Shows the transit lines of a partner's territory. The fragment reads the partner uuid from its
 * arguments, builds a TransitLinesViewModel through the injected assisted factory, subscribes to
 * its transitLines LiveData and then asks it to load. Each emission either rebuilds a list of
 * TransitLinesView rows under a title naming the company, or shows the empty text. The binding
 * exists only between onCreateView and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentTransitLinesBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.views.TransitLinesView
import javax.inject.Inject
import model.CompanyInfo

@AndroidEntryPoint
class TransitLinesFragment : Hilt_TransitLinesFragment() {

    @Inject
    lateinit var transitLinesViewModelFactory: TransitLinesViewModel.AssistedFactory

    private var binding: FragmentTransitLinesBinding? = null

    private lateinit var transitLinesViewModel: TransitLinesViewModel

    /**
     * Throws if used outside the view lifecycle, when binding is null.
     */
    private val requireBinding: FragmentTransitLinesBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentTransitLinesBinding.inflate(inflater, container, false)

        return requireBinding.root

    }

    override fun onDestroyView() {

        super.onDestroyView()

        // Clears the reference so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        binding = null

    }

    private fun observeTransitLines() {

        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed and never
        // touches a cleared binding.
        transitLinesViewModel.transitLines.observe(viewLifecycleOwner, Observer {

            if (it.size > 0) {

                requireBinding.transitLinesTitle.also { text ->
                    text.text =
                        getString(
                            R.string.transit_lines_description,

                            transitLinesViewModel.territory.company?.name
                        )
                }.visibility = View.VISIBLE

                requireBinding.emptyText.visibility = View.GONE

                requireBinding.transitLinesLayout.visibility = View.VISIBLE

                // Values can be delivered again, for example after the view is recreated, so old
                // rows are removed before new ones are added to avoid duplicates.
                requireBinding.transitLinesContainer.removeAllViews()

                for (transitLines in it) {

                    val transitLinesView = TransitLinesView(requireContext())
                    transitLinesView.bindTransitLines(transitLines!!)

                    requireBinding.transitLinesContainer.addView(
                        transitLinesView,

                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ),

                        )

                }

            } else {

                // For an empty list the title stays visible beside the empty text, while the rows
                // container is hidden.
                requireBinding.transitLinesTitle.visibility = View.VISIBLE

                requireBinding.emptyText.visibility = View.VISIBLE

                requireBinding.transitLinesLayout.visibility = View.GONE

            }

        })

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val partnerUuid = arguments?.getString(CompanyInfo.KEY_PARTNER_UUID)

        viewModel =
            ViewModelProvider(
                this,

                TransitLinesViewModel.createFactory(
                    transitLinesViewModelFactory,
                    partnerUuid,
                ),

                ).get(TransitLinesViewModel::class.java)

        // The base class field is cast back to obtain the typed model used by the observers below.
        transitLinesViewModel = viewModel as TransitLinesViewModel

        observeBaseViewModel()

        this.observeTransitLines()

        // Observers are registered before loading so they receive the loaded value; LiveData would
        // also hand the latest value to an observer added later.
        transitLinesViewModel.loadTransitLines()

    }

    companion object {

        /**
         * Stores the uuid in the arguments so it survives fragment recreation and is read back in
         * onViewCreated.
         */
        fun newInstance(partnerUuid: String?) = TransitLinesFragment().apply {
            arguments = Bundle().apply {
                putString(CompanyInfo.KEY_PARTNER_UUID, partnerUuid)
            }
        }

    }

}
