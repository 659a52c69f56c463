/*
 * Exercises Home's search in its English, Ladakhi and pronunciation modes against the shipped
 * eight-entry dictionary. It also checks that the chosen mode is kept and that the banner is
 * requested. Each test starts a fresh MainActivity through startHome and reads the results from
 * searchArray.
 */
package com.example.rangskat1

import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.rangskat1.ui.home.HomeFragment
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * Reduces results to their Wylie forms in order, so each assertion states exactly which
     * entries matched and in what order.
     */
    private fun HomeFragment.found() = searchArray.map { it.wylie }

    @Test
    fun englishMatchesAtAWordStartAndHighlights() {
        val (activity, home) = startHome()
        activity.search("hello")
        assertEquals(listOf("ju le"), home.found())
        // The highlight is written into the English field itself as a green font tag; the adapter
        // later renders it as a color span.
        assertTrue(home.searchArray[0].english.contains("<font color='#00b300'>hello</font>"))
        // The adapter is handed the same result list, so its count follows searchArray.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rvSearchList).adapter!!.itemCount)

        // ric finds an entry while ice, letters from the middle of a word, finds none: a match
        // must start a word.
        activity.search("ric")
        assertEquals(listOf("'bras"), home.found())
        activity.search("ice")
        assertEquals(emptyList<String>(), home.found())
        // An empty query clears the results rather than listing every entry.
        activity.search("")
        assertEquals(emptyList<String>(), home.found())
    }

    @Test
    fun ladakhiSubmitTurnsWylieIntoScript() {
        val (activity, home) = startHome()
        activity.findViewById<Button>(R.id.btnLadakhi).performClick()

        // In Ladakhi mode a submit replaces the typed Wylie in the box with script, leading
        // apostrophe included, and the search still finds thug pa.
        val searchView = activity.search("'thug pa", submit = true)
        assertEquals("ཐུག་པ་", searchView.query.toString())
        assertEquals(listOf("thug pa"), home.found())

        activity.search("chu", submit = true)
        assertEquals("ཆུ་", searchView.query.toString())
        activity.search("chu chung", submit = true)
        // Only chu becomes script here; the second syllable stays as typed.
        assertEquals("ཆུ་chung", searchView.query.toString())
        activity.search("ཆུ་12", submit = true)
        // The digits after the script are dropped from the box, and the search still finds chu.
        assertEquals("ཆུ་", searchView.query.toString())
        assertEquals(listOf("chu"), home.found())
    }

    @Test
    fun ladakhiTypingDropsATrailingTsheg() {
        val (activity, home) = startHome()
        activity.findViewById<Button>(R.id.btnLadakhi).performClick()
        // Typing script that ends in a tsheg, without submitting, still finds la, so the trailing
        // mark is ignored when matching.
        activity.search("ལ་")
        assertTrue(home.found().contains("la"))
    }

    @Test
    fun pronunciationFindsPlainSpellings() {
        val (activity, home) = startHome()
        activity.findViewById<Button>(R.id.btnLadakhiPron).performClick()
        // The first argument of assertEquals names the spelling that failed, so a broken variant
        // is easy to spot.
        for ((typed, entry) in listOf("tashis" to "bkra shis", "dras" to "'bras", "sok" to "srog", "thukpa" to "thug pa", "gonpa" to "dgon pa")) {
            activity.search(typed)
            assertEquals(typed, listOf(entry), home.found())
        }
    }

    @Test
    fun oneModeIsSelectedAndKeptForTheNextStart() {
        val (first, _) = startHome()
        val modes = listOf(R.id.btnEnglish, R.id.btnLadakhi, R.id.btnLadakhiPron)
        // Exactly one mode button is selected at a time, and a fresh start selects English.
        assertEquals(listOf(true, false, false), modes.map { first.findViewById<Button>(it).isSelected })
        first.findViewById<Button>(R.id.btnLadakhiPron).performClick()
        assertEquals(listOf(false, false, true), modes.map { first.findViewById<Button>(it).isSelected })

        // A second start in the same test still selects pronunciation mode, so the choice is
        // stored outside the activity.
        val (again, _) = startHome()
        assertEquals(listOf(false, false, true), modes.map { again.findViewById<Button>(it).isSelected })
    }

    @Test
    fun homeAddsTheBannerAndAsksItToLoad() {
        val (activity, _) = startHome()
        // The adView id names a RelativeLayout container; the AdView is its first child and must
        // carry the unit id from resources.
        val banner = activity.findViewById<RelativeLayout>(R.id.adView).getChildAt(0) as AdView
        assertEquals(activity.getString(R.string.banner_ad_unit_id), banner.adUnitId)
        // startsWith is used because the logged line continues after the unit id.
        assertTrue(ShadowLog.getLogsForTag("AdView").any { it.msg.startsWith("loadAd BANNER " + banner.adUnitId) })
    }
}
