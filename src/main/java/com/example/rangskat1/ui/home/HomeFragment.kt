/*
 * Loads every dictionary entry from the database on a background thread, then filters that
 * in-memory list each time the search text changes and shows the hits in a RecyclerView. Three
 * toggle buttons pick which field is searched (English, pronunciation or budik), and the choice is
 * saved as "1", "2" or "3" under "BUTTON_STATE_SELECTED" and restored when the view is created.
 * Hits are copies of the entries with the matched text wrapped in a font tag. The adapter holds
 * the same list object as searchArray, so filter refills that list in place and then notifies the
 * adapter. In Ladakhi mode, a submitted query has its all-letter words replaced by the budik of
 * the entry with the same wylie before filtering.
 */
package com.example.rangskat1.ui.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.rangskat1.Activity.MainActivity
import com.example.rangskat1.Adapter.SearchListAdapter
import com.example.rangskat1.Database.SearchDBHelper
import com.example.rangskat1.Database.SearchModel
import com.example.rangskat1.R
import com.example.rangskat1.custom_views.ProgressDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import org.jetbrains.anko.doAsync
import java.util.Locale

class HomeFragment : Fragment(), SearchListAdapter.URLClickListener {
    var btnLadakhi: Button? = null
    var btnEnglish: Button? = null
    var btnLadakhiPron: Button? = null
    /**
     * Full entry list, replaced once getAllData returns; until then it is empty, so any search
     * made before loading ends finds nothing.
     */
    var ITEMS: MutableList<SearchModel> = ArrayList()
    val progressDialog = ProgressDialog()
    var dbHelper: SearchDBHelper? = null
    /**
     * Passed by reference to the adapter in setupRecyclerView, so it must only be cleared and
     * refilled, never reassigned, or the adapter would keep showing the old list.
     */
    var searchArray: MutableList<SearchModel> = ArrayList()
    private var editsearch: SearchView? = null

    private var mFireBaseAnalytics: FirebaseAnalytics? = null
    private lateinit var homeViewModel: HomeViewModel
    private var mAdView: AdView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeViewModel =
            ViewModelProviders.of(this).get(HomeViewModel::class.java)


        val root = inflater.inflate(R.layout.fragment_home, container, false)

        mFireBaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }

        editsearch = root.findViewById(R.id.search_text)
        btnLadakhi = root.findViewById(R.id.btnLadakhi)
        btnEnglish = root.findViewById(R.id.btnEnglish)
        btnLadakhiPron = root.findViewById(R.id.btnLadakhiPron)
        val rlAdContainer = root.findViewById<RelativeLayout>(R.id.adView)
        val adView = AdView(context)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = getString(R.string.banner_ad_unit_id)
        rlAdContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        val recyclerView = root.findViewById<RecyclerView>(R.id.rvSearchList)
        val sharedPreference = SharedPreference(context as MainActivity)
        dbHelper = SearchDBHelper(context as MainActivity)


        // The dialog is shown before loading starts and dismissed through root.post, which runs on
        // the main thread after ITEMS has been set.
        progressDialog.dialogShow(context as MainActivity)
        doAsync {
            ITEMS = dbHelper?.getAllData() ?: throw NullPointerException()
            root.post {
                progressDialog.dialog.dismiss()
            }
        }

        searchArray.clear()

        setupRecyclerView(recyclerView)


        // getValueString returns " " when nothing has been saved yet, which matches none of the
        // three codes and falls through to English.
        if (sharedPreference.getValueString("BUTTON_STATE_SELECTED").equals("1")) {
            buttonClicked(btnEnglish)

        } else if (sharedPreference.getValueString("BUTTON_STATE_SELECTED").equals("2")) {
            buttonClicked(btnLadakhi)

        } else if (sharedPreference.getValueString("BUTTON_STATE_SELECTED").equals("3")) {
            buttonClicked(btnLadakhiPron)

        } else {
            buttonClicked(btnEnglish)

        }




        // Each button first applies its mode and then saves its code, so the next onCreateView
        // restores the last button pressed.
        btnEnglish?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                //button clicked
                buttonClicked(v)
                sharedPreference.saveSharedPreference("BUTTON_STATE_SELECTED", "1")

            }
        })

        btnLadakhi?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                //button clicked
                buttonClicked(v)
                sharedPreference.saveSharedPreference("BUTTON_STATE_SELECTED", "2")

            }
        })

        btnLadakhiPron?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                //button clicked
                buttonClicked(v)
                sharedPreference.saveSharedPreference("BUTTON_STATE_SELECTED", "3")

            }
        })

        handleSearch()

        return root
    }

    private fun isStringOnlyAlphabet(str: String): Boolean {
        // Returns false for an empty string but true for spaces only; only ASCII letters and
        // spaces count, so a word holding a digit or apostrophe is left unconverted.
        return if (str==("")) false else str.matches("^[a-zA-Z ]*$".toRegex())
    }

    /**
     * Resets all three buttons to the unselected look, then selects the one whose id matches; a
     * null view or an unknown id selects English. Clearing the query also clears the results once
     * handleSearch has set the listener.
     */
    private fun buttonClicked(p0: View?) {

        btnEnglish?.isSelected = false
        btnEnglish?.setBackgroundResource(R.drawable.button_background)
        btnEnglish?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorBlack))
        btnLadakhi?.isSelected = false;
        btnLadakhi?.setBackgroundResource(R.drawable.button_background)
        btnLadakhi?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorBlack))
        btnLadakhiPron?.isSelected = false;
        btnLadakhiPron?.setBackgroundResource(R.drawable.button_background)
        btnLadakhiPron?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorBlack))
        editsearch?.setQuery("", false)
        editsearch?.clearFocus()

        when (p0?.id) {
            R.id.btnEnglish -> {
                btnEnglish?.isSelected = true;
                btnEnglish?.setBackgroundResource(R.drawable.button_select_background)
                btnEnglish?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorWhite))
            }
            R.id.btnLadakhiPron -> {
                btnLadakhiPron?.isSelected = true;
                btnLadakhiPron?.setBackgroundResource(R.drawable.button_select_background)
                btnLadakhiPron?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorWhite))
            }
            R.id.btnLadakhi -> {
                btnLadakhi?.isSelected = true;
                btnLadakhi?.setBackgroundResource(R.drawable.button_select_background)
                btnLadakhi?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorWhite))
            }
            else -> {
                btnEnglish?.isSelected = true;
                btnEnglish?.setBackgroundResource(R.drawable.button_select_background)
                btnEnglish?.setTextColor(ContextCompat.getColor(context ?: throw NullPointerException(), R.color.colorWhite))
            }
        }
    }

    /**
     * Compares the trimmed word with each entry's trimmed wylie, case-sensitive, and takes the
     * first match's budik. If that budik does not end in "་", its spaces become "་", so a budik "x
     * y" comes back as "x་y". A word that is not all letters, or has no match, is returned
     * unchanged.
     */
    private fun handleLadEngWylieAutopupulate(wordStr: String) : String {
        var word = wordStr;
        if (isStringOnlyAlphabet(word)){
            val list = ITEMS.filter{
                it.wylie.trim() == word.trim()
            }

            if(list.size > 0){
                word = list[0].budik
                if(!(word.last().toString()).equals("་")){
                    word = word.replace(" ", "་", true)
                }
            }
        }
        return word
    }

    /**
     * Each space-separated token that is all letters is converted, and every standalone copy of it
     * in the sentence is replaced, ignoring case; the lookarounds only accept a space or the
     * sentence edge on either side, so a copy inside a longer token stays as it is.
     */
    private fun checkForSpaceWordsLadEngWylieAutopupulate(sentenceStr: String): String {
        var sentence = sentenceStr
        val eachWords = sentence.split(" ")
        for (word in eachWords){
            if (isStringOnlyAlphabet(word)){
                // Replaces every whole-word occurrence of the word, ignoring case, with its looked-up form.
                sentence = sentence.replace(("(?<![^ ])" + Regex.escape(word) + "(?![^ ])").toRegex(RegexOption.IGNORE_CASE), Regex.escapeReplacement(handleLadEngWylieAutopupulate(word)))
            }
        }
        // Remaining spaces become "་", one pass merges pairs of "་" (three in a row leave two),
        // and all digits are removed; for example "ab 12", with ab mapped to X, gives "X་12" and
        // then "X་".
        return sentence.replace(" ", "་", true).replace("་་", "་", true).replace("0","",true).replace("1","",true).replace("2","",true).replace("3","",true).replace("4","",true).replace("5","",true).replace("6","",true).replace("7","",true).replace("8","",true).replace("9","",true)
    }

    //IMPLEMENTION OF SEARCH VIEW
    private fun handleSearch() {
        editsearch?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // In Ladakhi mode a leading apostrophe is dropped, the whole query is tried as one
            // wylie key, and then word by word. The converted text is written back into the box
            // before filtering.
            override fun onQueryTextSubmit(p0: String?): Boolean {//on button click

                var query = p0 ?: ""
                if(btnLadakhi?.isSelected!!){
                    if ((query.first().toString()).equals("'"))query=query.drop(1)
                    query = handleLadEngWylieAutopupulate(query)

                    query = checkForSpaceWordsLadEngWylieAutopupulate(query)

                    editsearch?.setQuery(query, false)
                }

                filter(query)
                return true
            }

            // Returning false keeps the SearchView's default handling; results update on every
            // keystroke.
            override fun onQueryTextChange(p0: String?): Boolean {
                filter(p0)
                return false
            }
        })
    }

    /**
     * The query is lowercased, and an empty query leaves no results. The active mode is read for
     * each entry. The pattern is a word boundary followed by the query, with no boundary after it,
     * so "cat" finds "category" but not "bobcat".
     */
    private fun filter(text: String?) {
        val text = text ?: ""
        var query = text.lowercase(Locale.getDefault())
        searchArray.clear()
        if (query.length == 0) {
            searchArray.clear()
        } else {


            for (i in ITEMS.indices) {

                if (btnEnglish?.isSelected ?: throw NullPointerException()) {

                    // The match is tested on englishSearch, but the highlight is applied to
                    // english ignoring case, so if the two fields differ a hit can show no
                    // highlight.
                    if (ITEMS[i].englishSearch.lowercase(Locale.getDefault()).contains(("\\b" + Regex.escape(query)).toRegex())) {
                        // The entry is cloned so that the added font tag never changes the entry
                        // kept in ITEMS.
                        val searchModel: SearchModel =  ITEMS[i].clone() as SearchModel //Copy assigned (Not reference)

                        // The matched text, in any case, is wrapped in a font tag as it stands in the
                        // entry, and the adapter renders it as HTML.
                        searchModel.english = searchModel.english.replace(("\\b" + Regex.escape(query)).toRegex(RegexOption.IGNORE_CASE)) { "<font color='#00b300'>${it.value}</font>" }

                        searchArray.add(searchModel)
                    }

                }else if(btnLadakhiPron?.isSelected ?: throw NullPointerException()){
                    // Same scheme as English mode: test on phonicSearch, highlight in phonic.
                    if (ITEMS[i].phonicSearch.lowercase(Locale.getDefault()).contains(("\\b" + Regex.escape(query)).toRegex())) {
                        val searchModel: SearchModel =  ITEMS[i].clone() as SearchModel //Copy assigned (Not reference)

                        searchModel.phonic = searchModel.phonic.replace(("\\b" + Regex.escape(query)).toRegex(RegexOption.IGNORE_CASE)) { "<font color='#00b300'>${it.value}</font>" }

                        searchArray.add(searchModel)
                    }

                }else{

                    // A trailing "་" is removed from the query, so budik entries that continue
                    // past that point still match.
                    if(query.isNotEmpty() && (query.last().toString()).equals("་"))query=query.dropLast(1)

                    if (ITEMS[i].budik.lowercase(Locale.getDefault()).contains(("\\b" + Regex.escape(query)).toRegex())) {
                        val searchModel: SearchModel =  ITEMS[i].clone() as SearchModel //Copy assigned (Not reference)

                        // This highlight is case-sensitive, unlike the two above, so it only marks
                        // text spelled exactly as the query.
                        searchModel.budik = searchModel.budik.replace(("\\b" + Regex.escape(query)).toRegex()) { "<font color='#00b300'>${it.value}</font>" }

                        searchArray.add(searchModel)
                    }
                }


            }
        }
        // The list is looked up from the current view on every call, so this throws if it runs
        // after the fragment's view is gone.
        requireView().findViewById<RecyclerView>(R.id.rvSearchList).adapter?.notifyDataSetChanged()
    }

    //SETUP VIEW AND SHOWING SEARCH RESULT ON RECYCLER VIEW WITH HTML FORMATTING
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter receives searchArray itself and this fragment as its link listener.
        recyclerView.adapter = SearchListAdapter(context as MainActivity, searchArray, this)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Switches to Ladakhi mode, which clears the box, then submits the link text, so it goes
     * through the same wylie conversion as a typed query. The mode change is not saved.
     */
    override fun onUrlClickListener(url: String) {
        Log.d("Method called", "Url called: $url")
        buttonClicked(btnLadakhi)
        editsearch?.setQuery(url, true)

    }

    /**
     * Wraps the private preferences file "RangSkatPreference"; every write uses commit, which
     * writes synchronously on the calling thread.
     */
    class SharedPreference(val context: Context){
        private val PREFS_NAME = "RangSkatPreference"
        val sharedPref: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)



        // Save the value in Shared Preference
        fun saveSharedPreference(KEY_BUTTON_SELECTED: String, value: String) {
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putString(KEY_BUTTON_SELECTED, value)
            editor.commit()
        }



        // Get the value
        fun getValueString(KEY_BUTTON_SELECTED: String): String? {
            // The default " " is what makes the restore code in onCreateView fall back to English
            // when the key is missing.
            return sharedPref.getString(KEY_BUTTON_SELECTED, " ")
        }



        //clear the data in preference
        fun clearSharedPreference() {
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.clear()
            editor.commit()
        }



        // Remove the value
        fun removeValue(KEY_BUTTON_SELECTED: String) {
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.remove(KEY_BUTTON_SELECTED)
            editor.commit()
        }
    }
}
