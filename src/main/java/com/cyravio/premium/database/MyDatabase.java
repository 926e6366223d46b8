/*
 * Room database whose one member returns the AppDao.
 */
package com.cyravio.premium.database;

import androidx.room.RoomDatabase;

public abstract class MyDatabase extends RoomDatabase {
    public abstract AppDao getDao();
}
