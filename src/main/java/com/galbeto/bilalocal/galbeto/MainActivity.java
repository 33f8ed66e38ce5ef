/*
 * Builds a downloadable song list from a remote HTML page. onCreate loads a banner ad, sets url
 * through sayfa and starts FetchTitle, which fetches and parses the page off the UI thread. Back
 * on the UI thread, FetchTitle splits the list HTML into twenty entries and stores them in the
 * numbered segment fields. listedoldur reads those fields to build row names for the ListView and
 * makes a row tap call file_download, which queues that entry's URL with DownloadManager. The
 * search button passes the typed text to Search and closes this screen.
 */
package com.galbeto.bilalocal.galbeto;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MainActivity extends AppCompatActivity {
    private String url;
    private ImageButton search_button;
    private EditText edt_search;
    private  ProgressDialog progressDialog;
    AdView adView;


    /**
     * Entry n's text after data-download-url=" split on "/", so the URL's path pieces come first;
     * listedoldur reads index 6 of each.
     */
    private String[] downloadSegments1,downloadSegments2,downloadSegments3,downloadSegments4,downloadSegments5 ,downloadSegments6,downloadSegments7,downloadSegments8,
            downloadSegments9,downloadSegments10,downloadSegments11,downloadSegments12,downloadSegments13,downloadSegments14,downloadSegments15,downloadSegments16,downloadSegments17,
            downloadSegments18,downloadSegments19,downloadSegments20=null;
    /**
     * Entry n's text split on the closing quote before data-share-url, so index 0 is the download
     * URL value itself; if that marker is absent, index 0 is the whole entry text.
     */
    private String[] shareSegments1,shareSegments2,shareSegments3,shareSegments4 ,shareSegments5,shareSegments6,shareSegments7,shareSegments8,shareSegments9,shareSegments10
            ,shareSegments11,shareSegments12,shareSegments13,shareSegments14,shareSegments15,shareSegments16,shareSegments17,shareSegments18,shareSegments19,shareSegments20=null;

    //gerekli degiskenler oluşturuldu.
    private   List<liste> sarkilistesi = new ArrayList<liste>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

       search_button = findViewById(R.id.search_button);
       edt_search = findViewById(R.id.edt_search) ;
        AdView adView=findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);


         // url must be set before FetchTitle starts, because doInBackground reads it; sayfa is a
         // protected hook that returns the page to fetch.
         url = sayfa("http://mp3pn.biz/");
        // Runs asynchronously, so onCreate returns before the list exists; the list and its click
        // handling appear only in onPostExecute.
        new FetchTitle().execute();



        // when button is clicked, open the search screen with the entered text
        search_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, Search.class);
                String strName = edt_search.getText().toString();
                i.putExtra("searchtext", strName);
                startActivity(i);
                // Closing this activity means Back from the search screen does not return here.
                finish();


            }


        });



    };

    /** The page whose songs are listed: the site's home page here, its search page in Search. */
    protected String sayfa(String site) {
        // Returns its argument unchanged.
        return site;
    }

    /**
     * desc carries the fetched HTML from doInBackground to onPostExecute; it stays null when the
     * fetch fails.
     */
    private class FetchTitle extends AsyncTask<Void,Void,Void> {
        private String desc;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
           // Kept in the activity field so onPostExecute can dismiss it after the background work
           // ends.
           progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setTitle("Search...");
            progressDialog.setMessage("Creating Song List...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
            // A blocking GET that parses the response; any failure (network, HTTP status, bad URL)
            // lands in the catch and leaves desc null.
            Document doc = Jsoup.connect(url).get();
                // Matches ul elements whose class attribute is exactly "mp3list", not ones that
                // carry it among several classes.
                Elements mp3list =  doc.select("ul[class=mp3list]");
                mp3list.select("li");
                // Elements.html() joins the inner HTML of every matched list, so items from all
                // matched lists end up in one string.
                desc = mp3list.html();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
           progressDialog.dismiss();
           // Part 0 is the text before the first download attribute, and part k begins at the k-th
           // download URL value. For example, a page with 25 such attributes gives 26 parts, of
           // which 1..20 are used and the rest ignored. A failed fetch gives zero parts.
           String[] ask = desc == null ? new String[0] : desc.split("data-download-url=\"");
            // entries 1..20 are read below, so at least 21 parts are needed
            if(ask.length>20) {
                downloadSegments1 = ask[1].split("/");
                downloadSegments2 = ask[2].split("/");
                downloadSegments3 = ask[3].split("/");
                downloadSegments4 = ask[4].split("/");
                downloadSegments5 = ask[5].split("/");
                downloadSegments6 = ask[6].split("/");
                downloadSegments7 = ask[7].split("/");
                downloadSegments8 = ask[8].split("/");
                downloadSegments9 = ask[9].split("/");
                downloadSegments10 = ask[10].split("/");
                downloadSegments11 = ask[11].split("/");
                downloadSegments12 = ask[12].split("/");
                downloadSegments13 = ask[13].split("/");
                downloadSegments14 = ask[14].split("/");
                downloadSegments15 = ask[15].split("/");
                downloadSegments16 = ask[16].split("/");
                downloadSegments17 = ask[17].split("/");
                downloadSegments18 = ask[18].split("/");
                downloadSegments19 = ask[19].split("/");
                downloadSegments20 = ask[20].split("/");
                // Same entries as above, split on the quote that ends the download URL, so that
                // index 0 can be downloaded when the row is tapped.
                shareSegments1 = ask[1].split("\" data-share-url");
                shareSegments2 = ask[2].split("\" data-share-url");
                shareSegments3 = ask[3].split("\" data-share-url");
                shareSegments4 = ask[4].split("\" data-share-url");
                shareSegments5 = ask[5].split("\" data-share-url");
                shareSegments6 = ask[6].split("\" data-share-url");
                shareSegments7 = ask[7].split("\" data-share-url");
                shareSegments8 = ask[8].split("\" data-share-url");
                shareSegments9 = ask[9].split("\" data-share-url");
                shareSegments10 = ask[10].split("\" data-share-url");
                shareSegments11 = ask[11].split("\" data-share-url");
                shareSegments12 = ask[12].split("\" data-share-url");
                shareSegments13 = ask[13].split("\" data-share-url");
                shareSegments14 = ask[14].split("\" data-share-url");
                shareSegments15 = ask[15].split("\" data-share-url");
                shareSegments16 = ask[16].split("\" data-share-url");
                shareSegments17 = ask[17].split("\" data-share-url");
                shareSegments18 = ask[18].split("\" data-share-url");
                shareSegments19 = ask[19].split("\" data-share-url");
                shareSegments20 = ask[20].split("\" data-share-url");
                try {
                    // listedoldur indexes fixed positions without checking lengths, so a malformed
                    // entry surfaces here as ArrayIndexOutOfBoundsException.
                    listedoldur();
                } catch (ArrayIndexOutOfBoundsException e) {
                    // An entry whose path has fewer than seven parts or whose name lacks "_-_" leaves no list.
                    Toast.makeText(MainActivity.this,"Not Found Result",Toast.LENGTH_LONG).show();
                }
                // Drops the fetched HTML once it has been parsed into the fields.
                desc="";
            }
            else {
                // Reached when the fetch failed or the page held fewer than 20 download
                // attributes.
                Toast.makeText(MainActivity.this,"Not Found Result",Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Creates the mp3Download folder on external storage when it is missing, then queues uRl to be
     * saved there.
     */
    public void file_download(String uRl) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/mp3Download");

        if(!direct.exists()) {
            direct.mkdirs();
        }
        Uri adres = Uri.parse(uRl);
        DownloadManager.Request istek = new DownloadManager.Request(adres);
        // The saved file takes the URL's last path segment as its name.
        istek.setDestinationUri(Uri.fromFile(new File(direct, adres.getLastPathSegment())));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(istek);


    }

private void listedoldur( ){

    // Index 6 is the file name part of each URL. Splitting on "_-_" makes "A_-_B_(C)..." give "A"
    // and "B_(C)...". A name with no "_-_" yields one piece, so the ad[1] reads below throw.
    String[] ad1=downloadSegments1[6].split("_-_");
    String[] ad2=downloadSegments2[6].split("_-_");
    String[] ad3=downloadSegments3[6].split("_-_");
    String[] ad4=downloadSegments4[6].split("_-_");
    String[] ad5=downloadSegments5[6].split("_-_");
    String[] ad6=downloadSegments6[6].split("_-_");
    String[] ad7=downloadSegments7[6].split("_-_");
    String[] ad8=downloadSegments8[6].split("_-_");
    String[] ad9=downloadSegments9[6].split("_-_");
    String[] ad10=downloadSegments10[6].split("_-_");
    String[] ad11=downloadSegments11[6].split("_-_");
    String[] ad12=downloadSegments12[6].split("_-_");
    String[] ad13=downloadSegments13[6].split("_-_");
    String[] ad14=downloadSegments14[6].split("_-_");
    String[] ad15=downloadSegments15[6].split("_-_");
    String[] ad16=downloadSegments16[6].split("_-_");
    String[] ad17=downloadSegments17[6].split("_-_");
    String[] ad18=downloadSegments18[6].split("_-_");
    String[] ad19=downloadSegments19[6].split("_-_");
    String[] ad20=downloadSegments20[6].split("_-_");

    // "(" is a regex group character and must be escaped. "B_(C)..." gives "B" and "C)...", and
    // without "_(" the whole text stays at index 0.
    String[] lad1=ad1[1].split("_\\(");
    String[] lad2=ad2[1].split("_\\(");
    String[] lad3=ad3[1].split("_\\(");
    String[] lad4=ad4[1].split("_\\(");
    String[] lad5=ad5[1].split("_\\(");
    String[] lad6=ad6[1].split("_\\(");
    String[] lad7=ad7[1].split("_\\(");
    String[] lad8=ad8[1].split("_\\(");
    String[] lad9=ad9[1].split("_\\(");
    String[] lad10=ad10[1].split("_\\(");
    String[] lad11=ad11[1].split("_\\(");
    String[] lad12=ad12[1].split("_\\(");
    String[] lad13=ad13[1].split("_\\(");
    String[] lad14=ad14[1].split("_\\(");
    String[] lad15=ad15[1].split("_\\(");
    String[] lad16=ad16[1].split("_\\(");
    String[] lad17=ad17[1].split("_\\(");
    String[] lad18=ad18[1].split("_\\(");
    String[] lad19=ad19[1].split("_\\(");
    String[] lad20=ad20[1].split("_\\(");


    // Row text is the part before "_-_", a newline, then the part after it up to "_(". In the
    // example above this is "A\nB".
    sarkilistesi.add(new liste(ad1[0]+"\n"+lad1[0]));
    sarkilistesi.add(new liste(ad2[0]+"\n"+lad2[0]));
    sarkilistesi.add(new liste(ad3[0]+"\n"+lad3[0]));
    sarkilistesi.add(new liste(ad4[0]+"\n"+lad4[0]));
    sarkilistesi.add(new liste(ad5[0]+"\n"+lad5[0]));
    sarkilistesi.add(new liste(ad6[0]+"\n"+lad6[0]));
    sarkilistesi.add(new liste(ad7[0]+"\n"+lad7[0]));
    sarkilistesi.add(new liste(ad8[0]+"\n"+lad8[0]));
    sarkilistesi.add(new liste(ad9[0]+"\n"+lad9[0]));
    sarkilistesi.add(new liste(ad10[0]+"\n"+lad10[0]));
    sarkilistesi.add(new liste(ad11[0]+"\n"+lad11[0]));
    sarkilistesi.add(new liste(ad12[0]+"\n"+lad12[0]));
    sarkilistesi.add(new liste(ad13[0]+"\n"+lad13[0]));
    sarkilistesi.add(new liste(ad14[0]+"\n"+lad14[0]));
    sarkilistesi.add(new liste(ad15[0]+"\n"+lad15[0]));
    sarkilistesi.add(new liste(ad16[0]+"\n"+lad16[0]));
    sarkilistesi.add(new liste(ad17[0]+"\n"+lad17[0]));
    sarkilistesi.add(new liste(ad18[0]+"\n"+lad18[0]));
    sarkilistesi.add(new liste(ad19[0]+"\n"+lad19[0]));
    sarkilistesi.add(new liste(ad20[0]+"\n"+lad20[0]));

    ListView listemiz = findViewById(R.id.listView1);
    // Rows are added in entry order 1..20, so list position p shows entry p+1.
    OzelAdapter adaptorumuz = new OzelAdapter(this, sarkilistesi);
    listemiz.setAdapter(adaptorumuz);

    // A tap on a row downloads that entry's song: index 0 of its share segments is its download URL.
    final String[][] paylasim = {shareSegments1, shareSegments2, shareSegments3, shareSegments4, shareSegments5,
            shareSegments6, shareSegments7, shareSegments8, shareSegments9, shareSegments10, shareSegments11,
            shareSegments12, shareSegments13, shareSegments14, shareSegments15, shareSegments16, shareSegments17,
            shareSegments18, shareSegments19, shareSegments20};
    // Position 0..19 matches the order the rows were added, so paylasim[position] belongs to the
    // tapped row; the array is final because the anonymous listener captures it.
    listemiz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Index 0 holds the download URL because the share split cut the text at that
            // attribute's closing quote.
            file_download(paylasim[position][0]);
        }
    });

}
}
