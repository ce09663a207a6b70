package pool

import android.graphics.Bitmap

/**
 * A bitmap pool: hands out bitmaps of a size and takes them back.
 */
interface BitmapPoolAdapter {
    fun recycleBitmap(bitmap: Bitmap)
    fun clearCache()
    fun createBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun createPooledBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap
    fun trimMemory(level: Int)
}
