/*
 * Decodes asset images, keeps each returned bitmap, and recycles them all on release.
 */
package com.game.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's image library: decodes asset images and frees them on release().
 */
public class BitmapLoader {
	private final Context context;
	private final List<Bitmap> loaded = new ArrayList<Bitmap>();

	public BitmapLoader(Context context) {
		this.context = context;
	}

	/** Returns null when the asset is missing or is no image. */
	public Bitmap loadBitmap(String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null)
					loaded.add(bitmap);
				return bitmap;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void release() {
		for (Bitmap bitmap : loaded)
			bitmap.recycle();
		loaded.clear();
	}
}
