/*
 * Inflates a scroll view layout and returns its root with no further logic; the activity obtains
 * instances through create().
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatedriverlicensefindnumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import app.ui.binding.ScrollViewBinding

class ValidateDriverLicenseFindNumberFragment : BaseFragment() {
    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that span throws.
     */
    private var vb: ScrollViewBinding? = null
    private val binding: ScrollViewBinding
        get() = vb!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        vb = ScrollViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not held while the fragment instance lives on.
        vb = null
    }

    companion object {
        fun create() = ValidateDriverLicenseFindNumberFragment()
    }
}
