package app.events.types

import co.classplus.app.data.model.common.deeplink.DeeplinkModel

/** Posted on the app's event bus for every deeplink that is handled. */
class DeeplinkEvent(val deeplinkModel: DeeplinkModel)
