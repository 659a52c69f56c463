/*
 * Shows one entry as five HTML-formatted text fields. onCreate copies five strings from the
 * argument Bundle into lateinit fields, and onCreateView, which runs after it, renders each one
 * through setTextHTML into its own TextView.
 */
package com.example.rangskat.ui.share

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.example.prateek.constant.Constants
import com.example.rangskat1.R

class DetailFragment : Fragment() {
    lateinit var budik: String
    lateinit var wylie: String
    lateinit var etymology: String
    lateinit var phonic: String
    lateinit var english: String
    private lateinit var detailViewModel: DetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment must be created with arguments holding all five keys: a missing key fails
        // at !!, and null arguments leave the fields unset, so onCreateView throws on first
        // access.
        arguments?.let {
            budik = it.getString(Constants.ARG_Budik)!!
            wylie = it.getString(Constants.ARG_Wylie)!!
            phonic = it.getString(Constants.ARG_Phonic)!!
            english = it.getString(Constants.ARG_English)!!
            etymology = it.getString(Constants.ARG_Etymology)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        detailViewModel =
            ViewModelProviders.of(this).get(DetailViewModel::class.java)

        val root = inflater.inflate(R.layout.fragment_detail, container, false)
        val ladakhiTV: TextView = root.findViewById(R.id.tvLadakhi)
        val wyTV: TextView = root.findViewById(R.id.tvWylie)
        val phoTV: TextView = root.findViewById(R.id.tvPronounce)
        val engTV: TextView = root.findViewById(R.id.tvEnglishScript)
        val tbTV: TextView = root.findViewById(R.id.tvTibet)
        // Each TextView gets a Spanned rather than the raw string, so tags such as <b> show as
        // styling instead of as literal text.
        ladakhiTV.text = setTextHTML(budik)
        wyTV.text = setTextHTML(wylie)
        phoTV.text = setTextHTML(phonic)
        engTV.text = setTextHTML(english)
        tbTV.text = setTextHTML(etymology)
        return root
    }

    fun setTextHTML(html: String): Spanned {
        // API 24 and up take a flags argument; FROM_HTML_MODE_LEGACY keeps the older line-break
        // handling of the one-argument call used below.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }
}
