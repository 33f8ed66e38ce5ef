/*
 * Checks both screens against the local song site, which every test starts fresh and stops
 * afterwards; expected rows are built from the same song file the site serves, so they keep its
 * order.
 */
package com.galbeto.bilalocal.galbeto;

import static com.galbeto.bilalocal.galbeto.Baslat.ac;
import static com.galbeto.bilalocal.galbeto.Baslat.niyet;
import static com.galbeto.bilalocal.galbeto.Baslat.satirlar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void basla() throws Exception {
        Baslat.siteyiBaslat();
    }

    @After
    public void bitir() {
        Baslat.siteyiKapat();
    }

    /** The first 20 songs of the stand-in's list that hold the text, as rows "Artist\nTitle". */
    static List<String> beklenen(String metin) throws Exception {
        // The path is relative to the working directory, and the filter is a case-sensitive match
        // on the raw line, so callers pass text as the file writes it, such as "Derin_Deniz_-_";
        // limit(20) sets the most rows a screen is expected to show.
        return Files.readAllLines(Paths.get("stubs/site/sarkilar.txt")).stream().filter(s -> s.contains(metin))
                .limit(20).map(s -> s.replace("_-_", "\n")).collect(Collectors.toList());
    }

    @Test
    public void anaEkranSiteninSarkilariniSirasiylaListeler() throws Exception {
        // Empty text matches every line, so the expected rows are the first 20 songs in file
        // order.
        assertEquals(beklenen(""), satirlar(ac(niyet(MainActivity.class))));
    }

    @Test
    public void siteYoksaToastGosterirVeDialoguKapatir() throws Exception {
        // Binding port 0 and closing the socket at once gives a port with no listener, so the page
        // load fails.
        ServerSocket kapali = new ServerSocket(0);
        kapali.close();
        Baslat.vekil(kapali.getLocalPort());
        Activity ekran = ac(niyet(MainActivity.class));
        assertEquals("Not Found Result", ShadowToast.getTextOfLatestToast());
        assertTrue(satirlar(ekran).isEmpty());
        // The dialog must also be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aramaDugmesiMetinleSearchAcarVeAnaEkraniKapatir() throws Exception {
        Activity ekran = ac(niyet(MainActivity.class));
        Intent arama = Baslat.ara(ekran, "Derin");
        assertEquals(Search.class.getName(), arama.getComponent().getClassName());
        assertEquals("Derin", arama.getStringExtra("searchtext"));
        assertTrue(ekran.isFinishing());
    }

    @Test
    public void searchMetneUyanSarkilariListelerAzsaToastGosterir() throws Exception {
        // The site ignores case and reads underscores as spaces, so "derin deniz" finds the
        // Derin_Deniz songs, the same rows the file filter picks.
        assertEquals(beklenen("Derin_Deniz_-_"), satirlar(ac(niyet(Search.class).putExtra("searchtext", "derin deniz"))));
        assertTrue(satirlar(ac(niyet(Search.class).putExtra("searchtext", "Ayla"))).isEmpty());
        assertEquals("Not Found Result", ShadowToast.getTextOfLatestToast());
        // The 20th song that holds "e" has no "_-_" between artist and title.
        assertTrue(satirlar(ac(niyet(Search.class).putExtra("searchtext", "e"))).isEmpty());
        assertEquals("Not Found Result", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void satiraDokununcaSarkiyiMp3DownloadaIndirir() throws Exception {
        // Index 2 is the third row; the expected file name is its song key plus the suffix the
        // site puts in its download link.
        ShadowDownloadManager indirme = Baslat.indir(ac(niyet(MainActivity.class)), 2);
        assertEquals(1, indirme.getRequestCount());
        String dosya = "Derin_Deniz_-_Ilk_Yaz_(mp3pn.biz).mp3";
        assertEquals(Uri.parse("http://mp3pn.biz/dl/128/mp3/" + dosya), shadowOf(indirme.getRequest(0)).getUri());
        File klasor = new File(Environment.getExternalStorageDirectory(), "mp3Download");
        assertEquals(Uri.fromFile(new File(klasor, dosya)), shadowOf(indirme.getRequest(0)).getDestination());
        // The folder is expected to exist after the tap, so the screen must create it.
        assertTrue(klasor.isDirectory());
    }
}
