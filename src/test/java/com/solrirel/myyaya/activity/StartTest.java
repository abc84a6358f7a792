package com.solrirel.myyaya.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void splashLeadsFirstTimeUserToLogin() throws Exception {
        assertEquals(LoginActivity.class, Start.launch().getClass());
    }
}
