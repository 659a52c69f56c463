/*
 * Opens the detail screen as a user does, from the first Home result for hello. It then checks
 * each field, the Up button and the toast that loadError shows.
 */
package com.example.rangskat1

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import android.widget.Toast
import com.example.rangskat1.Activity.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    /**
     * Robolectric records started activities without launching them, so DetailActivity is built
     * from the Intent that the row tap recorded.
     */
    private fun openJulley(): DetailActivity {
        val (home, _) = startHome()
        home.firstRow("hello").itemView.performClick()
        return Robolectric.buildActivity(DetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    @Test
    fun detailShowsTheEntryAsHtmlAndUpFinishes() {
        val detail = openJulley()
        // toString drops any spans, so these four checks compare plain text only.
        assertEquals("ཇུ་ལེ་", detail.findViewById<TextView>(R.id.tvLadakhi).text.toString())
        assertEquals("ju le", detail.findViewById<TextView>(R.id.tvWylie).text.toString())
        assertEquals("jul-ley", detail.findViewById<TextView>(R.id.tvPronounce).text.toString())
        assertEquals("used at any time of day", detail.findViewById<TextView>(R.id.tvTibet).text.toString())
        // The cast fails if the English field were set as a plain string; the bold span must cover
        // only the headword.
        val english = detail.findViewById<TextView>(R.id.tvEnglishScript).text as Spanned
        assertEquals("Julley: hello, goodbye, thank you", english.toString())
        assertEquals(listOf("Julley"), english.spanned(StyleSpan::class.java) { it.style == Typeface.BOLD })

        // Up must both report that it was handled and finish the activity.
        assertTrue(detail.onSupportNavigateUp())
        assertTrue(detail.isFinishing)
    }

    @Test
    fun loadErrorShowsAShortToast() {
        val detail = openJulley()
        // loadError accepts a message or a Throwable. A Throwable shows its message, and the third
        // call shows that one without a message falls back to its toString, the class name.
        detail.loadError("No entry")
        assertEquals("No entry", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
        detail.loadError(IllegalStateException("Broken entry"))
        assertEquals("Broken entry", ShadowToast.getTextOfLatestToast())
        detail.loadError(IllegalStateException())
        assertEquals("java.lang.IllegalStateException", ShadowToast.getTextOfLatestToast())
    }
}
