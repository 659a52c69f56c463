package com.example.rangskat1

import android.os.Looper
import androidx.fragment.app.Fragment
import com.example.rangskat1.Activity.MainActivity
import com.example.rangskat1.ui.home.HomeFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The fragment that the nav host of [activity] shows now. */
fun currentScreen(activity: MainActivity): Fragment =
    activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.primaryNavigationFragment!!

/** Runs the main looper until Home has loaded the dictionary and dismissed its progress dialog. */
fun awaitLoaded(home: HomeFragment): HomeFragment {
    val deadline = System.currentTimeMillis() + 20_000
    while (home.progressBarCircularLogin.dialog.isShowing) {
        check(System.currentTimeMillis() < deadline) { "the dictionary did not load" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return home
}

/** Starts the app as the launcher does and waits for Home to load the dictionary. */
fun startHome(): Pair<MainActivity, HomeFragment> {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    return activity to awaitLoaded(currentScreen(activity) as HomeFragment)
}
