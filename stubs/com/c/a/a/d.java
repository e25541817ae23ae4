/*
 * Stand-in for the dashboard carousel library (com.c.a), which cannot be had here: told each time
 * another item becomes the current one.
 */
package com.c.a.a;

public interface d {
    void a(int previousIndex, int newIndex);
}
