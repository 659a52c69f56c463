/*
 * Tests how SearchDBHelper copies the asset and what the decrypted data looks like. It also covers
 * the helper's phonetic variant expansion and ChCrypto's cell encryption. A preferences file
 * records which asset version was copied for each database name, and the tests edit it to force or
 * skip a fresh copy.
 */
package com.example.rangskat1

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.example.rangskat1.Database.SearchDBHelper
import com.example.rangskat1.util.ChCrypto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchDBHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Must be the same file that SearchDBHelper writes; any other name would always read the
     * default 0.
     */
    private val versions = context.getSharedPreferences(context.packageName + ".database_versions", Context.MODE_PRIVATE)

    @Test
    fun homeLoadsTheShippedDictionaryDecrypted() {
        val (_, home) = startHome()
        // Eight rows and version 1 recorded show that the first start copied and read the asset.
        assertEquals(8, home.ITEMS.size)
        assertEquals(1, versions.getInt(SearchDBHelper.DATABASE_NAME, 0))
        val water = home.ITEMS.single { it.wylie == "chu" }
        assertEquals("ཆུ་", water.budik)
        // The stored English keeps its markers. englishSearch is the same text with $$, $, ^^^ and
        // ^ removed and ^^ turned into a space, for matching.
        assertEquals("\$\$water\$; see also ^^^\"thug pa^^thukpa^", water.english)
        assertEquals("water; see also \"thug pa thukpa", water.englishSearch)
        assertEquals("~~Julley~: hello, goodbye, thank you", home.ITEMS.single { it.wylie == "ju le" }.english)
        // The ć markers around the 1 become a superscript in the list.
        assertEquals("mountain passćć1ć", home.ITEMS.single { it.wylie == "la" }.english)
        val soup = home.ITEMS.single { it.wylie == "thug pa" }
        assertEquals("\$\$thuk-pa\$", soup.phonic)
        // phonicSearch lists the display form, then its variants and hyphen-free spellings, so
        // plain typing such as thukpa matches.
        assertEquals("thuk-pa thuk-pa thruk-pa thukpa thrukpa", soup.phonicSearch)
        assertEquals("ཐུག་པ་", soup.etymology)
    }

    @Test
    fun theAssetIsCopiedAgainOnlyWhenTheRecordedVersionIsOlder() {
        val helper = SearchDBHelper(context)
        assertEquals(8, helper.getAllData().size)
        // Empties the table directly in the copied file, bypassing the helper.
        SQLiteDatabase.openDatabase(context.getDatabasePath(SearchDBHelper.DATABASE_NAME).path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.execSQL("DELETE FROM dictionary") }

        // With the recorded version current, the helper reads the emptied file instead of copying
        // the asset again.
        assertEquals(0, helper.getAllData().size)

        // Recording an older version makes the next read copy the asset over the file, which
        // restores all eight rows.
        versions.edit().putInt(SearchDBHelper.DATABASE_NAME, SearchDBHelper.DATABASE_VERSION - 1).commit()
        assertEquals(8, helper.getAllData().size)
        // The helper refuses a writable database, so callers must use readable access.
        assertThrows(RuntimeException::class.java) { helper.writableDatabase }
    }

    @Test
    fun phoneticSearchAddsTheVariantsOfEachSpecialLetter() {
        val helper = SearchDBHelper(context)
        // The output starts with the input and then adds its variant spellings separated by
        // spaces.
        assertEquals("ṭa tra ṭa ta", helper.phoneticSearchLogic("ṭa"))
        assertEquals("ḍa dra ḍa da", helper.phoneticSearchLogic("ḍa"))
        assertEquals("ṣa sra ṣa sa", helper.phoneticSearchLogic("ṣa"))
        // tha gives itself twice and one r variant.
        assertEquals("tha tha thra", helper.phoneticSearchLogic("tha"))
        // A hyphenated spelling gains a copy without the hyphen.
        assertEquals("ka-ma ka-ma kama", helper.phoneticSearchLogic("ka-ma"))
        assertEquals("ḡa ga", helper.phoneticSearchLogic("ḡa"))
        // Input with no special letter comes back unchanged, and null gives null.
        assertEquals("ka", helper.phoneticSearchLogic("ka"))
        assertNull(helper.phoneticSearchLogic(null))
    }

    @Test
    fun cellsRoundTripUnderA32CharacterKeyOnly() {
        // The key is 32 characters and the IV 16, the AES block size.
        val key = "PASSWORD_PREFIXk2PASSWORD_SUFFIX"
        val iv = "R5vXm0tD8Ak2q7Lw"
        val cell = ChCrypto.aesEncrypt("ཇུ་ལེ་ <b>julley</b>", key, iv)
        // Encrypted cells are lowercase hex strings.
        assertTrue(cell.matches(Regex("[0-9a-f]+")))
        assertEquals("ཇུ་ལེ་ <b>julley</b>", ChCrypto.aesDecrypt(cell, key, iv))
        // A 16-character key is rejected by ChCrypto's own length check, with this exact message.
        val refused = assertThrows(RuntimeException::class.java) { ChCrypto.aesDecrypt(cell, key.take(16), iv) }
        assertEquals("SecretKey length is not 32 chars", refused.message)
    }
}
