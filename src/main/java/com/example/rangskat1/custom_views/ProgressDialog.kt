/*
 * Shows a modal dialog holding only a spinner that a back press cannot close.
 */
package com.example.rangskat1.custom_views

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A modal spinner shown while the dictionary loads; the caller dismisses [dialog] when done.
 */
class ProgressDialog {
    /**
     * Reading dialog before the first dialogShow throws. Each dialogShow replaces dialog, so
     * dismiss reaches only the latest one.
     */
    lateinit var dialog: Dialog

    fun dialogShow(context: Context) {
        dialog = Dialog(context)
        dialog.setContentView(ProgressBar(context))
        dialog.setCancelable(false)
        dialog.show()
    }
}
