/*
 * Gives the app one shared Room database file for saved names, reached through getInstance, with
 * EntryDao for its queries.
 */
package com.lantavan.usooprj2_4.model;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.savedname.EntryDao;

public abstract class SavedNameDatabase extends RoomDatabase {

    private static volatile SavedNameDatabase instance = null;

    public abstract EntryDao savedNameDao();

    public static SavedNameDatabase getInstance(Context context) {
        // Uses the same double-checked locking as BasicAssetDatabase. The builder sets no options,
        // so Room's defaults apply, including refusing queries on the main thread.
        if (instance == null) {
            synchronized (SavedNameDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), SavedNameDatabase.class, "saved_name_list.db")
                            .build();
                }
            }
        }
        return instance;
    }

}
