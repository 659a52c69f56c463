/*
 * Checks the result rows as a user sees them: markers rendered as bold, italic, link and
 * superscript spans next to the search highlight. A link tap must become a Ladakhi search, and a
 * row tap must start DetailActivity with the entry's extras.
 */
package com.example.rangskat1

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.URLSpan
import android.widget.Button
import androidx.appcompat.widget.SearchView
import com.example.rangskat1.Activity.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchListAdapterTest {

    @Test
    fun rowsRenderTheMarkersAsFormatting() {
        val (activity, _) = startHome()
        val julley = activity.firstRow("hello").tvEnglish.text as Spanned
        assertEquals("Julley: hello, goodbye, thank you", julley.toString())
        assertEquals(listOf("Julley"), julley.spanned(StyleSpan::class.java) { it.style == Typeface.BOLD })
        // The highlight is a foreground color span over the typed word only.
        assertEquals(listOf("hello"), julley.spanned(ForegroundColorSpan::class.java))

        val water = activity.firstRow("water").tvEnglish.text as Spanned
        // The href is not shown; only the link text remains.
        assertEquals("water; see also thukpa", water.toString())
        assertEquals(listOf("water"), water.spanned(StyleSpan::class.java) { it.style == Typeface.ITALIC })
        // Exactly one URLSpan covers thukpa, so the removed span did not stay beside its
        // replacement.
        assertEquals(listOf("thukpa"), water.spanned(URLSpan::class.java))

        val pass = activity.firstRow("mountain").tvEnglish.text as Spanned
        // The superscript keeps its text: the 1 follows pass directly.
        assertEquals("mountain pass1", pass.toString())
        assertEquals(listOf("1"), pass.spanned(SuperscriptSpan::class.java))
    }

    @Test
    fun aLinkRunsALadakhiSearchForItsTarget() {
        val (activity, home) = startHome()
        val english = activity.firstRow("water").tvEnglish
        val link = (english.text as Spanned).getSpans(0, english.text.length, URLSpan::class.java).single()

        // Calls the replacement span's onClick directly, as LinkMovementMethod would on a tap.
        link.onClick(english)

        // The listener switched to Ladakhi mode, put the href into the box as script and ran that
        // search.
        assertTrue(activity.findViewById<Button>(R.id.btnLadakhi).isSelected)
        assertEquals("ཐུག་པ་", activity.findViewById<SearchView>(R.id.search_text).query.toString())
        assertEquals(listOf("thug pa"), home.searchArray.map { it.wylie })
    }

    @Test
    fun aTapOnARowOpensItsEntry() {
        val (activity, _) = startHome()
        activity.firstRow("water").itemView.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("ཆུ་", started.getStringExtra("budik"))
        assertEquals("chu", started.getStringExtra("wylie"))
        // This entry's phonic has no markers, so it passes through unchanged.
        assertEquals("chu", started.getStringExtra("phonic"))
        // English goes out as HTML, with the markers converted and the highlight kept.
        assertEquals("<i><font color='#00b300'>water</font></i>; see also <a href=\"thug pa\">thukpa</a>", started.getStringExtra("english"))
        assertEquals("ཆུ་", started.getStringExtra("etymology"))
    }
}
