/*
 * Shows the POI list and opens PoiEditActivity, either in edit mode for a tapped POI or with no
 * extras from the add button. The ViewModel is fetched in onViewCreated, its pois LiveData feeds
 * the adapter, and onResume asks it to refresh, so coming back from the edit screen reloads the
 * list. The view binding is valid only between onCreateView and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.poi.PoiUserBean
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentPoiListBinding
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditActivity
import viewmodels.PoiListViewModel

@AndroidEntryPoint
open class PoiListFragment : Hilt_PoiListFragment(), View.OnClickListener,
    PoiListAdapter.OnPoiItemClickListener {

    /**
     * Set to null in onDestroyView; reading binding outside the view's lifetime throws.
     */
    private var _binding: FragmentPoiListBinding? = null
    protected val binding: FragmentPoiListBinding get() = _binding!!
    private lateinit var poiListViewModel: PoiListViewModel
    private lateinit var poiListAdapter: PoiListAdapter

    companion object {
        fun newInstance() = PoiListFragment()
    }

    private fun observePois() {
        // The observer is tied to the view lifecycle, and a null value is ignored, so the list
        // keeps what it last showed.
        poiListViewModel.pois.observe(viewLifecycleOwner) {
            if (it != null) {
                poiListAdapter.setPois(it)
                // Needed because setPois itself does not notify the RecyclerView.
                poiListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onPoiItemClick(poi: PoiUserBean?) {
        poi?.let {
            val intent = Intent(context, PoiEditActivity::class.java)
            // Tapping a POI sends the edit flag and the bean; the add button sends neither, which
            // opens the screen for creation.
            intent.putExtra("extra_edit_mode", true)
            intent.putExtra("extra_poi", it)
            startActivity(intent)
        }
    }

    override fun onClick(view: View) {
        if (view.id == binding.addButton.id) {
            val intent = Intent(activity, PoiEditActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View  {
        _binding = FragmentPoiListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        poiListViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        poiListAdapter = PoiListAdapter(this)
        binding.recyclerView.adapter = poiListAdapter
        binding.addButton.setOnClickListener(this)
        // The instance goes into the inherited viewModel field and is kept with its type in
        // poiListViewModel; this must happen before observePois here and before the refresh in
        // onResume.
        viewModel = ViewModelProvider(this).get(PoiListViewModel::class.java)
        poiListViewModel = viewModel as PoiListViewModel
        observePois()
    }
}
