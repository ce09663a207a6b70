/*
 * Runs under Robolectric with native graphics, so PNG encoding and decoding are real. One
 * SourceAdapter reads the image type from a stream and then decodes it. Another sends Glide
 * drawable resources to a transcoder chosen by drawable type.
 */
package app.db

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SourceAdapterImageTest {
    @Test
    fun aStreamIsTypedThenDecodedFromItsStart() {
        // A 3x2 ARGB_8888 bitmap encoded as PNG; the alpha channel is why the expected type is
        // PNG_A.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val reader = SourceAdapter(LruArrayPool(), ByteArrayInputStream(png), listOf<ImageHeaderParser>(DefaultImageHeaderParser()))
        assertEquals(ImageHeaderParser.ImageType.PNG_A, reader.imageType)
        // A width of 3 shows the decode started at byte 0, even though the header was read first
        // for the type.
        assertEquals(3, reader.decodeBitmap(BitmapFactory.Options()).width)
    }

    @Test
    fun bitmapDrawablesGoToTheBitmapTranscoderAndOthersToNone() {
        val seen = ArrayList<Any>()
        // Both transcoders only record what they receive and return null, so the test checks the
        // routing, not the output.
        val bitmaps = ResourceTranscoder<Bitmap, ByteArray> { resource, _ -> seen.add(resource.get()); null }
        val gifs = ResourceTranscoder<Drawable, ByteArray> { resource, _ -> seen.add(resource.get()); null }
        val transcoder = SourceAdapter(BitmapPoolAdapter(), bitmaps, gifs, 3)
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        val drawable = BitmapDrawable(RuntimeEnvironment.getApplication().resources, bitmap)
        // The BitmapDrawable's own bitmap reaches the bitmap transcoder. seen.single() shows the
        // drawable transcoder was not called.
        transcoder.transcode(SimpleResource<Drawable>(drawable), Options())
        assertSame(bitmap, seen.single())
        // A ColorDrawable has no bitmap and gives a null result.
        assertNull(transcoder.transcode(SimpleResource<Drawable>(ColorDrawable()), Options()))
    }
}
