/*
 * Hashes a string's UTF-8 bytes with SHA-1, giving the 20-byte digest or, by formatting that
 * digest, its lowercase hex text.
 */
package com.obvotec.agylia.agylia.reachcore.helpers

import com.google.api.client.repackaged.org.apache.commons.codec.binary.StringUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Sha1Helper {
    fun bytesFromString(input: String): ByteArray {
        val md = try {
            MessageDigest.getInstance("SHA-1")
        } catch (e: NoSuchAlgorithmException) {
            return ByteArray(1)
        }

        md.update(StringUtils.getBytesUtf8(input))
        return md.digest()
    }

    fun hexStringFromString(input: String): String {
        val bytes = bytesFromString(input)
        val result = StringBuilder()
        // Two hex digits per byte, negatives shown unsigned: -1 prints as ff.
        for (b in bytes) result.append(String.format("%1\$02x", b))
        return result.toString()
    }
}
