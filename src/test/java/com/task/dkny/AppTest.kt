package com.task.dkny

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.content.FileProvider
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.dkny.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starts the backend stand-in for each test class and points the app at it before App is created. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start("127.0.0.1", 0)
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.port())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** FileProvider keeps its roots in a static map across tests, but each test has its own storage folder. */
    @Before
    fun forgetFileProviderRoots() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main looper until the condition holds, while answers arrive on other threads. */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Stores a login for the phone as LoginActivity does, with a token the server issued. */
    fun loginAs(phone: String) {
        val token = server.state().tokenFor(phone)
        App.EDIT!!.putString("token", token).putString("id", server.state().userByPhone(phone).id.toString())
                .putString("phone", phone).commit()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    /** Lays the list out and returns the row view at position i. */
    fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun idleUntilStarted(activity: Activity): Intent {
        var intent: Intent? = null
        idleUntil { intent = started(activity); intent != null }
        return intent!!
    }
}
