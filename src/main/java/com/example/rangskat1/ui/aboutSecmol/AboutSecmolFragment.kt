/*
 * Shows a web page inside a WebView on this screen. On view creation it gets its view model,
 * inflates the layout without attaching it, and takes an analytics instance when the fragment has
 * a context. It then starts loading the remote page in the WebView taken from that layout.
 */
package com.example.rangskat1.ui.aboutSecmol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.example.rangskat1.R
import com.google.firebase.analytics.FirebaseAnalytics

class AboutSecmolFragment : Fragment() {
    private var mFireBaseAnalytics: FirebaseAnalytics? = null
    private lateinit var aboutSecmolViewModel: AboutSecmolViewModel
    lateinit var webViewSecmol: WebView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        aboutSecmolViewModel = ViewModelProviders.of(this).get(AboutSecmolViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_about_secmol, container, false)
        mFireBaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
        webViewSecmol = root.findViewById(R.id.web_view_secmol)
        // Loading a network address needs the INTERNET permission, and without it the WebView
        // shows an error page.
        webViewSecmol.loadUrl("http://school.example/")
        return root
    }
}
