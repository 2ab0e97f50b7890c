/*
 * Checks whether the server answers each time this receiver gets a broadcast. onReceive starts a
 * background task that requests the "/status" path under the server endpoint string resource. The
 * task maps the outcome to a boolean: true only for HTTP 200, false for any other code or I/O
 * failure. onPostExecute posts that boolean on the default EventBus as a NetworkUpdateEvent, and
 * subscribers take connectivity from these events rather than from the broadcast itself.
 */
package com.ixrerex.android.silkair.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixrerex.android.silkair.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new task is started for every broadcast, because the blocking HTTP call cannot run in
        // onReceive, which executes on the main thread.
        new NetworkCheckTask(context).execute();
    }

    private class NetworkCheckTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;

        public NetworkCheckTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean networkActive;
            HttpURLConnection urlConnection = null;
            try {
                String urlToCheck = context.getString(R.string.silkair_server_endpoint) + "/status";
                urlConnection = (HttpURLConnection) new URL(urlToCheck).openConnection();
                urlConnection.connect();
                // Only exactly 200 counts as active; a 204 or a 503 both give false.
                networkActive = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (IOException e) {
                // Any I/O failure reports the network as inactive instead of propagating,
                // including a malformed endpoint, since MalformedURLException is an IOException.
                networkActive = false;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return networkActive;
        }

        @Override
        protected void onPostExecute(Boolean isNetworkActive) {
            super.onPostExecute(isNetworkActive);
            // onPostExecute runs on the main thread, so the event is posted from there.
            EventBus.getDefault().post(new NetworkUpdateEvent(isNetworkActive));
        }
    }

    public static final class NetworkUpdateEvent {
        private final boolean networkActive;

        private NetworkUpdateEvent(boolean isNetworkActive) {
            this.networkActive = isNetworkActive;
        }

        public boolean isNetworkActive() {
            return networkActive;
        }
    }
}
