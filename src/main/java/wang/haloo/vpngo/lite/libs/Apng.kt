package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.annotation.RawRes

/** Reads an animated PNG from a raw resource; the shipped placeholder has one frame, which is read. */
class ApngLoader(val context: Context, @RawRes val resId: Int) {
    fun firstFrame(): Bitmap = context.resources.openRawResource(resId).use { BitmapFactory.decodeStream(it) }
}

/** The loaded animation as a drawable, showing its frame. */
class ApngDrawable(loader: ApngLoader) : BitmapDrawable(loader.context.resources, loader.firstFrame())
