/*
 * Shared harness for these tests: siteyiBaslat starts the local song site and points the JVM's
 * HTTP proxy properties at it, ac opens a screen and pumps the main looper until rows or a toast
 * appear, and ara and indir drive the search button and a row tap. Every siteyiBaslat needs a
 * later siteyiKapat, because the server and the proxy properties are static state that would
 * otherwise carry into the next test.
 */
package com.galbeto.bilalocal.galbeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import site.SarkiSitesi;

/**
 * The app's start: Robolectric is its host here. It starts the site stand-in, launches MainActivity as
 * Android would and prints the rows that its list shows, or its toast. -Dsearchtext=TEXT types TEXT and
 * taps search; -Drow=N then taps row N and prints the download that was queued.
 * Run with: mvn test -Dtest=Baslat [-Dsearchtext=TEXT] [-Drow=N]
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {
    /**
     * Null until siteyiBaslat runs; siteyiKapat checks for that before stopping.
     */
    static HttpServer site;

    /** Starts the site stand-in and points the app's proxy at it. */
    static void siteyiBaslat() throws IOException {
        site = SarkiSitesi.baslat();
        // The server binds port 0, so its real port is read back from its address.
        vekil(site.getAddress().getPort());
    }

    /**
     * A test also calls this alone to aim the proxy at a port where nothing listens.
     */
    static void vekil(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    static void siteyiKapat() {
        if (site != null) {
            site.stop(0);
        }
        // Cleared even when no server ran, so no later request goes through the proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static Intent niyet(Class<?> ekran) {
        return new Intent(RuntimeEnvironment.getApplication(), ekran);
    }

    /** Launches the screen that the intent names and waits until it shows its list or a toast. */
    static Activity ac(Intent niyet) throws Exception {
        // Cleared first so a toast left by an earlier screen does not end the wait below at once.
        ShadowToast.reset();
        // The class comes from the intent by name, so an intent taken from getNextStartedActivity
        // can be opened too.
        Class<? extends Activity> sinif = Class.forName(niyet.getComponent().getClassName()).asSubclass(Activity.class);
        Activity ekran = Robolectric.buildActivity(sinif, niyet).setup().get();
        // Results arrive later, so this waits up to 200 rounds of 50 ms, about 10 seconds, idling
        // the main looper each round so that posted work can fill the list; on timeout it returns
        // the screen as it is.
        for (int i = 0; i < 200 && satirlar(ekran).isEmpty() && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ekran;
    }

    static List<String> satirlar(Activity ekran) {
        ListAdapter liste = ((ListView) ekran.findViewById(R.id.listView1)).getAdapter();
        List<String> satirlar = new ArrayList<>();
        // Before any adapter is set the list gives null, and this returns an empty list.
        for (int i = 0; liste != null && i < liste.getCount(); i++) {
            satirlar.add(liste.getItem(i).toString());
        }
        return satirlar;
    }

    /** Types the text into edt_search, taps search_button and gives the intent that the tap started. */
    static Intent ara(Activity ekran, String metin) {
        ((EditText) ekran.findViewById(R.id.edt_search)).setText(metin);
        ekran.findViewById(R.id.search_button).performClick();
        // Robolectric records the started intent instead of opening the screen; pass it to ac to
        // open it.
        return shadowOf(ekran).getNextStartedActivity();
    }

    /** Taps row N (from 0) of the list and gives the download manager's shadow. */
    static ShadowDownloadManager indir(Activity ekran, int satir) {
        ((ListView) ekran.findViewById(R.id.listView1)).performItemClick(null, satir, satir);
        return shadowOf(ekran.getSystemService(DownloadManager.class));
    }

    @Test
    public void baslat() throws Exception {
        siteyiBaslat();
        try {
            Activity ekran = ac(niyet(MainActivity.class).setAction(Intent.ACTION_MAIN));
            String aranan = System.getProperty("searchtext");
            if (aranan != null) {
                ekran = ac(ara(ekran, aranan));
            }
            List<String> satirlar = satirlar(ekran);
            System.out.println(ekran.getClass().getSimpleName() + ": " + (satirlar.isEmpty() ? "toast: " + ShadowToast.getTextOfLatestToast() : satirlar.size() + " rows"));
            for (int i = 0; i < satirlar.size(); i++) {
                System.out.println((i + 1) + ". " + satirlar.get(i).replace("\n", " - "));
            }
            String satir = System.getProperty("row");
            if (satir != null && !satirlar.isEmpty()) {
                // row counts from 1 on the command line, so -Drow=3 taps index 2.
                ShadowDownloadManager indirme = indir(ekran, Integer.parseInt(satir) - 1);
                for (int i = 0; i < indirme.getRequestCount(); i++) {
                    ShadowDownloadManager.ShadowRequest istek = shadowOf(indirme.getRequest(i));
                    System.out.println("download " + istek.getUri() + " -> " + istek.getDestination());
                }
                System.out.println("mp3Download exists: " + new File(Environment.getExternalStorageDirectory(), "mp3Download").isDirectory());
            }
        } finally {
            siteyiKapat();
        }
    }
}
