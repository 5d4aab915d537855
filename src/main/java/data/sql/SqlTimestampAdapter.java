/*
 * Converts java.sql.Timestamp to and from JSON by delegating to the adapter the Gson instance
 * holds for java.util.Date. On read, it wraps the resulting Date's millisecond value in a new
 * Timestamp.
 */
package data.sql;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

class SqlTimestampAdapter extends TypeAdapter<Timestamp> {
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    if (type.getRawType() == Timestamp.class) {
                        // The adapter is looked up from the same Gson on each create call, so a
                        // custom Date adapter registered there also sets the Timestamp format.
                        TypeAdapter<Date> dateTypeAdapter = gson.getAdapter(Date.class);
                        return (TypeAdapter<T>) new SqlTimestampAdapter(dateTypeAdapter);
                    }
                    return null;
                }
            };

    private final TypeAdapter<Date> dateAdapter;

    private SqlTimestampAdapter(TypeAdapter<Date> dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException {
        Date date = dateAdapter.read(in);
        // A null Date from the delegate gives null rather than a Timestamp.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException {
        // This works because Timestamp extends java.util.Date, so the delegate writes it as a
        // plain Date.
        dateAdapter.write(out, value);
    }
}
