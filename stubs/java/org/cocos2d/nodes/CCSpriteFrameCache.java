// Stands in for the cocos2d-android engine, which no registry serves: registers the frames of
// cocos2d plists from the app's assets by name ("frames": name -> {"frame": "{{x,y},{w,h}}"},
// "metadata": {"textureFileName"}, relative to the plist's folder).
package org.cocos2d.nodes;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;

public class CCSpriteFrameCache {
	private static final Pattern NUMBER = Pattern.compile("-?[0-9.]+");
	private static CCSpriteFrameCache shared;
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null)
			shared = new CCSpriteFrameCache();
		return shared;
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}

	@SuppressWarnings("unchecked")
	public void addSpriteFrames(String plist) {
		Map<String, Object> root;
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(in, null);
				while (p.next() != XmlPullParser.START_TAG || !p.getName().equals("dict"))
					if (p.getEventType() == XmlPullParser.END_DOCUMENT)
						throw new IllegalArgumentException("no dict in " + plist);
				root = (Map<String, Object>) readValue(p);
			} finally {
				in.close();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("cannot read sprite frames " + plist, e);
		}
		Map<String, Object> metadata = (Map<String, Object>) root.get("metadata");
		String folder = plist.substring(0, plist.lastIndexOf('/') + 1);
		CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(folder + metadata.get("textureFileName"));
		Map<String, Object> entries = (Map<String, Object>) root.get("frames");
		for (Map.Entry<String, Object> e : entries.entrySet()) {
			// Only the frame rectangle is read from each entry, and "rotated", "offset" and
			// "sourceSize" are ignored, unlike cocos2d's cache, which uses them when it builds the
			// frame.
			Matcher m = NUMBER.matcher((String) ((Map<String, Object>) e.getValue()).get("frame"));
			float[] v = new float[4];
			for (int i = 0; i < 4 && m.find(); i++)
				v[i] = Float.parseFloat(m.group());
			frames.put(e.getKey(), new CCSpriteFrame(tex, CGRect.make(v[0], v[1], v[2], v[3])));
		}
	}

	/** The value whose start tag the parser is on: dict -> Map, array -> List, true/false, else text. */
	private static Object readValue(XmlPullParser p) throws Exception {
		String tag = p.getName();
		if (tag.equals("dict")) {
			Map<String, Object> map = new HashMap<String, Object>();
			while (p.nextTag() == XmlPullParser.START_TAG) {
				String key = p.nextText();
				p.nextTag();
				map.put(key, readValue(p));
			}
			return map;
		}
		if (tag.equals("array")) {
			List<Object> list = new ArrayList<Object>();
			while (p.nextTag() == XmlPullParser.START_TAG)
				list.add(readValue(p));
			return list;
		}
		if (tag.equals("true") || tag.equals("false")) {
			p.nextTag();
			return Boolean.valueOf(tag.equals("true"));
		}
		return p.nextText();
	}
}
