/*
 * Keeps the SQL table and column names in one place, so the helper's queries and cursor reads use
 * the same strings. The tests delete from the dictionary table by its literal name.
 */
package com.example.rangskat1.Database

/**
 * Table and column names of the dictionary asset, and the key parts that SearchDBHelper joins
 * with Constants.getA7() into its password and IV.
 */
object DBContract {
    const val TABLE_NAME = "dictionary"
    const val COLUMN_ROW_ID = "rowno"
    const val COLUMN_BUDIK = "budik"
    const val COLUMN_WYLIE = "wylie"
    /**
     * The search column is kept apart from the display column: per the tests, phonic_search holds
     * spelling variants and phonic holds the marked-up form.
     */
    const val COLUMN_PHONIC_SEARCH = "phonic_search"
    const val COLUMN_PHONIC = "phonic"
    const val COLUMN_TAG = "tag"
    const val COLUMN_ENGLISH = "english"
    const val COLUMN_ETYMOLOGY = "etymology"

    const val a1 = "q7Lw"
    const val a3 = "k2"
    const val d2 = "R5vXm0t"
}
