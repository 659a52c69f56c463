package com.example.rangskat1.Activity

import android.os.Bundle
import com.example.rangskat.ui.share.DetailFragment
import com.example.rangskat1.R

class DetailActivity : BaseActivity() {

    override fun setLayout(): Int {
        return R.layout.activity_item_detail
    }
    override fun onStartScreen() {

    }

    override fun stopScreen() {

    }
    override fun init(savedInstanceState: Bundle?) {

    }

    /**
     * BaseActivity.onCreate has already set the layout and called init, so the toolbar can be
     * found here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById(R.id.detail_toolbar))

        // Show the Up button in the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.

            // Keys must equal the Constants ARG_ values that DetailFragment reads. An extra
            // missing from the intent is stored as null and makes the fragment throw in its
            // onCreate.
            val fragment = DetailFragment().apply {
                arguments = Bundle().apply {
                    putString("budik", intent.getStringExtra("budik"))
                    putString("wylie", intent.getStringExtra("wylie"))
                    putString("phonic", intent.getStringExtra("phonic"))
                    putString("english", intent.getStringExtra("english"))
                    putString("etymology", intent.getStringExtra("etymology"))
                }
            }

            supportFragmentManager.beginTransaction()
                .add(R.id.item_detail_container, fragment)
                .commit()
        }
    }

    /**
     * Up behaves like Back, so it returns to whichever screen opened this one.
     */
    override fun onSupportNavigateUp(): Boolean {
       onBackPressed()
        return true
    }
}
