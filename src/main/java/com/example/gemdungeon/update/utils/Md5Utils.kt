package com.example.gemdungeon.update.utils

import java.io.File
import java.security.MessageDigest

object Md5Utils {

    /** Lower-case hex MD5 of the text's UTF-8 bytes; null counts as empty. */
    fun md5Encode(text: String?): String = hex(MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8)))

    /** Lower-case hex MD5 of a file's content. */
    fun md5Encode(file: File): String {
        val md = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        return hex(md.digest())
    }

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
