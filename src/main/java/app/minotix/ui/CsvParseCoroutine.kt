package app.minotix.ui

import android.net.Uri
import org.apache.commons.csv.CSVFormat as CsvFormat
import org.apache.commons.csv.CSVParser as CsvReaderIterator
import java.io.BufferedReader
import java.io.InputStreamReader

fun AppServices.parseCsv(uri: Uri): CsvReaderIterator {
    val inputStream = context.contentResolver.openInputStream(uri)
    val reader = BufferedReader(InputStreamReader(inputStream))
    // The first record supplies column names; the copies below also skip that record and match
    // names case-insensitively. Each copy differs from baseFormat only in its one flag, so mixing
    // fields from both gives the same values.
    val baseFormat = CsvFormat.DEFAULT.withHeader()
    // Copy of the base format with the skip-header flag set
    val skipHeaderFormat = baseFormat.builder().setSkipHeaderRecord(true).build()
    // Copy of the previous format with the ignore-header-case flag set
    val format = skipHeaderFormat.builder().setIgnoreHeaderCase(true).build()
    // The reader is not closed here; it stays open for the returned iterator to read from.
    return CsvReaderIterator(reader, format)
}
