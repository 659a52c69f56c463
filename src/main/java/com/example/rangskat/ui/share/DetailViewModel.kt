/*
 * Exposes a fixed string as read-only LiveData and keeps the mutable holder private, so only this
 * class can change it.
 */
package com.example.rangskat.ui.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DetailViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is share Fragment"
    }
    val text: LiveData<String> = _text
}
