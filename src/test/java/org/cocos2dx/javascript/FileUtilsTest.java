/*
 * Checks FileUtils, a key-value cache kept both in the SharedPreferences named aoyou and in files
 * under the aoyou folder of external storage. read falls back to the file when the preference is
 * gone. remove drops one key, and clear drops the file and the values.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.aykj.wow.stubserver.StubRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(StubRunner.class)
public class FileUtilsTest {
    @Test
    public void saveReadRemoveAndClear() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("aoyou", Context.MODE_PRIVATE);
        FileUtils cache = new FileUtils();
        // Storage is marked mounted so save also writes the file copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cache.save(context, "level", "12");
        File file = new File(Environment.getExternalStorageDirectory() + "/aoyou/level");
        assertEquals("12", prefs.getString("level", null));
        assertEquals("12", cache.read(context, "level"));

        // With the preferences emptied, read still finds 12 in the file.
        prefs.edit().clear().commit();
        assertEquals("12", cache.read(context, "level"));

        cache.save(context, "gold", "300");
        cache.remove(context, "gold");
        assertNull(cache.read(context, "gold"));

        cache.clear(context);
        assertFalse(file.exists());
        assertNull(cache.read(context, "level"));
    }
}
