/*
 * An immutable toolbar entry whose deeplink, title and icon all default to null.
 */
package co.classplus.app.data.model.login_signup_otp

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

data class ToolbarItem(val deeplink: DeeplinkModel? = null, val title: String? = null, val icon: String? = null)
