/*
 * Receives an HttpResponse on the request's worker thread and turns it there into a parsed result
 * or an error message. It then posts onSuccess or onFailure to the main thread through one shared
 * Handler. Subclasses supply parseResponse and the two handlers; StringResponseHandler supplies
 * the parsing by returning the body as text.
 */
package com.ralvalix.network;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResultCallback<T> {

    /**
     * Created at class load with the main Looper, so it can be initialised from any thread and
     * still delivers on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Appends '\n' after every line, including the last, so a body "a\nb" comes back as "a\nb\n".
     * A read failure returns null, and closing the stream is attempted in every case.
     */
    private static String readStream(InputStream inputStream) {
        String response = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            response = stringBuilder.toString();
        } catch (Exception e) {
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return response;
    }

    /**
     * Picks the message in this order: the body of a non-200 reply below 400, then the server's
     * error body, then the exception text, and otherwise "".
     */
    void deliverError(final HttpResponse response) {
        final String errorMessage;
        if (response.inputStream != null) {
            errorMessage = readStream(response.inputStream);
        } else if (response.errorStream != null) {
            errorMessage = readStream(response.errorStream);
        } else if (response.exception != null) {
            errorMessage = response.exception.getMessage();
        } else {
            errorMessage = "";
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(response.statusCode, errorMessage);
            }
        });
    }


    void deliverSuccess(HttpResponse response) {
        // Parsing runs on the calling worker thread before the post, so slow parsing does not
        // block the main thread.
        final T result = parseResponse(response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    public abstract void onFailure(int statusCode, String message);

    public abstract void onSuccess(T result);

    public abstract T parseResponse(HttpResponse response);

    public static abstract class StringResponseHandler extends ResultCallback<String> {

        @Override
        public String parseResponse(HttpResponse response) {
            return parseBody(response);
        }

        public String parseBody(HttpResponse response) {
            String json = "none";
            try {
                json = readStream(response.inputStream);
            } catch (Exception e) {
                throw new RuntimeException("failure");
            }
            return json;
        }
    }
}
