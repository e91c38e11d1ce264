/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.lannenia.calendar.decoder;

class EmptyMarker {
}
