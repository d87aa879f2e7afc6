/*
 * A nullable data field wraps login settings whose int flags start at 1 or 0 and whose device
 * country starts null.
 */
package co.classplus.app.data.model.splash

class OrgSettingsResponse {
    var data: OrgSettings? = null

    class OrgSettings {
        var toShowAlternateOption = 1
        var guestLoginEnabled = 0
        var isParentLoginAvailable = 0
        var loginType = 0
        var isRetryViaCallEnabled = 0
        var isMobileVerificationRequired = 1
        var deviceCountry: String? = null
    }
}
