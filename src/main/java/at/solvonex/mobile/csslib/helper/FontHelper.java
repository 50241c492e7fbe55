/*
 * Loads typefaces from the app's assets by integer type id and caches them per helper instance.
 * Callers supply FontType entries that pair an id with a filename under a root folder, "fonts/" by
 * default. getTypeface finds the entry, builds the asset path, loads the font once and stores it.
 * The setTypeface overloads apply the result to text views. getTypeface is synchronized, so
 * concurrent callers share one cache safely.
 */
package at.solvonex.mobile.csslib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.widget.TextView;

import at.solvonex.mobile.csslib.log.Log;

import java.util.ArrayList;
import java.util.List;

public class FontHelper {
	private String rootFolder = "fonts/";
	/**
	 * Replaced outright by either constructor; lookups scan it in order and the first entry with a
	 * matching id wins.
	 */
	private List<FontType> fontTypes = new ArrayList<FontType>();
	/**
	 * Keyed by type id and holding only successfully loaded fonts, so after a failure the fallback
	 * is not cached and loading is retried on the next call.
	 */
	private SparseArray<Typeface> typefaceCache = new SparseArray<Typeface>();
	
	public static class FontType {
		private String filename;
		private int id = 0;
		private Typeface defaultTypeface = Typeface.DEFAULT;

		public FontType(int id, String filename) {
			this.filename = filename;
			this.id = id;
		}

		public FontType(int id, String filename, Typeface defaultTypeface) {
		  this(id, filename);
		  this.defaultTypeface = defaultTypeface;
		}
		
		public Typeface getDefaultTypeface() {
		  return defaultTypeface;
		}
		
		public String getFilename() {
			return filename;
		}
		
		public int getId() {
			return id;
		}
		
		public void setId(int id) {
			this.id = id;
		}
	}
	
	public FontHelper(List<FontType> fontTypes) {
		this.fontTypes = fontTypes;
	}

	/**
	 * rootFolder is prefixed verbatim to each filename, so it needs its own trailing separator.
	 */
	public FontHelper(String rootFolder, List<FontType> fontTypes) {
		this.rootFolder = rootFolder;
		this.fontTypes = fontTypes;
	}
	
	public FontType getFontType(int id) {
		for (FontType fontType : fontTypes) {
			if (fontType.getId() == id) {
				return fontType;
			}
		}
		
		return null;
	}
	
	public synchronized Typeface getTypeface(int type, Context ctx) {
		Typeface typeface = typefaceCache.get(type);
		
		if (typeface == null) {
			FontType fontType = getFontType(type);
			
			if (fontType != null) {
				String fontName = rootFolder + fontType.getFilename();
				Typeface defaultTypeface = fontType.getDefaultTypeface();
				Log.d(this, "Font " + fontName + " is not cached, loading it now.");
				
				try {
					typeface = Typeface.createFromAsset(ctx.getAssets(), fontName);
					typefaceCache.put(type, typeface);
				} catch (Exception e) {
					Log.w(this, "Error while loading font: " + fontName + ", using default.", e);
					// Typeface.DEFAULT unless the three-argument FontType constructor supplied
					// another fallback.
					typeface = defaultTypeface;
				}
			} else {
				// No entry has this id, so the result stays null.
				Log.w(this, "Could not find font type with type id: " + type);
			}
		}
		
		if (typeface != null) {
			Log.v(this, "Loaded font for type id: " + type);
		}
		
		return typeface;
	}
	
	public void setTypeface(TextView textView, int type) {
		setTypeface(textView, type, false);
	}

	public void setTypeface(int type, TextView... textViews) {
	  if (textViews != null) {
	    for (TextView tv : textViews){
	      setTypeface(tv, type);
	    }
	  }
	}
	
	public void setTypeface(TextView textView, int type, boolean includeFontPadding) {
		// Views without a context are skipped, since loading needs its assets.
		if (textView != null && textView.getContext() != null) {
		  textView.setTypeface(getTypeface(type, textView.getContext()));
		  textView.setIncludeFontPadding(includeFontPadding);
		}
	}
}
