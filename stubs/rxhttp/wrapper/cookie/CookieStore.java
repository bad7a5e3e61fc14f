package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for RxHttp's CookieStore (not served): a cookie jar kept in a folder, one file of
 * cookie lines per host; expired cookies are dropped when read.
 */
public class CookieStore implements CookieJar {
    private final File directory;

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie old : loadForRequest(url)) {
            boolean replaced = false;
            for (Cookie c : cookies) replaced |= c.name().equals(old.name());
            if (!replaced) kept.add(old);
        }
        kept.addAll(cookies);
        StringBuilder lines = new StringBuilder();
        for (Cookie c : kept) lines.append(c).append('\n');
        try {
            directory.mkdirs();
            Files.write(new File(directory, url.host()).toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // an unwritable folder only loses the cookies
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> found = new ArrayList<>();
        File file = new File(directory, url.host());
        if (!file.exists()) return found;
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                Cookie c = Cookie.parse(url, line);
                if (c != null && c.expiresAt() > System.currentTimeMillis() && c.matches(url)) found.add(c);
            }
        } catch (IOException ignored) {
            // an unreadable file counts as no cookies
        }
        return found;
    }
}
