/*
 * Starts the phone and watch apps under Robolectric with native graphics and lays each decor view
 * out at a fixed pixel size. It prints the visible, non-blank texts and writes a PNG to
 * target/screenshots/<name>.png. The phone check expects the default training name among the
 * texts. The watch check runs with a small, round screen qualifier and expects the counter start
 * button to be shown.
 */
package com.ralnelor

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralnelor.activity.MainActivity
import com.ralnelor.activity.WearMainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start commands: each starts one app under Robolectric, prints the texts of its
 * first screen and saves a screenshot under target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun phone() {
        val activity = start(MainActivity::class.java, "phone", 480, 800)
        assertTrue(texts(activity).contains(activity.getString(R.string.default_training)))
    }

    @Test
    @Config(qualifiers = "w227dp-h227dp-round")
    fun watch() {
        val activity = start(WearMainActivity::class.java, "watch", 454, 454)
        // Until a training is chosen the timer page shows its buttons and no texts
        assertTrue(activity.findViewById<View>(R.id.btCounterStart).isShown)
    }

    private fun start(type: Class<out Activity>, name: String, width: Int, height: Int): Activity {
        val activity = Robolectric.buildActivity(type).setup().get()
        // The phone app moves its trainings into the database on a background thread first
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val root = activity.window.decorView
        // EXACTLY specs force the given size, for example 480 by 800 pixels for the phone, before
        // layout and drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, width, height)
        println("== $name: ${type.simpleName}")
        texts(activity).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        out.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.path}")
        return activity
    }

    private fun texts(activity: Activity) = mutableListOf<String>().also { collect(activity.window.decorView, it) }

    /**
     * A depth-first walk that skips any view that is not VISIBLE, together with its whole subtree,
     * so INVISIBLE and GONE parts are left out. Subclasses of TextView, such as buttons, are
     * collected too.
     */
    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
