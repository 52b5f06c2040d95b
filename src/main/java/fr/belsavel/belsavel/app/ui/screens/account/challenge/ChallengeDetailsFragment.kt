/*
 * Shows one challenge by reading the id and "from" value from the arguments, logging an analytics
 * event on first creation, and then rendering whatever challenge the ChallengeDetailsViewModel
 * emits. The binding exists only between onCreateView and onDestroyView, and observation follows
 * the view lifecycle. A null challenge finishes the host activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge

import analytics.ImageManager
import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ScrollTagBinding
import app.date.DateUtils
import fr.belsavel.belsavel.R
import javax.inject.Inject
import model.Challenge
import org.json.JSONObject

/**
 * A fragment to view a challenge details
 */
class ChallengeDetailsFragment : Hilt_ChallengeDetailsFragment() {

    /////////////////////////////////////////////////
    // INJECTED
    /////////////////////////////////////////////////

    //image
    @Inject
    lateinit var imageManager: ImageManager
    //date
    @Inject
    lateinit var dateUtils: DateUtils
    //Factory ViewModel
    @Inject
    lateinit var challengeDetailsViewModelFactory: ChallengeDetailsViewModel.Factory

    /////////////////////////////////////////////////
    // ATTRIBUTES
    /////////////////////////////////////////////////

    private var _binding: ScrollTagBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding: ScrollTagBinding
        get() = _binding!!
    //view model
    private lateinit var challengeDetailsViewModel: ChallengeDetailsViewModel

    /////////////////////////////////////////////////
    // ANDROID
    /////////////////////////////////////////////////

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // itself lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val challengeId = arguments?.getString(Challenge.ID)
        // a jouter seulement à la 1ère création de la vue
        if (savedInstanceState == null) {
            val tags = JSONObject()
            // JSONObject.put with a null value removes the key, so when no "from" argument was
            // passed the event carries only challenge_id.
            tags.put("from", arguments?.getString("from"))
            tags.put("challenge_id", challengeId)
            getAnalyticsManager().trackActionEvent("clicked_challenge_details_tile", tags)
        }
        //viewmodel
        val viewModelFactory = ChallengeDetailsViewModel.createFactory(challengeDetailsViewModelFactory, challengeId)
        // ViewModelProvider keeps the instance across configuration changes, so after recreation
        // the existing view model is returned and the factory, along with its load, does not run
        // again.
        setViewModel(ViewModelProvider(this, viewModelFactory)[ChallengeDetailsViewModel::class.java])
        challengeDetailsViewModel = getViewModel() as ChallengeDetailsViewModel

        observeBaseViewModel()
        //observer le flux des ViewModel
        observeViewModel()
    }

    /////////////////////////////////////////////////
    // PRIVATE
    /////////////////////////////////////////////////

    //observe le viewmodel
    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes the observer at onDestroyView, which keeps it
        // from touching the binding after that binding is nulled.
        challengeDetailsViewModel.details.observe(viewLifecycleOwner) { challenge: Challenge? ->
            if (challenge == null) { //pas de challenge => finish activity
                // Null is emitted only when the view model's lookup returned null, because details
                // starts without a value. The host activity is then closed.
                val activity: Activity? = activity
                activity?.finish()
            } else { //logo challenge
                // The subtitle fills the expires_on string with both the start date and the end
                // date. The body is parsed as HTML in legacy mode, so its tags become styled text.
                imageManager.loadCircle(challenge.imageUrl, binding.imageView)
                //status
                binding.tagStatusView.setStatus(challenge.status)
                //date d'expiration
                binding.labelView.text = getString(R.string.expires_on, dateUtils.formatSmartDate(challenge.startDate), dateUtils.formatSmartDate(challenge.endDate))
                //titre
                binding.titleView.text = challenge.title
                //corps
                val body = challenge.longDescription
                //texte du body mis en forme (via format l'html)
                binding.bodyView.text = (Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY))
            }
        }
    }

    /////////////////////////////////////////////////
    // STATICS
    /////////////////////////////////////////////////

    companion object {
        //Création d'un fragment
        fun newInstance(challengeId: String, typeApplicativeFlow: String?): ChallengeDetailsFragment {
            // Both values go into the arguments bundle so they survive fragment recreation.
            // typeApplicativeFlow may be null, and onViewCreated then reads a null "from".
            val fragment = ChallengeDetailsFragment()
            val args = Bundle()
            args.putString(Challenge.ID, challengeId)
            args.putString("from", typeApplicativeFlow)
            fragment.arguments = args
            return fragment
        }
    }
}
