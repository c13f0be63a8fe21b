/*
 * Sets the decode format to PREFER_ARGB_8888 on the GlideBuilder passed to a(GlideBuilder).
 */
package com.mivorio.dev623845.app681414;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
        implements com.bumptech.glide.d.a
{
    @Override
    public final void a(GlideBuilder builder)
    {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
