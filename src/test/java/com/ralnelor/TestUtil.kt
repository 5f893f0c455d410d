package com.ralnelor

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.ralnelor.activity.MainActivity
import com.google.android.gms.wearable.MessageClient
import com.ralnelor.db.FmsDataBase
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs what the paused main looper holds. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Moves the main looper's clock on, running what falls due (the timers' one-second ticks). */
fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** Taps a drawer item of the phone app; MainActivity navigates 200 ms later. */
fun drawer(activity: MainActivity, id: Int) {
    activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
    advance(1)
}

/** Waits for work on Dispatchers.IO and Room's LiveData, idling the main looper meanwhile. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20); idle()
    }
    assertTrue("condition not met in time", condition())
}

/** Each test starts with a new database, view model factory and no recorded watch messages. */
fun resetState() {
    val field = FmsDataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as FmsDataBase?)?.close()
    field.set(null, null)
    // ViewModelProviders.of keeps the first application's factory in a static: drop it with the app
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
    MessageClient.sent.clear()
}
