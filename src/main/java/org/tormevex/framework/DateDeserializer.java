/*
 * Gson deserializer turning a JSON number of epoch milliseconds into a Date, so 1000 becomes one
 * second after the epoch.
 */
package org.tormevex.framework;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonPrimitive prim = json.getAsJsonPrimitive();
        // Also prints the parsed date to standard output on each call.
        Date date = prim == null ? null : new Date(prim.getAsLong());
        System.out.print(date);
        return date;
    }
}
