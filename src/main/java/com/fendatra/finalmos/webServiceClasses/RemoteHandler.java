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

            InputStreamReader convertIStoSR = new InputStreamReader(connection.getInputStream());

            BufferedReader getBR = new BufferedReader(convertIStoSR);

            String n = "";
            StringBuilder b = new StringBuilder();

            while ((n = getBR.readLine()) != null) {
                b.append(n);
            }
            getBR.close();
            stream = b.toString();


        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.d("DDD", e.toString() + "\n" + e.getMessage());


        } catch (IOException e) {
            e.printStackTrace();
            Log.d("DDD", e.toString() + "\n" + e.getMessage());

        } catch (Exception e) {
            Log.d("DDD", e.toString() + "\n" + e.getMessage());
        }
        return stream;
    }
}
