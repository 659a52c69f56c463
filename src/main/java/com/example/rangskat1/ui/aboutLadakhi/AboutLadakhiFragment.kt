/*
 * Loads a PDF from the app's assets into a PDFView and sets its options through the library's
 * chained builder. The options take effect only when load() is called at the end of the chain.
 * Before that, the view model and the analytics instance are obtained, and the layout is inflated
 * so that the PDFView can be looked up in it. The fragment returns the inflated root, and the
 * listeners react later as the document renders or fails.
 */
package com.example.rangskat1.ui.aboutLadakhi

import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.example.rangskat1.R
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnDrawListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.listener.OnTapListener
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Shows the bundled PDF about Ladakhi.
 *
 * OnPageError shows a toast when a page fails to load; OnRender fits the
 * document to the view width once it is first rendered. The other listeners
 * (OnDraw, OnDrawAll, OnPageChange, OnTap) do nothing.
 */

class AboutLadakhiFragment : Fragment() {
    private lateinit var aboutLadakhiViewModel: AboutLadakhiViewModel
    private var mFireBaseAnalytics: FirebaseAnalytics? = null
    lateinit var pdfView: PDFView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // comes back after configuration changes.
        aboutLadakhiViewModel = ViewModelProviders.of(this).get(AboutLadakhiViewModel::class.java)
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        val root = inflater.inflate(R.layout.fragment_about_ladakhi, container, false)
        mFireBaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
        // The listeners below refer to this local value, not to the pdfView field of the same
        // name.
        val pdfView = root.findViewById<PDFView>(R.id.pdf_viewer_about_ladakhi)
        // password(null) opens the file as unencrypted, and defaultPage(0) starts on the first
        // page because page indices are zero-based. swipeHorizontal(false) makes the pages scroll
        // vertically, and double-tap zoom is enabled.
        pdfView.fromAsset("RANG-SKAT_about_ladakhi.pdf")
                .password(null)
                .defaultPage(0)
                .enableSwipe(true)

                .swipeHorizontal(false)
                .enableDoubletap(true)
                .onDraw(object : OnDrawListener {
                    override fun onLayerDrawn(
                            canvas: Canvas,
                            pageWidth: Float,
                            pageHeight: Float,
                            displayedPage: Int
                    ) {
                    }
                })
                .onDrawAll(object : OnDrawListener {
                    override fun onLayerDrawn(
                            canvas: Canvas,
                            pageWidth: Float,
                            pageHeight: Float,
                            displayedPage: Int
                    ) {
                    }
                })
                .onPageError(object : OnPageErrorListener {
                    // The toast uses whatever context the fragment has when the failure is
                    // reported, and the page and error are not shown to the user.
                    override fun onPageError(page: Int, t: Throwable) {
                        Toast.makeText(context, "Error", Toast.LENGTH_LONG).show()
                    }
                })
                .onPageChange(object : OnPageChangeListener {
                    override fun onPageChanged(page: Int, pageCount: Int) {
                    }
                })
                .onTap(object : OnTapListener {
                    // Returning true marks every single tap as handled by this listener.
                    override fun onTap(e: MotionEvent): Boolean {
                        return true
                    }
                })
                .onRender(object : OnRenderListener {
                    // The page count and page sizes passed in are ignored, and only the width fit
                    // is applied.
                    override fun onInitiallyRendered(
                            nbPages: Int,
                            pageWidth: Float,
                            pageHeight: Float
                    ) {
                        pdfView.fitToWidth()
                    }
                })
                .enableAnnotationRendering(true)
                .invalidPageColor(Color.WHITE)
                .load()

        // The root is returned once the builder has been set up, and the PDF listeners are called
        // only after this as the document renders.
        return root
    }
}
