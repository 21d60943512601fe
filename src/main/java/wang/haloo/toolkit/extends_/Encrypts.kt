/*
 * Byte and string helpers for Base64 decoding, AES decryption, uppercase hex encoding and MD5
 * digests.
 */
package wang.haloo.toolkit.extends_

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

fun ByteArray.base64Decode(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}

private const val type = "AES"
fun ByteArray.aesDecrypt(key: String): ByteArray {
    val cipher = Cipher.getInstance(type)
    // The key bytes use the platform default charset, and their length must be a valid AES key
    // size, or init throws.
    val secretKeySpec = SecretKeySpec(key.toByteArray(), type)
    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec)
    return cipher.doFinal(this)
}

/**
 * Each byte becomes two uppercase hex digits, e.g. -1 gives "FF".
 */
fun ByteArray.toHex(): String = joinToString(separator = "") { String.format("%02X", it) }

// 辅助函数
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(this.toByteArray()).toHex()
