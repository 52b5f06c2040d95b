/*
 * Gives the mamp id, its allowed apps and a start animation, extending Customization directly
 * rather than TokenProvider.
 */
package app.belsavel.signin

import fr.belsavel.belsavel.R

class MampCustomization : Customization() {
    override val id: String = "mamp"
    override val allowedPackages: List<String> = listOf(
        "com.mamp.smartcity",
        "com.hcnx.mpmservices",
        "fr.cityway.maas.lepilote",
        "com.c4mprod.rtm"
    )
    override val startAnimationAssets: StartAnimationAssets = StartAnimationAssets(
        backgroundColor = "#EF5328",
        logoRes = R.drawable.customization_mamp_anim
    )
}
