/*
 * The README's start: runs the app from its manifest under Robolectric (the real
 * StrongSwanApplication and MainActivity) for a number of seconds, then prints the texts on
 * screen and saves a PNG of each window under target/. Settings (system properties):
 * start.seconds, start.referrer (an install referrer such as 7.campaign.1; none = organic),
 * start.actions: what the user then does, comma-separated, 3 s apart, each the id of a view to tap
 * (vpn_start_button, navigation_countries, watch_video_button…), a text to tap (a country's name in
 * the Countries sheet) or a destination to navigate to (navigation_connecting); the texts and
 * screenshots follow each action.
 */
package com.ex.sputnikvpn.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ex.sputnikvpn.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        System.getProperty("start.referrer")?.takeIf { it.isNotEmpty() }?.let { Phone.playStore(app, it) }
        Phone.bindVpnStateService(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Phone.run(app, (System.getProperty("start.seconds") ?: "25").toLong() * 1000)
        report(activity, "0")

        System.getProperty("start.actions").orEmpty().split(",").filter { it.isNotBlank() }.forEachIndexed { i, action ->
            println("== action: $action")
            val id = app.resources.getIdentifier(action, "id", app.packageName)
            val roots = windows(activity).map { it.second }
            val view = roots.firstNotNullOfOrNull { if (id != 0) it.findViewById<View>(id) else null }
                ?: roots.firstNotNullOfOrNull { withText(it, action) }
            if (view != null) clickable(view).performClick() else activity.navController.navigate(id)
            Phone.run(app, 3000)
            report(activity, "${i + 1}")
        }
    }

    private fun windows(activity: MainActivity) = listOf("activity" to activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapIndexed { i, d -> "dialog$i" to d.window!!.decorView }

    private fun report(activity: MainActivity, step: String) {
        for ((name, root) in windows(activity)) {
            println("== $name")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = "target/screen-$step-$name.png"
            File(file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (screenshot: $file)")
        }
    }

    private fun withText(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
