/*
 * Base activity that fixes the creation order for subclasses and shows errors as toasts. onCreate
 * sets the layout the subclass returns, gets the Firebase Analytics instance, and then hands
 * control to init. onStop calls stopScreen after the platform stop.
 */
package com.example.rangskat1.Activity

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.rangskat1.util.IView
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseActivity : AppCompatActivity(),
    IView {
    private lateinit var mFireBaseAnalytics: FirebaseAnalytics

    abstract fun setLayout(): Int
    abstract fun onStartScreen()
    abstract fun stopScreen()
    abstract fun init(savedInstanceState: Bundle?)
    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init runs, so subclasses can look up views inside init.
        setContentView(setLayout())
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this)
        init(savedInstanceState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy(){
        super.onDestroy()
        System.gc()
        System.runFinalization()

    }

    /**
     * Both loadError overloads end here: a Throwable is first turned into text, then shown as a
     * short toast.
     */
    override fun loadError(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
    /**
     * Throwables are shown through showHttpError as a short toast of their localized message, or of
     * the throwable itself when it has none.
     */
    override fun loadError(e: Throwable) {
        showHttpError(e)
    }
    protected fun showHttpError(e: Throwable) {
        val msg = e.localizedMessage ?: e.toString()
        loadError(msg)
    }

    override fun onStop() {
        super.onStop()
        this.stopScreen()
    }
}
