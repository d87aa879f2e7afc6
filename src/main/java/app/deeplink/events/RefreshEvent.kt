package app.deeplink.events

/** Posted on the app's bus to make the batch list reload. */
class RefreshEvent
