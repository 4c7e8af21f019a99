package com.mivorio.dev680484.app767226;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 image takes 8,294,400 bytes.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
