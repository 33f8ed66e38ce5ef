/*
 * Reuses MainActivity's screen and loads the search page instead; Uri.encode turns "derin deniz"
 * into q=derin%20deniz.
 */
package com.galbeto.bilalocal.galbeto;

import android.net.Uri;

/** The main screen fed by the site's search page for the text given as "searchtext". */
public class Search extends MainActivity {
    @Override
    protected String sayfa(String site) {
        return site + "search?q=" + Uri.encode(getIntent().getStringExtra("searchtext"));
    }
}
