package util

import java.io.File
import java.io.InputStream

object FileUtils {
    /**
     * Copies the stream into the file, replacing what it held, and closes the stream.
     */
    fun write(file: File, input: InputStream) {
        input.use { source ->
            file.outputStream().use { source.copyTo(it) }
        }
    }
}
