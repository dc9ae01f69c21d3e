// Stands in for the cocos2d-android engine, which no registry serves: loads each image once from
// the app's assets. Only the size is read, from the PNG header; nothing is decoded.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };
	private static CCTextureCache shared;
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null)
			shared = new CCTextureCache();
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			tex = load(path);
			textures.put(path, tex);
		}
		return tex;
	}

	private static CCTexture2D load(String path) {
		byte[] header = new byte[24];
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path);
			try {
				new DataInputStream(in).readFully(header);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot load image " + path, e);
		}
		// Only PNG is accepted here, unlike cocos2d, which decodes the asset with Android's bitmap
		// decoder and so also reads other formats such as JPEG.
		for (int i = 0; i < PNG_SIGNATURE.length; i++)
			if (header[i] != PNG_SIGNATURE[i])
				throw new RuntimeException("not a PNG image: " + path);
		return new CCTexture2D(path, readInt(header, 16), readInt(header, 20));
	}

	private static int readInt(byte[] b, int at) {
		return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
	}
}
