/*
 * Turns a failed API call into one unchecked exception holding a Kind, the URL, the HTTP status
 * and two values read from the server's JSON error body. Three static factories cover the cases:
 * an error response, an IOException and any other throwable. Each one passes the private
 * constructor a parsed JsonObject or null, and the constructor extracts the message and
 * tokenExpired flag that BasePresenter.handleError branches on.
 */
package co.classplus.app.data.network.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/** Every failed API call, as the app's call adapter reports it. */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** No reply: an IOException while talking to the server. */
        NETWORK,
        /** The server replied with a non-2xx status. */
        HTTP,
        /** Anything else. */
        UNEXPECTED
    }

    private final String url;
    private final int code;
    private final Kind kind;
    private final String errorMessage;
    private final boolean tokenExpired;

    private RetrofitException(String message, String url, int code, JsonObject body, Kind kind, Throwable cause) {
        super(message, cause);
        this.url = url;
        this.code = code;
        this.kind = kind;
        this.errorMessage = stringOf(body, "message");
        // True only when the key exists, holds a primitive and reads as true; a missing key, a
        // JSON null, an object or an array all give false, and a string primitive counts only if
        // it is "true" in any letter case.
        this.tokenExpired = body != null && body.has("tokenExpired") && body.get("tokenExpired").isJsonPrimitive()
                && body.get("tokenExpired").getAsBoolean();
    }

    public static RetrofitException fromResponse(String url, Response<?> response, Retrofit retrofit) {
        if (response == null) {
            // A null response is still tagged HTTP, with code -1, so it passes neither the 401
            // check nor the message check in handleError and ends on the generic error text.
            return new RetrofitException("No response", url, -1, null, Kind.HTTP, null);
        }
        String errorBody = null;
        ResponseBody body = response.errorBody();
        if (body != null) {
            try {
                // string() consumes the body; an IOException leaves errorBody null, which
                // parseObject treats as no JSON.
                errorBody = body.string();
            } catch (IOException ignored) {
            }
        }
        JsonObject json = parseObject(errorBody);
        String serverMessage = stringOf(json, "message");
        // For example, a 404 whose body has no primitive "message" yields "HTTP 404 " followed by
        // the status text.
        String message = serverMessage != null ? serverMessage : "HTTP " + response.code() + " " + response.message();
        return new RetrofitException(message, url, response.code(), json, Kind.HTTP, null);
    }

    public static RetrofitException fromIOException(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, -1, null, Kind.NETWORK, exception);
    }

    public static RetrofitException fromThrowable(Throwable throwable) {
        return new RetrofitException(throwable != null ? throwable.getMessage() : null, null, -1, null, Kind.UNEXPECTED, throwable);
    }

    public Kind getKind() {
        return kind;
    }

    /** The HTTP status, or -1 when there was none. */
    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    /** The "message" of the server's JSON error body, or null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** True when the error body says {"tokenExpired": true}. */
    public boolean isTokenExpired() {
        return tokenExpired;
    }

    private static JsonObject parseObject(String text) {
        // Blank or whitespace-only text, and valid JSON that is not an object, such as an array,
        // give null instead of throwing.
        if (text == null || text.trim().isEmpty()) return null;
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            return null;
        }
    }

    private static String stringOf(JsonObject object, String key) {
        if (object == null || !object.has(key)) return null;
        JsonElement value = object.get(key);
        // Numbers and booleans come back as text, so 42 becomes "42"; JSON null, objects and
        // arrays give null.
        return value.isJsonPrimitive() ? value.getAsString() : null;
    }
}
