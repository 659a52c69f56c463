/*
 * Keeps text in a private MutableLiveData and exposes it to observers only as read-only LiveData.
 */
package com.example.rangskat1.ui.aboutDeveloper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AboutDeveloperViewModel : ViewModel() {

    private val _text = MutableLiveData<String>()
    val text: LiveData<String> = _text
}
