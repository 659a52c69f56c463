/*
 * Hosts the navigation-drawer screen. It ties the toolbar, drawer and navigation menu to one
 * NavController, and turns a tap on the drawer header's email text into a feedback email. Both the
 * Up button and the drawer icon rely on appBarConfiguration, which is built in onCreate before
 * onSupportNavigateUp can run.
 */
package com.example.rangskat1.Activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.example.rangskat1.R
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var mFireBaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(this)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        // The header is inflated at runtime, so its email TextView is looked up in that header
        // view rather than in the activity layout.
        val headerLayout = navView.inflateHeaderView(R.layout.nav_header_main)
        val emailID = headerLayout.findViewById<TextView>(R.id.textView_email_nav)
        val navController = findNavController(R.id.nav_host_fragment)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
                setOf(
                        R.id.nav_home, R.id.nav_how_to_use, R.id.nav_about_ladakhi, R.id.nav_about_the_app, R.id.nav_about_the_developer
                )
        )
                .setDrawerLayout(drawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()
        // The five menu destinations are top level, so the toolbar shows the drawer icon on them
        // and an Up arrow everywhere else.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        emailID.setOnClickListener {
            // ACTION_SEND with type message/rfc822 and the To, subject and body extras starts a
            // new email; the chooser lets the user pick the app.
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Rang-Skat App")
            intent.putExtra(Intent.EXTRA_TEXT, "Please enter your feedback/comments below: \n\n\n")
            intent.type = "message/rfc822"
            startActivity(Intent.createChooser(intent, "Send Email using:"))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // On a top-level destination this opens the drawer; otherwise it pops back. If neither
        // works, the fallback returns false and the default Up handling runs.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }
}
