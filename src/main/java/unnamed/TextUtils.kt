/*
 * Number text for the Bangla screens.
 */
package unnamed

/** Writes each ASCII digit of [text] as its Bangla digit, so "36" becomes "৩৬". */
fun toBanglaDigits(text: String): String =
    buildString { for (c in text) append(if (c in '0'..'9') '\u09e6' + (c - '0') else c) }
