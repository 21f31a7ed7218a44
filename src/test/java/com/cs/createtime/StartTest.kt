/*
 * A launch with no signed-in user must end on DomianActivity.
 */
package com.cs.createtime

import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun signedOutUserGoesFromSplashToRegistration() {
        phone.launch()
        assertEquals("DomianActivity", screen())
    }
}
