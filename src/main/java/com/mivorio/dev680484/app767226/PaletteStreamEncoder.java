/*
 * Writes a Palette through Java serialization by wrapping it in SerializablePalette, whose
 * writeObject stores the swatches and target keys. It returns true on success and false on an
 * IOException.
 */
package com.mivorio.dev680484.app767226;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteStreamEncoder implements ResourceEncoder {

	private static boolean writePalette(Resource<Palette> data, OutputStream os) {
		SerializablePalette palette = new SerializablePalette(data.get());
		try {
			ObjectOutputStream stream = new ObjectOutputStream(os);
			stream.writeObject(palette);
			// flush pushes buffered object data into os without closing it, so the stream stays
			// with its owner.
			stream.flush();
			return true;
		} catch (IOException ignored) {
			return false;
		}
	}

	@Override
	public final boolean encode(Object data, OutputStream os) {
		return writePalette((Resource<Palette>) data, os);
	}

	@Override
	public final String getId() {
		return PaletteStreamEncoder.class.getSimpleName();
	}
}
