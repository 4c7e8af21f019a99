/*
 * Reads a Palette back through Java serialization. The stream must hold a SerializablePalette,
 * whose readObject rebuilds the palette. Any failure, including a bad cast, is wrapped in an
 * IOException. Width and height are ignored.
 */
package com.mivorio.dev680484.app767226;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import android.support.v7.graphics.Palette;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteStreamDecoder implements ResourceDecoder {

	private static Resource<Palette> readPalette(InputStream source) throws IOException {
		try {
			// The ObjectInputStream is left open, because closing it would also close source,
			// which the caller owns.
			ObjectInputStream in = new ObjectInputStream(source);
			SerializablePalette serializablePalette = (SerializablePalette) in.readObject();
			return new SimpleResource<>(serializablePalette.palette);
		}
		catch (Exception e) {
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public final Resource decode(Object source, int width, int height) throws IOException {
		return readPalette((InputStream) source);
	}

	@Override
	public final String getId() {
		return PaletteStreamDecoder.class.getSimpleName();
	}
}
