/*
 * Exposes AES string encryption and decryption as static methods for Java callers, and passes
 * every argument straight through to AES256 without checking or converting it.
 */
package com.example.rangskat1.util

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object ChCrypto {
    @JvmStatic
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun aesEncrypt(v: String, secretKey: String, iv: String): String {
        return AES256.encrypt(v, secretKey, iv)
    }

    @JvmStatic
    fun aesDecrypt(v: String, secretKey: String, iv: String): String {
        return AES256.decrypt(v, secretKey, iv)
    }
}
