/*
 * Holds one decrypted row, with separate search and display forms of the English text; clone gives
 * a shallow copy via Object.clone.
 */
package com.example.rangskat1.Database

open class SearchModel(
    val rowno : Int,
    var budik: String,
    var wylie: String,
    var phonicSearch: String,
    var phonic: String,
    var tag: String,
    var englishSearch: String,
    var english: String,
    var etymology: String
) : Cloneable {

    public override fun clone () : Any {

        return super.clone()
    }

}
