/*
 * Builds drawables for integer keys and caches them per requested size in one shared instance.
 * getDrawable splits a key into a thousands base and an offset. Keys in the 2000 range become
 * selectors built from other keys, keys in the 3000 range become gradients and keys in the 4000
 * range become shapes, each configured from DrawableTables at that offset. A key that yields
 * nothing is decoded as an image from assets/data.bin and scaled. Cached entries are weakly held
 * ConstantState objects, so a hit returns a new drawable that shares that state.
 */
package com.unionpay.drawable.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mobile.android.utils.DrawableUtils;
import com.unionpay.mobile.android.utils.LogUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

// 图片缓存池,避免重复读取同样的图片

public final class DrawableCache {
    private static DrawableCache instance = null;
	/**
	 * A cleared weak reference counts as a miss, and its entry is removed on the next lookup.
	 */
	private HashMap<Integer, WeakReference<ConstantState>> drawableCache;
	// Requested dp and dp1 of each cached entry.
	private HashMap<Integer, int[]> cachedSizes = new HashMap<Integer, int[]>();
	private Context context = null;

    /**
     * Only the context from the first call is kept, and its resources back every bitmap drawable.
     */
    public static DrawableCache getInstance(Context context) {
        if (instance == null) {
            return instance = new DrawableCache(context);
        } else {
            return instance;
        }
    }

	private DrawableCache(Context context){
		drawableCache = new HashMap<Integer, WeakReference<ConstantState>>();
		this.context = context;
	}

	public final Drawable getDrawable(int key, int dp, int dp1) {
		if (key < 0) {
			return null;
		}

		// 尝试从缓存获取
		Drawable result = null;
		WeakReference<ConstantState> wk = drawableCache.get(key);
		int[] cachedSize = cachedSizes.get(key);
		// A hit needs the stored sizes to equal the requested ones, so the same key asked for at
		// another size is rebuilt and replaces the entry.
		if(null != wk && null != cachedSize && cachedSize[0] == dp && cachedSize[1] == dp1)
		{
			ConstantState cs = wk.get();
			if(cs!= null)
				return cs.newDrawable();
			drawableCache.remove(key);
		}

		int base = (key / 1000) * 1000;
		int offset = key - base;
		switch (base) {
			case 2000: {
				int[] ids = DrawableTables.compositeIds[offset];
				// Each child is resolved and cached under its own key; a -1 slot returns null
				// because negative keys are rejected above.
				Drawable normal = getDrawable(ids[0], dp, dp1);
				Drawable focus = getDrawable(ids[1], dp, dp1);
				Drawable pressed = getDrawable(ids[2], dp, dp1);
				Drawable disable = getDrawable(ids[3], dp, dp1);
				result = DrawableUtils.createSelector(normal, focus, pressed, disable);
				break;
			}
			case 3000: {
				int stateFlag = DrawableTables.stateFlags[offset];
				int[] colorTable = DrawableTables.colorTable[offset];
				float[] gradientStops = DrawableTables.gradientStops[offset];
				float[] paddings = DrawableTables.paddings[offset];
				result = DrawableUtils.createGradientDrawable(stateFlag, colorTable, gradientStops, paddings[0], paddings[1], paddings[2], paddings[3]);
				break;
			}
			case 4000: {
				int fallback = DrawableTables.fallbackColors[offset];
				int cr = DrawableTables.cornerRadii[offset];
				float sw = DrawableTables.strokeWidths[offset];
				result = DrawableUtils.createShapeDrawable(fallback, cr, sw);
				break;
			}
		}
		InputStream is = null;
		if (result == null) {
			// 图片数据文件:每张图片在索引区占8字节(数据结束位置、数据长度)
			is = com.unionpay.drawable.cache.ConfigLoader.class.getClassLoader()
				.getResourceAsStream("assets/data.bin");
			DataInputStream dis = new DataInputStream(is);
			// Index records are eight bytes each, so key 1005 reads bytes 40 to 47; skip may move
			// less than asked, so the remainder is retried.
			int normalPos = (key - 1000) * 8;
			int skiped = normalPos;
			int len = 0;
			while (true) {
				try {
					long l = dis.skip(skiped);
					if (l < skiped) {
						skiped = (int) (skiped - l);
						continue;
					}

					int mTotalLen = dis.readInt();
					int dataLength = dis.readInt();
					// From position normalPos + 8, this skip lands on the absolute offset held in
					// the first int, where decoding starts: a value of 5000 for key 1005 skips
					// 4952.
					len = mTotalLen - (normalPos + 8);
					while (true) {
						l = dis.skip(len);
						if (l < len) {
							len = (int) (len - l);
							continue;
						}
						dis.mark(dataLength);
						break;
					}

					Bitmap bitmap = BitmapFactory.decodeStream(dis);

					Rect paddingsRect = new Rect();
					if (bitmap.getNinePatchChunk() == null) {
						// If one side is -1, the other side is scaled and the aspect ratio kept: a
						// 200x100 bitmap becomes 100x50 for dp1 = 50 or for dp = 100; if both are
						// -1, the decoded size is kept.
						if (-1 == dp1 || -1 == dp) {
							if (-1 != dp1 && -1 == dp) {
								int w = (int) (((float) bitmap.getWidth() / bitmap.getHeight()) * dp1);
								LogUtils.log("img", "w=" + w + ",h=" + dp1);
								Bitmap rBitmap = Bitmap.createScaledBitmap(bitmap, w, dp1, true);
								// createScaledBitmap may return the same bitmap, so the original
								// is recycled only when a copy was made.
								if (rBitmap != bitmap) {
									bitmap.recycle();
								}
								result = new BitmapDrawable(context.getResources(), rBitmap);
							} else if (-1 != dp && -1 == dp1) {
								Bitmap rBitmap = Bitmap.createScaledBitmap(bitmap, dp, (int) (((float) bitmap.getHeight() / bitmap.getWidth()) * dp), true);
								if (rBitmap != bitmap) {
									bitmap.recycle();
								}
								result = new BitmapDrawable(context.getResources(), rBitmap);
							} else {
								result = new BitmapDrawable(context.getResources(), bitmap);
							}
						} else {
							Bitmap rBitmap = Bitmap.createScaledBitmap(bitmap, dp, dp1, true);
							if (rBitmap != bitmap) {
								bitmap.recycle();
							}
							result = new BitmapDrawable(context.getResources(), rBitmap);
						}
					} else {
						result = new NinePatchDrawable(context.getResources(), bitmap, bitmap.getNinePatchChunk(), paddingsRect, null);
					}
					dis.close();
					is.close();
				} catch (IOException e) {
					// A read or close failure yields null, which is returned and not cached.
					result = null;
					e.printStackTrace();
				}
				break;
			}
		}

		if(result != null) {
			drawableCache.put(key, new WeakReference<ConstantState>(result.getConstantState()));
			cachedSizes.put(key, new int[] { dp, dp1 });
		}
		return result;
	}

    /**
     * Recycles the shared bitmap of each live bitmap entry, then empties the cache and resets the
     * singleton so the next getInstance builds a new one.
     */
    public final void clearCache() {
		Collection<WeakReference<ConstantState>> c = drawableCache.values();
		for(WeakReference<ConstantState> wk : c ) {
			ConstantState cs = wk.get();
			if(cs != null) {
				Drawable dr = cs.newDrawable();
				if(dr instanceof BitmapDrawable) {
					BitmapDrawable db = (BitmapDrawable) dr;
					Bitmap bm = db.getBitmap();
					bm.recycle();
				}
			}
		}
		drawableCache.clear();
    	instance = null;
    }
}
