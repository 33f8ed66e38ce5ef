// Stand-in for the music site http://mp3pn.biz/, not the real site: a local HTTP server that the app reaches
// as its proxy (http.proxyHost/http.proxyPort). It serves the home page, every song of sarkilar.txt newest
// first, and the search page /search?q=TEXT, the songs whose artist or title holds TEXT, case ignored.
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class SarkiSitesi {
    public static HttpServer baslat() throws IOException {
        List<String> sarkilar = Files.readAllLines(Paths.get("stubs/site/sarkilar.txt"));
        HttpServer sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        sunucu.createContext("/", istek -> {
            URI adres = istek.getRequestURI();
            String aranan = adres.getPath().equals("/search") ? adres.getQuery().substring(2).toLowerCase() : "";
            StringBuilder sayfa = new StringBuilder("<html><body><ul class=\"mp3list\">\n");
            for (String sarki : sarkilar) {
                if (Arrays.stream(sarki.split("_-_")).anyMatch(p -> p.replace('_', ' ').toLowerCase().contains(aranan))) {
                    sayfa.append("<li data-download-url=\"http://mp3pn.biz/dl/128/mp3/").append(sarki)
                            .append("_(mp3pn.biz).mp3\" data-share-url=\"http://mp3pn.biz/song/").append(sarki)
                            .append("\">").append(sarki.replace('_', ' ')).append("</li>\n");
                }
            }
            byte[] govde = sayfa.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
            istek.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            istek.sendResponseHeaders(200, govde.length);
            istek.getResponseBody().write(govde);
            istek.close();
        });
        sunucu.start();
        return sunucu;
    }
}
