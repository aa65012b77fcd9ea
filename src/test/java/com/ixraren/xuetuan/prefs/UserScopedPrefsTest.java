/*
 * Checks that SyncPrefs values are kept per signed-in user: changing TupoApp.account.user_id
 * changes which value is read. User 8 sees the default 0 for "lsv", and user 7 still reads 70
 * after user 8 writes 80.
 */
package com.ixraren.xuetuan.prefs;

import static org.junit.Assert.assertEquals;

import com.ixraren.xuetuan.activity.TupoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserScopedPrefsTest {

    @Test
    public void eachSignedInUserReadsOnlyTheirOwnValues() {
        TupoApp.account.user_id = 7;
        SyncPrefs.getInstance().putLong("lsv", 70L);
        TupoApp.account.user_id = 8;
        assertEquals(0L, SyncPrefs.getInstance().getLong("lsv", 0L));
        SyncPrefs.getInstance().putLong("lsv", 80L);
        TupoApp.account.user_id = 7;
        assertEquals(70L, SyncPrefs.getInstance().getLong("lsv", 0L));
    }
}
