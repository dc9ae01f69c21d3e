// Stands in for the cocos2d-android engine, which no registry serves: a text label in a BMFont
// text-format font from the app's assets. Its content size is the widest line (the sum of the
// characters' xadvance) by lineHeight times the number of lines.
package org.cocos2d.opengl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Sizes a label from a BMFont file, caching each font by asset path and keeping only lineHeight,
 * page 0 and each character's xadvance. setString only recomputes contentSize, unlike cocos2d,
 * whose label also builds one child sprite per character and applies the font's kerning pairs;
 * kerning lines are not read here.
 */
public class CCBitmapFontAtlas extends CCSprite {
	private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");
	private static final Map<String, Font> FONTS = new HashMap<String, Font>();

	private static final class Font {
		int lineHeight;
		CCTexture2D page;
		final Map<Integer, Integer> advances = new HashMap<Integer, Integer>();
	}

	private final Font font;
	private String text;

	private CCBitmapFontAtlas(String text, Font font) {
		this.font = font;
		texture = font.page;
		textureRect = CGRect.make(0, 0, font.page.getWidth(), font.page.getHeight());
		setString(text);
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fntAssetPath) {
		Font f = FONTS.get(fntAssetPath);
		if (f == null) {
			f = load(fntAssetPath);
			FONTS.put(fntAssetPath, f);
		}
		return new CCBitmapFontAtlas(text, f);
	}

	public void setString(String s) {
		text = s;
		float width = 0;
		String[] lines = s.split("\n", -1);
		for (String line : lines) {
			float w = 0;
			for (int i = 0; i < line.length(); i = line.offsetByCodePoints(i, 1)) {
				Integer adv = font.advances.get(line.codePointAt(i));
				w += adv == null ? 0 : adv;
			}
			width = Math.max(width, w);
		}
		contentSize = s.isEmpty() ? CGSize.zero() : CGSize.make(width, font.lineHeight * lines.length);
	}

	public String getString() {
		return text;
	}

	private static Font load(String path) {
		Font f = new Font();
		String pageFile = null;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(
					CCDirector.sharedDirector().getActivity().getAssets().open(path), "UTF-8"));
			try {
				for (String line; (line = r.readLine()) != null;) {
					Map<String, String> v = new HashMap<String, String>();
					Matcher m = FIELD.matcher(line);
					while (m.find())
						v.put(m.group(1), m.group(2).replace("\"", ""));
					if (line.startsWith("common "))
						f.lineHeight = Integer.parseInt(v.get("lineHeight"));
					else if (line.startsWith("page ") && "0".equals(v.get("id")))
						pageFile = v.get("file");
					else if (line.startsWith("char "))
						f.advances.put(Integer.parseInt(v.get("id")), Integer.parseInt(v.get("xadvance")));
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("cannot load font " + path, e);
		}
		if (pageFile == null)
			throw new RuntimeException("no page in font " + path);
		f.page = CCTextureCache.sharedTextureCache().addImage(path.substring(0, path.lastIndexOf('/') + 1) + pageFile);
		return f;
	}
}
