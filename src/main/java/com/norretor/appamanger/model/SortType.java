/*
 * The three list orders offered by the sort popup: name, install date and size.
 */
package com.norretor.appamanger.model;

public enum  SortType {

    SORT_BY_NAME,

    SORT_BY_DATE,

    SORT_BY_SIZE
}
