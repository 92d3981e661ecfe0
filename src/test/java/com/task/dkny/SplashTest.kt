/*
 * Checks where SplashActivity sends the user: to LoginActivity after its timer when nobody is
 * logged in, otherwise straight to MainActivity, or to LoginUserActivity when the stored sex is
 * -1.
 */
package com.task.dkny

import com.task.dkny.net.ui.activity.login.LoginActivity
import com.task.dkny.net.ui.activity.login.LoginUserActivity
import com.task.dkny.net.ui.activity.main.MainActivity
import com.task.dkny.net.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SplashTest : AppTest() {
    @Test
    fun withoutLoginOpensLoginAfterTimer() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Without a login the next screen opens only after a delay, so the test idles until an
        // activity has been started.
        val intent = idleUntilStarted(splash)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
    }

    @Test
    fun storedLoginOpensMainOrBasicInfo() {
        loginAs("13800001234")
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With a stored login the target is started during setup, so it can be read without
        // waiting.
        assertEquals(MainActivity::class.java.name, started(splash)!!.component!!.className)

        // A stored sex of "-1" routes a logged-in user to LoginUserActivity instead of main.
        App.EDIT!!.putString("sex", "-1").commit()
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(LoginUserActivity::class.java.name, started(splash)!!.component!!.className)
    }
}
