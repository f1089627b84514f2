/*
 * Declares two refresh callbacks, one plain and one taking a query string.
 */
package com.wang.kahn.fitdiary.util;

public interface Refreshable {
    void refresh();
    void refresh(String queryToDatabase);
}
