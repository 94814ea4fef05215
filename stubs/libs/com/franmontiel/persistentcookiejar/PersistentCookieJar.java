/*
 * Stand-in for PersistentCookieJar (franmontiel), called members only: an OkHttp cookie jar whose
 * persistent cookies live in SharedPreferences (SharedPrefsCookiePersistor) and whose session
 * cookies live in memory (SetCookieCache). Persistent cookies are read from the preferences on
 * every request, so all clients built with their own jar send the same login session, and a
 * clear() on any jar signs them all out.
 */
package com.franmontiel.persistentcookiejar;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                // An expired one (the server deleting a cookie) is stored too and dropped on the
                // next load.
                cache.remove(cookie);
                persistor.save(cookie);
            } else {
                persistor.removeAll(Collections.singletonList(cookie));
                cache.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> matching = new ArrayList<>();
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> all = cache.getAll();
        all.addAll(persistor.loadAll());
        for (Cookie cookie : all) {
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        for (Cookie cookie : expired) cache.remove(cookie);
        persistor.removeAll(expired);
        return matching;
    }

    /** Forgets the session cookies; the persisted ones stay. */
    public synchronized void clearSession() {
        cache.clear();
    }

    /** Forgets every cookie, persisted ones included. */
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }
}
