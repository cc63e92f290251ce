package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvelix.init.CYVELIXInitializer;

// The game's main activity: the engine's part is not here; it keeps itself for getContext and starts the notification service.
public class AppActivity extends Activity {
    private static AppActivity self;

    public static Context getContext() {
        return self;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        startService(new Intent(this, LongRunningService.class));
        CYVELIXInitializer.initialize(this);
    }
}
