/*
 * Shows an air-quality icon picked from a class string, plus an optional info icon, in an inflated
 * two-image layout. setAirQuality sets both images and makes the class icon clickable. A tap on
 * that icon is passed to the listener as onConfirm, and the listener is read only at tap time, so
 * it may be set before or after setAirQuality.
 */
package fr.belsavel.belsavel.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.ImagePairOverlayBinding
import listener.DialogListener
import fr.belsavel.belsavel.R

class AirQualityView : LinearLayout, View.OnClickListener {

    private val binding: ImagePairOverlayBinding

    private var listener: DialogListener? = null

    private var airQualityClass: String? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = ImagePairOverlayBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)
    }

    fun setAirQuality(airQualityClass: String, showInfoIcon: Boolean){
        this.airQualityClass = airQualityClass
        binding.leftImage.setOnClickListener(this)

        // A string not listed here leaves the left image showing its previous drawable.
        when (airQualityClass){
            "class_0" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_class_0)
            "class_1" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_class_1)
            "class_2" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_class_2)
            "class_3" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_class_3)
            "class_4" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_class_4)
            "class_5" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_class_5)
            "class_unclassified" -> binding.leftImage.setImageResource(R.drawable.ic_atmo_no_data)
        }

        // INVISIBLE, unlike GONE, keeps the icon's space, so the layout does not shift.
        binding.rightImage.visibility = if (showInfoIcon)
            View.VISIBLE
        else
            View.INVISIBLE
    }

    override fun onClick(v: View?) {
        val id : Int? = v?.id
        val atmoInfoIsClicked = binding.leftImage.id
        // With no listener set, the tap is dropped.
        if(id != null && id == atmoInfoIsClicked)
            listener?.onConfirm()
    }

    fun setOnDialogActionListener(onDialogActionListener: DialogListener){
        this.listener = onDialogActionListener
    }

}
