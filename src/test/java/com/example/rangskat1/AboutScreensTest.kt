/*
 * Opens each about screen from the navigation drawer and checks what it loads. The PDF screen is
 * judged by the lines PDFView logs under its tag, and the web screens by the URL their WebView
 * last loaded.
 */
package com.example.rangskat1

import android.os.Looper
import android.webkit.WebView
import com.example.rangskat1.Activity.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AboutScreensTest {

    /**
     * Triggers the drawer menu item as a tap would, then idles the main looper so the navigation
     * and fragment transaction finish before the caller inspects views.
     */
    private fun open(item: Int): MainActivity {
        val (activity, _) = startHome()
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun aboutLadakhiRendersTheShippedPdfAndFitsItToWidth() {
        // The order matters: fitToWidth already reports three pages, so the fragment called it
        // after load had counted them.
        open(R.id.nav_about_ladakhi)
        assertEquals(
            listOf("loaded RANG-SKAT_about_ladakhi.pdf: 3 pages", "fitToWidth over 3 pages"),
            ShadowLog.getLogsForTag("PDFView").map { it.msg })
    }

    @Test
    fun aboutSecmolLoadsItsPage() {
        val activity = open(R.id.nav_about_the_app)
        assertEquals("http://school.example/", shadowOf(activity.findViewById<WebView>(R.id.web_view_secmol)).lastLoadedUrl)
    }

    @Test
    fun aboutTheDeveloperLoadsTheAssetPage() {
        val activity = open(R.id.nav_about_the_developer)
        assertEquals("file:///android_asset/AboutDeveloper.html", shadowOf(activity.findViewById<WebView>(R.id.pdf_viewer_about_developer)).lastLoadedUrl)
        // Also reads the asset itself, so a renamed asset or one missing its heading fails even
        // though WebView only records the URL.
        assertTrue(activity.assets.open("AboutDeveloper.html").reader().readText().contains("About the developer"))
    }
}
