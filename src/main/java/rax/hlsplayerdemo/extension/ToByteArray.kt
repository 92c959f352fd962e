/*
 * Stream helpers that drain an InputStream in chunks into a byte array, a string or a file. Each
 * loop writes exactly the count returned by read, so a short last chunk is not padded, and it
 * stops when read returns -1. The in-memory variants leave the source stream open for the caller
 * to close, while writeToFile closes both streams.
 */
package rax.hlsplayerdemo.extension

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

@Throws(IOException::class)
fun InputStream.toByteArray(): ByteArray {
    val output = ByteArrayOutputStream()
    try {
        var read: Int = 0
        val bytes = ByteArray(4096)
        while (this.read(bytes).also { read = it } != -1) {
            output.write(bytes, 0, read)
        }
        return output.toByteArray()
    } finally {
        output.close()
    }
}


/**
 * Decodes with the platform default charset unless one is passed.
 */
fun InputStream.toString(charset: Charset = Charset.defaultCharset()) = (String(this.toByteArray(), charset))


@Throws(IOException::class)
fun InputStream.toString(charset: String): String {
    val output = ByteArrayOutputStream()
    try {
        var read: Int = 0
        val bytes = ByteArray(4096)
        while (this.read(bytes).also { read = it } != -1) {
            output.write(bytes, 0, read)
        }
        // The charset name is resolved here, and an unknown name throws
        // UnsupportedEncodingException.
        return output.toString(charset)
    } finally {
        output.close()
    }
}


@Throws(IOException::class)
fun InputStream.writeToFile(file: File) {
    // Opening the file truncates any existing content.
    val out = FileOutputStream(file)
    try {
        val bytes = ByteArray(1024)
        while (true) {
            val read = this.read(bytes)
            if (read == -1) {
                out.flush()
                return
            }
            out.write(bytes, 0, read)
        }
    } finally {
        // Both streams are closed quietly
        try {
            out.close()
        } catch (e: Throwable) {
        }
        try {
            this.close()
        } catch (e: Throwable) {
        }
    }
}
