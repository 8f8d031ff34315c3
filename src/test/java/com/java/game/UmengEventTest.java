package com.java.game;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Umeng keeps the context of its first init for the whole process, so this class has its JVM to
 * itself (surefire's reuseForks=false) and its one test is Umeng's first.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengEventTest {

    @Test
    public void umengOnEventRecordsEventsWithAndWithoutParameter() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        Cocos.UmengOnEvent("level_start", "");
        Cocos.UmengOnEvent("level_end", "world 2");
        controller.pause().stop();

        // Umeng drops an event whose parameter is empty: "level_start" lands only through the
        // branch without one.
        final File database = controller.get().getDatabasePath("ua.db");
        CocosTest.await(new Callable<Boolean>() {
            public Boolean call() {
                List<String> events = umengEvents(database);
                return events.contains("level_start") && events.contains("level_end");
            }
        });
    }

    private static List<String> umengEvents(File database) {
        List<String> events = new ArrayList<String>();
        if (!database.exists()) {
            return events;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.query("__et", new String[] {"__e"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            events.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return events;
    }
}
