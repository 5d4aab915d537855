/*
 * Gives the app one shared Room database, built from a packaged asset file and reached through
 * getInstance, with HanjaDao for its queries.
 */
package com.lantavan.usooprj2_4.model;

import android.content.Context;

import app.savedname.HanjaDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class BasicAssetDatabase extends RoomDatabase {

    //Singleton Pattern
    private static volatile BasicAssetDatabase instance = null;

    /**
     * BasicAssetDatabase_Impl implements this with a lazily created HanjaDaoImpl.
     */
    public abstract HanjaDao hanjaDao();

    public static BasicAssetDatabase getInstance(Context context) {
        // Double-checked locking: the volatile field plus a second null check inside the lock mean
        // that concurrent first calls build the database only once.
        if (instance == null) {
            synchronized (BasicAssetDatabase.class) {
                if (instance == null) {
                    // Uses the application context so the singleton holds no Activity. On first
                    // creation the file is copied from the asset, main-thread queries are allowed,
                    // and a version change with no migration drops and recreates the database
                    // instead of failing.
                    instance = Room.databaseBuilder(context.getApplicationContext(), BasicAssetDatabase.class, "basic_asset_2.db")
                            .createFromAsset("database/basic_asset_2024_1.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

}
