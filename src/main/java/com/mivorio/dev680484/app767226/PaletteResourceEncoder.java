/*
 * Glide encoder that writes a zero marker byte and then hands the palette to paletteEncoder,
 * producing the format PaletteResourceDecoder recognises by that leading byte. An IOException
 * while writing the marker yields false instead of propagating.
 */
package com.mivorio.dev680484.app767226;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {

	private final ResourceEncoder<Palette> paletteEncoder;

	public PaletteResourceEncoder(ResourceEncoder<Palette> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean encodeResource(Resource<Palette> resource, OutputStream os) {
		try {
			// Leading zero byte marks the data as a serialized palette
			os.write(0);
			// The result of paletteEncoder is passed through unchanged.
			return paletteEncoder.encode(resource, os);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final boolean encode(Object data, OutputStream os) {
		return encodeResource((Resource<Palette>) data, os);
	}

	@Override
	public final String getId() {
		return PaletteResourceEncoder.class.getSimpleName();
	}
}
