package com.ex.sputnikvpn.ui.connected

import androidx.fragment.app.Fragment

/**
 * Named by AppComponent; no screen shows it.
 */
class ConnectedFragment : Fragment()
