/*
 * Shows each liste in a one-line platform row, using its toString as the text.
 */
package com.galbeto.bilalocal.galbeto;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/** The song list's adapter: one row per liste, showing its text. */
public class OzelAdapter extends ArrayAdapter<liste> {
    public OzelAdapter(Activity activity, List<liste> sarkilar) {
        super(activity, android.R.layout.simple_list_item_1, sarkilar);
    }
}
