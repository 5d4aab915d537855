/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded. If it can, the class
 * publishes three SQL adapter factories and two DefaultDateTypeAdapter date types. If it cannot,
 * all five of those fields are null, so callers must check IS_SQL_AVAILABLE before using them.
 */
package data.sql;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Type adapters for the three primary SQL date/time types.
 */
public final class SqlTypeAdapters {
    public static final boolean IS_SQL_AVAILABLE;

    static {
        boolean available;
        try {
            // When the class cannot be loaded, the ClassNotFoundException becomes a false flag
            // instead of a class-initialization failure.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }

        IS_SQL_AVAILABLE = available;

        if (IS_SQL_AVAILABLE) {
            // Each date type rebuilds the java.util.Date from the generic parser as the matching
            // SQL subclass, keeping only its millisecond value.
            sqlDateType = new DefaultDateTypeAdapter.DateType<Date>(Date.class) {
                @Override
                protected Date deserialize(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            sqlTimestampType = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampAdapter.FACTORY;
        } else {
            sqlDateType = null;
            sqlTimestampType = null;
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }

    /**
     * These fields must stay without initializers, because an initializer here would run after the
     * static block above and overwrite the value it assigned.
     */
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> sqlDateType;

    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> sqlTimestampType;

    public static TypeAdapterFactory DATE_FACTORY;

    public static TypeAdapterFactory TIME_FACTORY;

    public static final TypeAdapterFactory TIMESTAMP_FACTORY;
}
