package com.cyravio.premium.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.i_2;
import com.bumptech.glide.load.o.g_2;
import com.bumptech.glide.load.o.n;
import com.bumptech.glide.load.o.o;
import com.bumptech.glide.load.o.r;

import java.io.InputStream;

import okhttp3.Call;

/**
 * Model loader that fetches images as streams through an OkHttp call factory shared by all loads.
 */
public class OkHttpUrlLoader implements n<g_2, InputStream> {

    private final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory client) {
        this.callFactory = client;
    }

    @Override

    public a_2<InputStream> a(@NonNull g_2 model, int width, int height, @NonNull i_2 options) {

        // Each load gets a new fetcher, but all fetchers share the one call factory.
        return new a_2<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean b(@NonNull g_2 model) {
        // Accepts every model of this type, so no other loader is tried for them.
        return true;
    }

    /**
     * Factory for {@link OkHttpUrlLoader}s.
     */
    public static class OkHttpUrlLoaderFactory implements o<g_2, InputStream> {
        private final Call.Factory callFactory;

        public OkHttpUrlLoaderFactory(Call.Factory coll) {
            this.callFactory = coll;
        }

        @Override
        public @NonNull n<g_2, InputStream> b(@NonNull r multiFactory) {
            // Each build returns a new loader that shares this factory's call factory.
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing is released here; the call factory stays open.
         */
        @Override
        public void c() {
        }
    }
}
