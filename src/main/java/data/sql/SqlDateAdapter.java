package data.sql;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Adapt a SQL Date. Although this class appears stateless, it is not. DateFormat captures its time
 * zone and locale when it is created, which gives this class state. DateFormat isn't thread safe
 * either, so this class has to synchronize its read and write methods.
 */
final class SqlDateAdapter extends TypeAdapter<Date> {
    /**
     * Matches java.sql.Date exactly. Any other type, subclasses included, gets null so Gson tries
     * other factories. Each call builds a new adapter with its own DateFormat.
     */
    static final TypeAdapterFactory FACTORY =
            new TypeAdapterFactory() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
                }
            };

    /**
     * Month names come from the default locale, so text written under one locale may fail to parse
     * under another.
     */
    private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {}

    @Override
    public Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and read as null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        String s = in.nextString();
        try {
            synchronized (this) {
                // The pattern has no time fields, so the result is midnight in the format's time
                // zone.
                java.util.Date utilDate = format.parse(s);
                return new Date(utilDate.getTime());
            }
        } catch (ParseException e) {
            // The message carries the raw string and the JSON path.
            throw new JsonSyntaxException(
                    "Failed parsing '" + s + "' as SQL Date; at path " + in.getPreviousPath(), e);
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        String dateFormatAsString;
        synchronized (this) {
            dateFormatAsString = format.format(value);
        }
        out.value(dateFormatAsString);
    }
}
