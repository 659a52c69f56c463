/*
 * Builds the screen that shows a bundled HTML page in a WebView. On view creation it gets its view
 * model, inflates the layout without attaching it, takes an analytics instance when a context is
 * available, and then loads the asset page into the WebView found in that layout.
 */
package com.example.rangskat1.ui.aboutDeveloper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.example.rangskat1.R
import com.google.firebase.analytics.FirebaseAnalytics

class AboutDeveloperFragment : Fragment() {
    private var mFireBaseAnalytics: FirebaseAnalytics? = null
    private lateinit var aboutDeveloperViewModel: AboutDeveloperViewModel
    lateinit var webViewDeveloper: WebView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        aboutDeveloperViewModel =
                ViewModelProviders.of(this).get(AboutDeveloperViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_about_developer, container, false)
        // The context is null while the fragment is detached, and in that case the analytics field
        // stays null.
        mFireBaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
        webViewDeveloper = root.findViewById(R.id.pdf_viewer_about_developer)
        webViewDeveloper.loadUrl("file:///android_asset/AboutDeveloper.html")
        return root
    }
}
