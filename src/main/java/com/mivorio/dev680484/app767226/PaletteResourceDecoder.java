/*
 * Glide decoder that produces a Palette from a stream, either by deserializing a cached palette or
 * by decoding an image and generating one. The first byte decides the path. PaletteResourceEncoder
 * writes a zero byte before serialized data, so a zero sends the stream to paletteDecoder, and any
 * other byte means image data for bitmapDecoder. Generated palettes use the eight ColorDefinitions
 * targets in place of the builder's defaults.
 */
package com.mivorio.dev680484.app767226;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteResourceDecoder implements ResourceDecoder {
	private final ResourceDecoder<InputStream, Palette> paletteDecoder;
	private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteResourceDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
								  ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private Resource<Palette> decodePalette(InputStream source, int width, int height) throws IOException {
		// Peeking needs mark/reset; a BufferedInputStream wrapper supplies it.
		if (!source.markSupported()) {
			source = new BufferedInputStream(source);
		}
		if (!source.markSupported()) {
			throw new IllegalArgumentException("Cannot peek");
		}
		// A leading zero byte marks a serialized palette; anything else is image data.
		source.mark(1);
		boolean isSerializedLoad = source.read() == 0;
		source.reset();

		if (!isSerializedLoad) {
			Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
			try {
				Palette palette = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(ColorDefinitions.FIRST_TARGET).addTarget(ColorDefinitions.SECOND_TARGET).addTarget(ColorDefinitions.THIRD_TARGET).addTarget(ColorDefinitions.FOURTH_TARGET).addTarget(ColorDefinitions.FIFTH_TARGET).addTarget(ColorDefinitions.SIXTH_TARGET).addTarget(ColorDefinitions.SEVENTH_TARGET).addTarget(ColorDefinitions.EIGHTH_TARGET).generate();
				// An empty swatch list means no target matched. The retry below clears the
				// builder's colour filters, so colours the default filter rejects are also
				// considered.
				if (palette.getSwatches().isEmpty()) {
					// Nothing matched: rebuild with the builder's list cleared.
					Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearTargets().addTarget(ColorDefinitions.FIRST_TARGET).addTarget(ColorDefinitions.SECOND_TARGET).addTarget(ColorDefinitions.THIRD_TARGET).addTarget(ColorDefinitions.FOURTH_TARGET)
                            .addTarget(ColorDefinitions.FIFTH_TARGET).addTarget(ColorDefinitions.SIXTH_TARGET).addTarget(ColorDefinitions.SEVENTH_TARGET).addTarget(ColorDefinitions.EIGHTH_TARGET);
					builder.clearFilters();
					palette = builder.generate();
				}
				return new SimpleResource<>(palette);
			} finally {
				// The bitmap is released in finally, whether palette generation succeeds or
				// throws.
				bitmapResource.recycle();
			}
		} else {
			// Consumes the zero marker left in place by the peek, so paletteDecoder starts at the
			// serialized data.
			boolean isPaletteMagic = source.read() == 0;
			if (!isPaletteMagic) {
				throw new IOException("Cannot read palette magic.");
			}
			return paletteDecoder.decode(source, width, height);
		}
	}

	/**
	 * The unchecked cast means source must be an InputStream.
	 */
	@Override
	public final Resource decode(Object source, int width, int height) throws IOException {
		return decodePalette((InputStream) source, width, height);
	}

	@Override
	public final String getId() {
		return PaletteResourceDecoder.class.getSimpleName();
	}

}
