/*
 * Checks that MainActivity opens on Home and that its drawer reaches every screen. It also checks
 * that the header's feedback address starts a mail chooser whose send Intent carries the address,
 * subject and body text.
 */
package com.example.rangskat1

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.example.rangskat1.ui.aboutDeveloper.AboutDeveloperFragment
import com.example.rangskat1.ui.aboutLadakhi.AboutLadakhiFragment
import com.example.rangskat1.ui.aboutSecmol.AboutSecmolFragment
import com.example.rangskat1.ui.home.HomeFragment
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsHomeAndTheDrawerOpensEachScreen() {
        val (activity, _) = startHome()
        assertEquals("Home", activity.supportActionBar!!.title.toString())
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        // Home comes last, so the final navigation leaves a HomeFragment to wait on.
        val screens = listOf(
            R.id.nav_about_ladakhi to AboutLadakhiFragment::class.java,
            R.id.nav_about_the_app to AboutSecmolFragment::class.java,
            R.id.nav_about_the_developer to AboutDeveloperFragment::class.java,
            R.id.nav_home to HomeFragment::class.java
        )
        for ((item, screen) in screens) {
            navView.menu.performIdentifierAction(item, 0)
            // Navigation commits fragments through posted work, so the looper must idle before
            // currentScreen sees the new fragment.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(screen, currentScreen(activity).javaClass)
        }
        // Returning to Home creates a new HomeFragment that loads the dictionary again; waiting
        // for it keeps that load from running past the end of the test.
        awaitLoaded(currentScreen(activity) as HomeFragment)
    }

    @Test
    fun headerAddressStartsTheFeedbackChooser() {
        val (activity, _) = startHome()
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val email = header.findViewById<TextView>(R.id.textView_email_nav)
        assertEquals("feedback@app.example", email.text.toString())

        email.performClick()

        // Robolectric records the chooser instead of showing it, so the mail Intent is read from
        // its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // This two-argument getParcelableExtra exists only from API 33, so the SDK the test runs
        // under must be at least that.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Type, address array, subject and body must all match for the chooser to offer a ready
        // mail.
        assertEquals("message/rfc822", send.type)
        assertArrayEquals(arrayOf("feedback@app.example"), send.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Feedback for Rang-Skat App", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Please enter your feedback/comments below: \n\n\n", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
