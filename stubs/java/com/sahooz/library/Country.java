package com.sahooz.library;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Part of the stand-in for sahooz's country picker: a country and its calling code. The list is
 * read once from code.json beside this class (name, calling code, ISO locale); the flag is the
 * app's drawable flag_<locale>, 0 where the app has none.
 */
public class Country implements PyEntity {
    private static ArrayList<Country> countries;

    public int code;
    public String name;
    public String locale;
    public int flag;

    public Country(int code, String name, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.flag = flag;
    }

    public static ArrayList<Country> getAll(Context context, ExceptionCallback callback) {
        if (countries != null) return countries;
        countries = new ArrayList<>();
        try (InputStream in = Country.class.getResourceAsStream("code.json")) {
            if (in == null) throw new IOException("code.json not found");
            for (JsonElement element : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject jo = element.getAsJsonObject();
                String locale = jo.get("locale").getAsString();
                int flag = context.getResources().getIdentifier("flag_" + locale.toLowerCase(), "drawable", context.getPackageName());
                countries.add(new Country(jo.get("code").getAsInt(), jo.get("name").getAsString(), locale, flag));
            }
        } catch (IOException e) {
            if (callback != null) callback.onIOException(e);
        }
        return countries;
    }

    /** The country that toJson wrote, or null for an empty or malformed text. */
    public static Country fromJson(String json) {
        try {
            JsonObject jo = JsonParser.parseString(json).getAsJsonObject();
            return new Country(jo.get("code").getAsInt(), jo.get("name").getAsString(),
                    jo.get("locale").getAsString(), jo.get("flag").getAsInt());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJson() {
        JsonObject jo = new JsonObject();
        jo.addProperty("name", name);
        jo.addProperty("code", code);
        jo.addProperty("flag", flag);
        jo.addProperty("locale", locale);
        return jo.toString();
    }

    @Override
    public String getPinyin() {
        return name;
    }
}
