/*
 * Builds the Room database under a fixed name with main-thread queries allowed; each call builds a
 * new instance rather than reusing one.
 */
package com.cyravio.premium.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public class DatabaseProvider {

    public static MyDatabase getDatabase(Context context) {
        RoomDatabase.Builder<MyDatabase> builder = Room.databaseBuilder(context, MyDatabase.class, "darkMEDIADB");
        builder.allowMainThreadQueries();
        return builder.build();
    }

    public static AppDao getDao(Context context) {
        // getDao repeats the build and returns that fresh database's AppDao.
        RoomDatabase.Builder<MyDatabase> builder = Room.databaseBuilder(context, MyDatabase.class, "darkMEDIADB");
        builder.allowMainThreadQueries();
        return builder.build().getDao();
    }
}
