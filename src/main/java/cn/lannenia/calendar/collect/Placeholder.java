/*
 * Declares an empty package-private class with no members.
 */
package cn.lannenia.calendar.collect;

class Placeholder {
}
