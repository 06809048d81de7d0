package app.minotix.ui

import android.net.Uri
import csv.CsvFormat
import csv.CsvReaderIterator
import java.io.BufferedReader
import java.io.InputStreamReader

private fun AppServices.parseCsv(uri: Uri): CsvReaderIterator {
    val inputStream = context.contentResolver.openInputStream(uri)
    val reader = BufferedReader(InputStreamReader(inputStream))
    // The first record supplies column names; the copies below also skip that record and match
    // names case-insensitively. Each copy differs from baseFormat only in its one flag, so mixing
    // fields from both gives the same values.
    val baseFormat = CsvFormat.DEFAULT.withHeader()
    // Copy of the base format with the skip-header flag set
    val skipHeaderFormat = CsvFormat(
        baseFormat.delimiter,
        baseFormat.quoteCharacter,
        baseFormat.quoteMode,
        baseFormat.commentMarker,
        baseFormat.escapeCharacter,
        baseFormat.ignoreSurroundingSpaces,
        baseFormat.ignoreEmptyLines,
        baseFormat.recordSeparator,
        baseFormat.nullString,
        baseFormat.headerComments,
        baseFormat.header,
        true,
        baseFormat.allowMissingColumnNames,
        baseFormat.ignoreHeaderCase,
        baseFormat.trim,
        baseFormat.trailingDelimiter
    )
    // Copy of the previous format with the ignore-header-case flag set
    val format = CsvFormat(
        baseFormat.delimiter,
        baseFormat.quoteCharacter,
        baseFormat.quoteMode,
        baseFormat.commentMarker,
        baseFormat.escapeCharacter,
        baseFormat.ignoreSurroundingSpaces,
        baseFormat.ignoreEmptyLines,
        baseFormat.recordSeparator,
        baseFormat.nullString,
        skipHeaderFormat.headerComments,
        skipHeaderFormat.header,
        skipHeaderFormat.skipHeaderRecord,
        baseFormat.allowMissingColumnNames,
        true,
        skipHeaderFormat.trim,
        skipHeaderFormat.trailingDelimiter
    )
    // The reader is not closed here; it stays open for the returned iterator to read from.
    return CsvReaderIterator(reader, format)
}
