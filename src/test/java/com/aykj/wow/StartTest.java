/*
 * Runs Start.launch under StubRunner and expects a non-empty result, then checks that
 * LongRunningService files a timer.
 */
package com.aykj.wow;

import static org.junit.Assert.assertTrue;

import com.aykj.wow.stubserver.StubRunner;

import org.cocos2dx.javascript.LongRunningService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(StubRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startLaunchesTheGameAndItsService() throws Exception {
        assertTrue(Start.launch().length() > 0);
        // the started service is the one that takes the game's notifications
        LongRunningService.registerTimerBySeconds("ready", "start", 1);
        // The timer is expected under the second argument, start.
        assertTrue(LongRunningService.taskMap.containsKey("start"));
    }
}
