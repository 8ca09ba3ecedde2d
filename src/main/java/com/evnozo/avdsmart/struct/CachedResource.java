/*
 * Pairs a resource's MD5 hex hash with its drawable; VersionCheckHandler swaps the drawable in
 * place.
 */
package com.evnozo.avdsmart.struct;

import android.graphics.drawable.Drawable;

public class CachedResource {
    public String hash;
    public Drawable drawable;

    public CachedResource(String hash, Drawable drawable) {
        this.hash = hash;
        this.drawable = drawable;
    }
}
