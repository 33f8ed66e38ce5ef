/*
 * Holds a fixed row text and returns it from toString, which ArrayAdapter displays.
 */
package com.galbeto.bilalocal.galbeto;

/** One song row of the list: its text, "Artist" over "Title". */
public class liste {
    private final String yazi;

    public liste(String yazi) {
        this.yazi = yazi;
    }

    @Override
    public String toString() {
        return yazi;
    }
}
