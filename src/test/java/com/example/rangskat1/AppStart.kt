/*
 * Prints the action bar title and the loaded entry count. When a query is given, it selects the
 * mode button, runs the search and prints every result row's four fields joined by vertical bars.
 */
package com.example.rangskat1

import android.widget.Button
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host, Robolectric, as the launcher does: `mvn -q test -Dtest=AppStart`.
 * It prints the screen that shows. With `-Dquery=...` (and `-Dmode=english|ladakhi|pronunciation`)
 * it types the query into Home, submitting it in Ladakhi mode, and prints each result row as shown.
 * Its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val (activity, home) = startHome()
        println("${activity.supportActionBar!!.title}: ${home.ITEMS.size} entries loaded")
        // Without the query property the run ends after the load summary.
        val query = System.getProperty("query") ?: return
        val modes = mapOf("english" to R.id.btnEnglish, "ladakhi" to R.id.btnLadakhi, "pronunciation" to R.id.btnLadakhiPron)
        // getValue throws NoSuchElementException for a mode name not in the map; with no mode
        // property the English button is used.
        val mode = modes.getValue(System.getProperty("mode", "english"))
        activity.findViewById<Button>(mode).performClick()
        // Submit is passed only in Ladakhi mode, where submitting converts the typed Wylie into
        // script; the other modes search as the text is typed.
        val searchView = activity.search(query, mode == R.id.btnLadakhi)
        println("query: ${searchView.query}")
        // Rows are bound one by one through the adapter, so entries outside the visible area print
        // too.
        for (position in home.searchArray.indices) {
            val row = activity.row(position)
            println(listOf(row.tvBudik, row.tvWylie, row.tvPhonic, row.tvEnglish).joinToString(" | ") { it.text })
        }
    }
}
