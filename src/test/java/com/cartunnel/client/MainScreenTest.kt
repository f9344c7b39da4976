package com.cartunnel.client

import android.widget.TextView
import com.cartunnel.client.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun opensWithEmptyList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("未连接", activity.findViewById<TextView>(R.id.status).text.toString())
    }
}
