package com.ex.sputnikvpn.models.token

class PostBackConstants {
    companion object {
        // The system property "sputnik.tracker.url" points both URLs at another tracker.
        private val TRACKER_URL = System.getProperty("sputnik.tracker.url", "https://www.tracker.example/postback")

        /**
         * The %s takes the cid when formatted; USER_ID is literal text that formatting does not
         * fill.
         */
        val HOLD_STATUS_URL = "$TRACKER_URL?userid=USER_ID&cid=%s&status=waiting"
        val APPROVE_STATUS_URL = "$TRACKER_URL?userid=USER_ID&cid=%s&status=approve"
    }
}
