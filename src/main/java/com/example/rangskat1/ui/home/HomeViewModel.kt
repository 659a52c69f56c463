/*
 * Publishes text as read-only LiveData over the private _text, which holds no value until it is
 * set.
 */
package com.example.rangskat1.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds no logic; text exposes _text read-only so only this class can change it.
 */
class HomeViewModel : ViewModel() {
    private val _text = MutableLiveData<String>()
    val text: LiveData<String> = _text
}
