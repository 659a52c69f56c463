/*
 * Lets a view receive a load failure either as a message or as the thrown error.
 */
package com.example.rangskat1.util

interface IView {

    fun loadError(msg: String)

    fun loadError(e: Throwable)
}
