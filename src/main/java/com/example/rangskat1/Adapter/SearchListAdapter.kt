/*
 * Binds each SearchModel into four text views of a row: budik, phonic and English are rendered as
 * HTML, and wylie is set as plain text. Phonic and English first pass through markersToHtml.
 * render then swaps every URLSpan for one that reports its href to the listener. A row tap puts
 * the same converted strings into the Intent, so DetailActivity receives HTML rather than markers.
 */
package com.example.rangskat1.Adapter

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.prateek.constant.Constants
import com.example.rangskat1.Activity.DetailActivity
import com.example.rangskat1.Database.SearchModel
import com.example.rangskat1.R

/**
 * Shows search results. The display fields carry the markers that SearchDBHelper made from tags;
 * they are turned back into tags here and rendered as HTML. A link calls [URLClickListener] with
 * its href, and a tap on a row opens the entry in DetailActivity.
 */
class SearchListAdapter(
    private val context: Context,
    private val items: MutableList<SearchModel>,
    private val urlClickListener: URLClickListener
) : RecyclerView.Adapter<SearchListAdapter.ViewHolder>() {

    /**
     * Receives the raw href of a tapped link; the tests show Home answering it with a Ladakhi-mode
     * search for that href.
     */
    interface URLClickListener {
        fun onUrlClickListener(url: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvBudik: TextView = view.findViewById(R.id.tvBudik)
        val tvWylie: TextView = view.findViewById(R.id.tvWylie)
        val tvPhonic: TextView = view.findViewById(R.id.tvPhonic)
        val tvEnglish: TextView = view.findViewById(R.id.tvEnglish)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvBudik.text = render(item.budik)
        holder.tvWylie.text = item.wylie
        // Only phonic and English are converted from markers; budik is rendered as stored, and
        // wylie shows any tags literally since it is not rendered.
        holder.tvPhonic.text = render(markersToHtml(item.phonic))
        holder.tvEnglish.text = render(markersToHtml(item.english))
        // Without LinkMovementMethod, taps on the rendered links would never reach the spans'
        // onClick.
        holder.tvPhonic.movementMethod = LinkMovementMethod.getInstance()
        holder.tvEnglish.movementMethod = LinkMovementMethod.getInstance()
        // The click listener is set again on every bind, so a recycled holder always opens the
        // item now bound to it, not an earlier one.
        holder.itemView.setOnClickListener {
            val intent = Intent(context, DetailActivity::class.java)
            intent.putExtra(Constants.ARG_Budik, item.budik)
            intent.putExtra(Constants.ARG_Wylie, item.wylie)
            // Phonic and English go out converted and with the search highlight kept, while budik,
            // wylie and etymology are passed as stored.
            intent.putExtra(Constants.ARG_Phonic, markersToHtml(item.phonic))
            intent.putExtra(Constants.ARG_English, markersToHtml(item.english))
            intent.putExtra(Constants.ARG_Etymology, item.etymology)
            context.startActivity(intent)
        }
    }

    /**
     * Reverses SearchDBHelper's markers in the phonic and English display copies: a doubled
     * marker opens a tag and a single one closes it.
     */
    private fun markersToHtml(text: String): String {
        // Doubled markers must be replaced before single ones, and ^^^ before ^^ before ^, or a
        // longer marker would be split into closing tags. Example: $$water$; see also ^^^"thug
        // pa^^thukpa^ becomes <i>water</i>; see also <a href="thug pa">thukpa</a>; the opening
        // quote comes from the data and ^^ adds the closing one. Likewise passćć1ć becomes
        // pass<sup>1</sup>. Any lone ~, $, ^ or ć in the text becomes a closing tag.
        return text.replace("~~", "<b>").replace("~", "</b>")
            .replace("\$\$", "<i>").replace("\$", "</i>")
            .replace("^^^", "<a href=").replace("^^", "\">").replace("^", "</a>")
            .replace("\u0107\u0107", "<sup>").replace("\u0107", "</sup>")
    }

    /**
     * Renders the HTML (with the highlight that the search added) and routes each link to the
     * listener instead of a browser.
     */
    private fun render(html: String): Spanned {
        // The result is copied into a SpannableStringBuilder because the Spanned type offers no
        // way to remove or add spans.
        val text = SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // The plain URLSpan is removed so that only the replacement remains over the link; its
            // own onClick would start an ACTION_VIEW intent instead of calling the listener.
            text.removeSpan(span)
            text.setSpan(object : URLSpan(span.url) {
                override fun onClick(widget: View) {
                    // url is the new span's own property, which holds the href copied from the
                    // removed span.
                    urlClickListener.onUrlClickListener(url)
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
}
