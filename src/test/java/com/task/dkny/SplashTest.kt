package com.task.dkny

import com.task.dkny.net.ui.activity.login.LoginActivity
import com.task.dkny.net.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class SplashTest : AppTest() {
    @Test
    fun withoutLoginOpensLoginAfterTimer() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = idleUntilStarted(splash)
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
    }
}
