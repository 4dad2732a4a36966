/*
 * Blurs a bitmap by first shrinking it to 40% of its size and then running the RenderScript
 * intrinsic Gaussian blur on the small copy, so the result is smaller than the input.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {

        float scaleFactor = 0.4f;
        float radius = 15f;

        // A 1000x500 input becomes 400x200, which is also the size returned; fewer pixels make the
        // blur cheaper.
        Bitmap overlay = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaleFactor),
                Math.round(bitmap.getHeight() * scaleFactor), false);
        Bitmap outputBitmap = Bitmap.createBitmap(overlay);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, overlay);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // The intrinsic accepts radii above 0 up to 25; 15 on the shrunken image blurs more than
        // 15 on the original would.
        blurScript.setRadius(radius);
        blurScript.setInput(tmpIn);
        blurScript.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outputBitmap;
    }

}
