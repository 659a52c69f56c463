/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as lowercase hex text. Each call builds a new cipher from the key and IV, so calls
 * share no state. Encrypt runs the cipher and then hex-encodes the result, while decrypt
 * hex-decodes first and then runs the cipher. Decryption needs the same key and IV that encryption
 * used.
 */
package com.example.rangskat1.util

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AES256 {

    /**
     * 암호화 Cipher 를 생성한다.
     * [opmode] 암호/복호 지시한다.
     * [secretKey] 32 바이트의 비밀키
     * [iv] 16 바이트의 초기 벡터
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    private fun cipher(opmode: Int, secretKey: String, iv: String): Cipher {
        // Rejects any key that is not exactly 32 characters before a cipher is built; the IV
        // length is left for init to check.
        if (secretKey.length != 32) {
            throw RuntimeException("SecretKey length is not 32 chars")
        }
        // Get the cipher
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val sKeySpec = SecretKeySpec(secretKey.toByteArray(), "AES")
        val ivSpec = IvParameterSpec(iv.toByteArray())
        cipher.init(opmode, sKeySpec, ivSpec)
        return cipher
    }

    /**
     * 우선 암호화를 실시한다. 그리고 그 암호화된 바이트를 16 진수 문자열로 반환한다.
     * [str] 암호화 할 문자열
     * [secretKey] 32 바이트의 비밀키
     * [iv] 16 바이트의 초기 벡터
     */
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(str: String, secretKey: String, iv: String): String {
        val cipher = cipher(Cipher.ENCRYPT_MODE, secretKey, iv)
        val encrypted = cipher.doFinal(str.toByteArray())
        return encrypted.toHex()
    }

    /**
     * 16 진수 문자열을 디코딩한다. 그리고 복호화한다.
     * [str] 디코딩할 16 진수 문자열
     * [secretKey] 32 바이트의 비밀키
     * [iv] 16 바이트의 초기 벡터
     */
    fun decrypt(str: String, secretKey: String, iv: String): String {
        val encrypted = str.hexStringToByteArray()
        val cipher = cipher(Cipher.DECRYPT_MODE, secretKey, iv)
        val decrypted = cipher.doFinal(encrypted)
        // Both directions encode text as UTF-8, which is the Kotlin default for toByteArray and
        // String(bytes), so any string round-trips.
        return String(decrypted)
    }

    /**
     * 바이트 배열을 16 진수 문자열 표현으로 변환한다. 바이트마다 두개의 0..9, a..f 표현으로 된다.
     */
    @Throws(IOException::class)
    fun ByteArray.toHex(): String {
        // Masks each signed byte to 0..255 and pads it to two digits, so byte -1 becomes "ff" and
        // byte 10 becomes "0a".
        return joinToString("") {
            (it.toInt() and 0xFF).toString(16).padStart(2, '0')
        }
    }

    /**
     * 16 진수 문자열을 바이트 배열로 변환한다.
     */
    fun String.hexStringToByteArray(): ByteArray {
        val len = length
        // Each output byte takes two input characters, so "0aff" yields 10 and -1; an odd trailing
        // digit is dropped, and a non-hex pair throws NumberFormatException.
        val ba = ByteArray(len / 2)
        for (i in ba.indices) {
            ba[i] = substring(2 * i, 2 * i + 2).toInt(16).toByte()
        }
        return ba
    }
}
