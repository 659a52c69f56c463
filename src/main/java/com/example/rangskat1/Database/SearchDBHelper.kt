/*
 * Serves a read-only, prepackaged word database and turns its encrypted rows into SearchModel
 * objects. On each readableDatabase request the helper compares a version number kept in private
 * shared preferences with DATABASE_VERSION and, when the stored one is older, deletes the
 * installed file and copies the asset over it before opening. getAllData then reads every row,
 * decrypts each column with ChCrypto, expands the phonic search text into spelling variants with
 * phoneticSearchLogic, and rewrites HTML tags in the English and phonic text into plain search
 * text and marker-coded display text. Write access is refused.
 */
package com.example.rangskat1.Database

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import com.example.prateek.constant.Constants
import com.example.rangskat1.util.ChCrypto
import java.io.FileOutputStream
import net.sqlcipher.database.SQLiteDatabase

class SearchDBHelper(val context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Holds the installed database version under the key DATABASE_NAME; it is assigned in init,
     * which runs before any method can read it.
     */
    private val preferences: SharedPreferences

    private fun installedDatabaseIsOutdated(): Boolean {
        // A missing entry reads as 0, so on first run 0 < 1 holds and the asset gets installed.
        return preferences.getInt(DATABASE_NAME, 0) < DATABASE_VERSION
    }

    /**
     * Writes the current version of the database to the shared preferences.
     */
    private fun writeDatabaseVersionInPreferences() {
        val editor = preferences.edit()
        editor.putInt(DATABASE_NAME, DATABASE_VERSION)
        editor.apply()
    }

    /**
     * Installs the database from the assets directory.
     */
    @Throws(RuntimeException::class)
    private fun installDatabaseFromAssets() {
        // The asset is opened before the try block, so a failure to open it propagates as the
        // original exception, not the wrapped RuntimeException.
        val inputStream = context.assets.open("$DATABASE_NAME.db")
        try {
            SQLiteDatabase.loadLibs(context) //initializeSqLCipherEnvironment
            val outputFile = context.getDatabasePath(DATABASE_NAME)
            val mOutput = FileOutputStream(outputFile.path)
            // Overwrites whatever file getDatabasePath points to with the asset bytes.
            inputStream.copyTo(mOutput)
            inputStream.close()
            mOutput.flush()
            mOutput.close()

        } catch (e: Throwable) {
            // Any failure while loading the library or copying, errors included, is rethrown
            // unchecked with the cause attached.
            throw RuntimeException("The $DATABASE_NAME database couldn't be installed.", e)
        }

    }

    /**
     * Reinstalls the database from the assets if the installed version is outdated.
     */
    @Synchronized
    private fun installOrUpdateIfNecessary() {

        // Synchronized so two threads on the same helper cannot delete and copy at once. The
        // version is written only after the copy succeeds, so a failed install leaves the old
        // version stored and the next call retries.
        if (installedDatabaseIsOutdated()) {
            context.deleteDatabase(DATABASE_NAME)
            installDatabaseFromAssets()
            writeDatabaseVersionInPreferences()
        }
    }

    /**
     * The schema and rows come entirely from the copied asset, so there is nothing to create or
     * migrate here.
     */
    override fun onCreate(sqLiteDatabase: android.database.sqlite.SQLiteDatabase) {
        // Do nothing.
    }

    override fun onUpgrade(sqLiteDatabase: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Do nothing.
    }

    override fun getWritableDatabase(): android.database.sqlite.SQLiteDatabase {
        // Every write request fails; the data is only ever read.
        throw RuntimeException("The $DATABASE_NAME database is not writable.")
    }

    override fun getReadableDatabase(): android.database.sqlite.SQLiteDatabase? {
        // The install check must run before super opens the file, so the opened file is the
        // current asset copy.
        installOrUpdateIfNecessary()
        return super.getReadableDatabase()
    }

    init {
        // Version numbers live in a per-package preferences file named packageName +
        // ".database_versions".
        preferences = context.getSharedPreferences(context.getPackageName() + ".database_versions", Context.MODE_PRIVATE)
    }


    /**
     * Reads and decrypts all rows of the table.
     */
    fun getAllData(): ArrayList<SearchModel> {
        val list = ArrayList<SearchModel>()
        val db = this.readableDatabase
        val selectQuery = "SELECT 'rowno', * FROM " + DBContract.TABLE_NAME + " ORDER BY 'rowno'"

        var c: Cursor? = null

        if (db != null) {
            c = db.rawQuery(selectQuery, null)
        }

        if (c != null && c.moveToFirst()) {
            do {
                //Here, we construct our password and salt string from pre-known values.
                    val passString = "PASSWORD_PREFIX" + DBContract.a3 + "PASSWORD_SUFFIX"
                    // The password and salt are identical for every row; they are rebuilt on each
                    // iteration.
                    val saltString = DBContract.d2 + Constants.getA7() + DBContract.a3 + DBContract.a1

                // Extract and decrypt the columns
                val rowno = c.getInt(c.getColumnIndex("'" + DBContract.COLUMN_ROW_ID + "'"))
                val encryptedBudik = c.getString(c.getColumnIndex(DBContract.COLUMN_BUDIK))
                // checkForNull turns a null decryption result into an empty string, so these
                // fields are never null.
                val decryptBudik = checkForNull(ChCrypto.aesDecrypt(encryptedBudik, passString, saltString))

                val encryptedWylie = c.getString(c.getColumnIndex(DBContract.COLUMN_WYLIE))
                val decryptWylie = checkForNull(ChCrypto.aesDecrypt(encryptedWylie, passString, saltString))

                val encryptedPhonicSearch = c.getString(c.getColumnIndex(DBContract.COLUMN_PHONIC_SEARCH))
                val decryptPhonicSearch =
                    checkForNull(ChCrypto.aesDecrypt(encryptedPhonicSearch, passString, saltString))
                // Adds spelling variants, e.g. "ṭa" becomes "ṭa tra ṭa ta".
                val logicPhonicSearch = checkForNull(phoneticSearchLogic(decryptPhonicSearch))

                val encryptedPhonic = c.getString(c.getColumnIndex(DBContract.COLUMN_PHONIC))
                val decryptPhonic = checkForNull(ChCrypto.aesDecrypt(encryptedPhonic, passString, saltString))

                val encryptedTag = c.getString(c.getColumnIndex(DBContract.COLUMN_TAG))
                val decryptTag =
                    checkForNull(ChCrypto.aesDecrypt(encryptedTag, passString, saltString))

                val encryptedEnglish = c.getString(c.getColumnIndex(DBContract.COLUMN_ENGLISH))
                val decryptEnglish = checkForNull(ChCrypto.aesDecrypt(encryptedEnglish, passString, saltString))
                // Search text drops all tags; a link like <a href="x">y</a> ends as "x y because
                // the href prefix is removed first, then "> becomes a space, then </a> is removed.
                var replaceTagEng = decryptEnglish.replace("<b>", "", true)
                replaceTagEng = replaceTagEng.replace("</b>", "", true)
                replaceTagEng = replaceTagEng.replace("<i>", "", true)
                replaceTagEng = replaceTagEng.replace("</i>", "", true)
                replaceTagEng = replaceTagEng.replace("<a href=", "", true)
                replaceTagEng = replaceTagEng.replace("\">", " ", true)
                replaceTagEng = replaceTagEng.replace("</a>", "", true)
                replaceTagEng = replaceTagEng.replace("<sup>", "", true)
                replaceTagEng = replaceTagEng.replace("</sup>", "", true)

                // Display text keeps tag positions as markers: <b>om</b> becomes ~~om~, and the
                // same link becomes ^^^"x^^y^. Any "> in the text is replaced, not only those
                // inside links.
                var replaceTagEngLogic = decryptEnglish.replace("<b>", "~~", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("</b>", "~", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("<i>", "\$\$", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("</i>", "\$", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("<a href=", "^^^", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("\">", "^^", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("</a>", "^", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("<sup>", "\u0107\u0107", true)
                replaceTagEngLogic = replaceTagEngLogic.replace("</sup>", "\u0107", true)

                // Phonic text gets only the marker-coded display form; there is no stripped
                // version.
                var replaceTagPhcLogic = decryptPhonic.replace("<b>", "~~", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("</b>", "~", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("<i>", "\$\$", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("</i>", "\$", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("<a href=", "^^^", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("\">", "^^", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("</a>", "^", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("<sup>", "\u0107\u0107", true)
                replaceTagPhcLogic = replaceTagPhcLogic.replace("</sup>", "\u0107", true)

                val encryptedEtymology = c.getString(c.getColumnIndex(DBContract.COLUMN_ETYMOLOGY))
                // Here the null check is applied to the encrypted value before decryption rather
                // than to the result.
                val decryptEtymology = ChCrypto.aesDecrypt(checkForNull(encryptedEtymology), passString, saltString)


                val m = SearchModel(
                    rowno,
                    decryptBudik,
                    decryptWylie,
                    logicPhonicSearch,
                    replaceTagPhcLogic, //Display Phonic
                    decryptTag,
                    replaceTagEng, // Search English
                    replaceTagEngLogic, //Display English
                    decryptEtymology
                )

                list.add(m)
            } while (c.moveToNext())
        }
        // Cursor and database are closed after all rows are read; if the query returned nothing
        // the list is empty.
        if (c != null) {
            c.close()
        }
        if (db != null) {
            db.close()
        }
        return list
    }


    /**
     * Returns the original text followed by variant spellings of its words; null comes back as
     * null and a string with no matching words comes back unchanged.
     */
    fun phoneticSearchLogic(valueParam: String?) : String?{

        var value = valueParam

        if (value != null) {
            // Splits on single spaces only; variants are appended to value, not to words, so added
            // words are never scanned again.
            val words = value.split(" ")
            // Once set, every following word is appended as well
            var flag = false
            val arr = words.toTypedArray()
            if (arr.size > 0) {
                for (s in arr) {
                    var stringWithTheNewLetters: String = s

                    if (s.contains("ṭ", true)) {
                        stringWithTheNewLetters = stringWithTheNewLetters + " " + s.replace("ṭ", "t", true)
                        // For "ṭa": first "ṭa ta", then "tra" is prefixed, giving "tra ṭa ta".
                        stringWithTheNewLetters = s.replace("ṭ", "tr", true) +" "+ stringWithTheNewLetters
                        flag = true
                    }
                    if (s.contains("th", true)) {
                        // For "thub" this yields "thub thrub". Tests use the original word s while
                        // replacements act on the growing variant string.
                        stringWithTheNewLetters = stringWithTheNewLetters + " " + stringWithTheNewLetters.replace("th", "thr", true)
                        flag = true
                    }
                    if (s.contains("ṭh", true)) {
                        stringWithTheNewLetters = stringWithTheNewLetters + " " + stringWithTheNewLetters.replace("th", "thr", true)
                        flag = true
                    }
                    if (s.contains("ḍ", true)) {
                        val withD = stringWithTheNewLetters + " " + stringWithTheNewLetters.replace("ḍ", "d", true)
                        stringWithTheNewLetters = stringWithTheNewLetters.replace("ḍ", "dr", true) +" "+ withD
                        flag = true
                    }
                    if (s.contains("ṣ", true)) {
                        val withS = stringWithTheNewLetters + " " + stringWithTheNewLetters.replace("ṣ", "s", true)
                        stringWithTheNewLetters = stringWithTheNewLetters.replace("ṣ", "sr", true) +" "+ withS
                        flag = true
                    }
                    if (s.contains("-", true)) {
                        stringWithTheNewLetters = stringWithTheNewLetters + " " + stringWithTheNewLetters.replace("-", "", true)
                        flag = true
                    }
                    if (s.contains("ḡ", true)) {
                        // ḡ is replaced in place, adding no extra variant.
                        stringWithTheNewLetters = stringWithTheNewLetters.replace("ḡ", "g", true)
                        flag = true
                    }

                    if (flag) {
                        // Because flag stays set, "ṭa ka" becomes "ṭa ka tra ṭa ta ka": the
                        // unchanged "ka" is appended too.
                        value = value + " " + stringWithTheNewLetters
                    }
                }
            }
        }
        return value
    }

    /**
     * Check for null
     */
    fun checkForNull(value: String?): String {
        // Maps null to the empty string and returns any other value as-is.
        if (value == null) {
            return ""
        } else {
            return value
        }
    }

    companion object {
        const val ASSETS_PATH = ""
        /**
         * Used as the helper's database name, the asset file name with ".db" appended, and the
         * preferences key.
         */
        const val DATABASE_NAME = "RangSkatEncrypt1"
        /**
         * Raising this number makes the next readableDatabase call delete and reinstall the asset
         * copy.
         */
        const val DATABASE_VERSION = 1
    }

}
