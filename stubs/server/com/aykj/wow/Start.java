package com.aykj.wow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.aykj.wow.stubserver.StubRunner;
import com.aykj.wow.stubserver.StubServers;

import com.sollarix.sdk.A8SDK;
import com.sollarix.sdk.PayConfig;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as the phone would, under Robolectric, with the stub servers up: the application,
 * then the launcher activity, and the services it asks for; once the account SDK's init has succeeded, the
 * login it opens; writes a screenshot to target/start.png
 * and prints the app's log. Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StubRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        launch();
    }

    /** Launches the game and returns the screenshot of its screen. */
    public static File launch() throws Exception {
        ShadowLog.stream = System.out;
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class), service)
                    .create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the game script's first step: once the account SDK's init has succeeded, open its login
        for (int i = 0; i < 500 && !PayConfig.INISDK; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        A8SDK.getInstance(game).A8Login();
        Intent login = shadowOf(app).getNextStartedActivity();
        if (login != null) {
            game = Robolectric.buildActivity(Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screenshot(game);
    }

    static File screenshot(Activity activity) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        return png;
    }
}
