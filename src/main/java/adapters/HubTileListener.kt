package adapters

import hubitems.InfoBean
import model.CompanyInfo

/**
 * Clicks on the information tiles of the hub list.
 */
interface HubTileListener {
    fun onInfoTileClick(infoBean: InfoBean)
    fun onInfoTileClose(infoBean: InfoBean)
    fun onAppUpdateClick()
    fun onFrenchDriverBonusClick()
    fun onCompanyClick(companyInfo: CompanyInfo?)
    fun onLinkClick(url: String?)
}
