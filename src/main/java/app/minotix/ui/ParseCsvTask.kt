/*
 * Builds a Commons CSV parser over the stream with default CSV rules but ';' as the delimiter.
 * Closing the returned parser also closes the stream.
 */
package app.minotix.ui

import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

class ParseCsvTask(private val stream: InputStream) {

    fun parse() : CSVParser {
        val readerStr = InputStreamReader(stream)
        val readerBuf = BufferedReader(readerStr)
        return CSVParser(
            readerBuf, CSVFormat
                .DEFAULT
                .withDelimiter(';')
        )
    }
}
