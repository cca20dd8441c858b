/*
 * Gson adapter for Integer fields. It peeks at the next token, turns JSON null and blank strings
 * into 0, parses other strings after trimming, and leaves numbers to nextInt. Writing is plain, so
 * a null Integer is written as JSON null.
 */
package com.zaldeto.android.center.http.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads null and "" as 0; other numbers and numeric strings as usual.
 */
public class IntegerDefault0Adapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        out.value(value);
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (token == JsonToken.STRING) {
            // Trimmed first, so " 7 " reads as 7; "7.0" or "abc" fails Integer.parseInt and
            // surfaces as a JsonSyntaxException.
            String text = in.nextString().trim();
            if (text.isEmpty()) {
                return 0;
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
        // nextInt rejects a number with a fraction, such as 3.5, or one beyond int range with
        // NumberFormatException, and a non-numeric token with IllegalStateException.
        return in.nextInt();
    }
}
