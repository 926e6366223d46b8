package com.cyravio.premium.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import d.b.a.l;
import d.b.a.p.h_2;
import d.b.a.p.m;
import d.b.a.s.f_2;

/**
 * Request manager whose builders are AppRequestBuilder, so callers get the narrowed types.
 */
@SuppressWarnings("unused")
public class AppRequestManager extends l {

    public AppRequestManager(@NonNull d.b.a.e_2 glide, @NonNull h_2 lifecycle, @NonNull m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> p(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.p(resourceId);
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> q(String string) {
        return (AppRequestBuilder<Drawable>) super.q(string);
    }


    @Override
    protected void t(@NonNull f_2 toSet) {
        // Options of any other type are copied into a new AppRequestOptions. The stored options
        // are therefore always AppRequestOptions, which the casts in the options class rely on.
        if (toSet instanceof AppRequestOptions) {
            super.t(toSet);
        } else {
            super.t(new AppRequestOptions().b(toSet));
        }
    }


    @NonNull
    @CheckResult
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
        // Every builder made here is an AppRequestBuilder. The casts in p, q, j and k depend on
        // the superclass creating its builders through this method.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder<Bitmap>) super.j();
    }


    @NonNull
    @CheckResult
    @Override
    public AppRequestBuilder<Drawable> k() {
        return (AppRequestBuilder<Drawable>) super.k();
    }
}
