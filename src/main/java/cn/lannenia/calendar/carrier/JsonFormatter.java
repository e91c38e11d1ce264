/*
 * Pretty-prints JSON for the log with four-space indentation. It picks an object or array parser
 * from the first non-blank character.
 */
package cn.lannenia.calendar.carrier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Indents JSON text for the log; text that is not a JSON object or array comes back as it was.
 */
public class JsonFormatter {

    /**
     * json must be non-null: only JSONException is caught, so a null input throws
     * NullPointerException.
     */
    public static String formatJson(String json) {
        try {
            String text = json.trim();
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON, or text starting with neither brace nor bracket, returns the original
        // untrimmed string.
        return json;
    }
}
