package com.ex.sputnikvpn.models.token

class PostBackConstants {
    companion object {
        /**
         * The %s takes the cid when formatted; USER_ID is literal text that formatting does not
         * fill.
         */
        val HOLD_STATUS_URL = "https://www.tracker.example/postback?userid=USER_ID&cid=%s&status=waiting"
        val APPROVE_STATUS_URL = "https://www.tracker.example/postback?userid=USER_ID&cid=%s&status=approve"
    }
}
