/*
 * Stand-in for the maker's sorted-list library (com.hk1949.sortlistview): an entry of a list
 * sorted by initial letter. The app only names the type.
 */
package com.hk1949.sortlistview;

public class SortModel {
}
