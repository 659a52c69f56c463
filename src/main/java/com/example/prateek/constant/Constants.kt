/*
 * Holds app-wide constants: a base URL, a private value exposed only through a getter, and the
 * argument keys DetailFragment uses to read its Bundle.
 */
package com.example.prateek.constant

class Constants {
    companion object {
        const val BASE_URL = "https://api.duckduckgo.com/"
        private val a7 = "D8A"

        fun getA7(): String {
            return a7
        }

        const val ARG_Budik = "budik"
        const val ARG_Wylie = "wylie"
        const val ARG_Phonic = "phonic"
        const val ARG_English = "english"
        const val ARG_Etymology= "etymology"
        const val ARG_Phonic_Search = "phonic_search"
        const val ARG_English_Search= "english_search"
    }
}
