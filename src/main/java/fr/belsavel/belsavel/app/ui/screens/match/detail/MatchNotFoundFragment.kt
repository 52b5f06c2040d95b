/*
 * Shows a scrollable content layout whose single button closes the host activity. The binding is
 * created in onCreateView and cleared in onDestroyView. viewBinding can only be used between those
 * two calls.
 */
package fr.belsavel.belsavel.app.ui.screens.match.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ScrollContentBinding
import base.BaseFragment

class MatchNotFoundFragment : BaseFragment(), View.OnClickListener {

    private var binding: ScrollContentBinding? = null
    /**
     * The non-null accessor throws if it is read before onCreateView or after onDestroyView.
     */
    private val viewBinding: ScrollContentBinding get() = binding!!

    companion object {
        fun newInstance(): MatchNotFoundFragment {
            val instance = MatchNotFoundFragment()
            return instance
        }
    }

    override fun onClick(view: View) {
        if (view.id == viewBinding.button.id) {
            // The activity may already be gone, in which case the click does nothing.
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScrollContentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to views that are being destroyed while the
        // fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.button.setOnClickListener(this)
    }

}
