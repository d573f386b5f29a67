/*
 * Fetches the body of a URL with an HTTP GET and returns it as one string, or null if an exception
 * occurs. The result is also kept in the static field stream, which each call resets first.
 */
package com.fendatra.finalmos.webServiceClasses;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RemoteHandler {
    static String stream;

    public static String getStream(String urlPass) {
        stream = null;
        try {
            URL url = new URL(urlPass);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            String line = "";
            StringBuilder body = new StringBuilder();

            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            stream = body.toString();


        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("DDD", e.toString() + "\n" + e.getMessage());


        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DDD", e.toString() + "\n" + e.getMessage());

        } catch (Exception e) {
            // Also catches other exceptions, such as a RuntimeException, so unchecked exceptions
            // end in a null return as well.
            Log.d("DDD", e.toString() + "\n" + e.getMessage());
        }
        return stream;
    }
}
