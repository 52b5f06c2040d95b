package fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage

import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.activateMobilityPackage
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import form.FormField
import fr.belsavel.belsavel.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import javax.inject.Inject

/** The member's subscription to the mobility package of a partner company. */
@HiltViewModel
class ActivateMobilityPackageViewModel @Inject constructor(
    private val apiClient: ApiClient
) : BaseViewModel() {

    /**
     * Every field must be filled; the values go to the server by field name, with the partner's
     * id, as the flow's JSON.
     */
    fun activate(partnerId: String?, fields: List<FormField>) {
        if (fields.any { it.value.isNullOrBlank() }) {
            errorMessage.value = R.string.activate_mobility_package_missing_fields
            return
        }
        viewModelScope.launch {
            setLoading(true)
            val values = JSONObject()
            fields.forEach { values.put(it.name, it.value) }
            val json = JSONObject().put("partner_uuid", partnerId).put("fields", values).toString()
            val result = withContext(Dispatchers.IO) { apiClient.activateMobilityPackage(json) }
            if (result.isSuccess) requestSuccess.value = true else { setLoading(false); handleError(result) }
        }
    }
}
