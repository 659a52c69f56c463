/*
 * Shared helpers for the Robolectric tests. startHome builds MainActivity through its lifecycle
 * and waits until Home has loaded the dictionary. The MainActivity extensions type queries and
 * bind result rows directly through the adapter, so no check depends on RecyclerView layout or
 * scrolling. Everything runs on the test thread, and the main looper moves only when it is idled
 * here.
 */
package com.example.rangskat1

import android.os.Looper
import android.text.Spanned
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.rangskat1.Activity.MainActivity
import com.example.rangskat1.Adapter.SearchListAdapter
import com.example.rangskat1.ui.home.HomeFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The fragment that the nav host of [activity] shows now. */
fun currentScreen(activity: MainActivity): Fragment =
    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

/** Runs the main looper until Home has loaded the dictionary and dismissed its progress dialog. */
fun awaitLoaded(home: HomeFragment): HomeFragment {
    // The 20-second bound makes a load that never finishes fail with a message instead of hanging.
    val deadline = System.currentTimeMillis() + 20_000
    // A closed progress dialog is the only sign of a finished load; if dialogShow has not run yet,
    // reading the lateinit dialog throws.
    while (home.progressDialog.dialog.isShowing) {
        check(System.currentTimeMillis() < deadline) { "the dictionary did not load" }
        // The sleep gives other threads time to work; idling then runs what they posted to the
        // main thread, such as the dismiss.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return home
}

/** Starts the app as the launcher does and waits for Home to load the dictionary. */
fun startHome(): Pair<MainActivity, HomeFragment> {
    // setup drives create, start, resume and visible, so the nav host shows Home when it returns.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    return activity to awaitLoaded(currentScreen(activity) as HomeFragment)
}

/** Binds result row [position] of Home's list as the list shows it. */
fun MainActivity.row(position: Int): SearchListAdapter.ViewHolder {
    val list = findViewById<RecyclerView>(R.id.rvSearchList)
    val adapter = list.adapter as SearchListAdapter
    // A new holder is created each time with view type 0, the only type the adapter's
    // onCreateViewHolder ignores anyway.
    val row = adapter.createViewHolder(list, 0)
    // bindViewHolder runs onBindViewHolder, so the row holds the same rendered spans and click
    // listeners as on screen.
    adapter.bindViewHolder(row, position)
    return row
}

/** Types [query] into Home's search box, submitting it when [submit] is set. */
fun MainActivity.search(query: String, submit: Boolean = false): SearchView {
    val searchView = findViewById<SearchView>(R.id.search_text)
    // setQuery fires the query-text listener and, when submit is true, the submit listener too.
    searchView.setQuery(query, submit)
    return searchView
}

/** Searches in the current mode and binds the first result row. */
fun MainActivity.firstRow(query: String): SearchListAdapter.ViewHolder {
    // Only the first row is returned, so the caller's query must put the wanted entry first.
    search(query)
    return row(0)
}

/** The texts that spans of [kind] (and [which]) cover. */
fun <T> Spanned.spanned(kind: Class<T>, which: (T) -> Boolean = { true }) =
    getSpans(0, length, kind).filter(which).map { subSequence(getSpanStart(it), getSpanEnd(it)).toString() }
