/*
 * Checks DatabaseUtil's saved users: saving a name again replaces its row, rows come newest login
 * first, updateUserPassword changes one user only, and the getAllUser argument caps how many are
 * returned.
 */
package com.sollarix.sdk.db;

import static org.junit.Assert.assertEquals;

import com.aykj.wow.stubserver.StubRunner;
import com.sollarix.sdk.model.UserTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(StubRunner.class)
public class DatabaseUtilTest {

    private static UserTO user(String name, String password, long lastLoginTime) {
        UserTO user = new UserTO();
        user.setUserName(name);
        user.setPassword(password);
        user.setLastLoginTime(lastLoginTime);
        return user;
    }

    @Test
    public void oneRowPerNameNewestFirstAndPasswordOfOneUser() {
        DatabaseUtil db = DatabaseUtil.getInstance(RuntimeEnvironment.getApplication());
        db.saveUser(user("a@mail.example", "old111", 1));
        db.saveUser(user("b@mail.example", "pass22", 2));
        // Same name as the first save: one row remains, with the new password and time 3, ahead of
        // b.
        db.saveUser(user("a@mail.example", "new111", 3));
        db.updateUserPassword("b@mail.example", "");

        UserTO[] users = db.getAllUser(10);
        assertEquals(2, users.length);
        assertEquals("a@mail.example", users[0].getUserName());
        assertEquals("new111", users[0].getPassword());
        assertEquals("", users[1].getPassword());
        // A limit of 1 returns only the newest user.
        assertEquals(1, db.getAllUser(1).length);
    }
}
