/*
 * Does its work on its own thread: run first reads config for the client coordinates, then reads
 * servers. Each server element gets the next index from 0 in document order, and its url and its
 * six location attributes are stored under that index. The worker writes plain fields and maps,
 * and only done is volatile, so a reader should check isDone before reading the results. Any
 * exception ends run with done still false, including a timeout, an HTTP error or a parse error.
 * An interrupt seen at either check has the same effect.
 */
package com.norretor.wifibooster.speedtest;

import android.content.Context;
import android.util.Xml;

import com.norretor.wifibooster.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches, in the background, this device's location (the client entry of "config") and the list of
 * speed-test servers ("servers") from the speed-test service named by the wbt_speedtest_server_url
 * setting. isDone turns true only once both have been read. Each server gets an index: getServers
 * gives its test URL, getServerLocations its [lat, lon, name, country, sponsor, host].
 */
public class ServerFinder extends Thread {

    private final String serviceUrl;
    private final Map<Integer, String> servers = new HashMap<>();
    private final Map<Integer, List<String>> serverLocations = new HashMap<>();
    /**
     * These stay 0 if config has no client element, and done can still turn true then.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Volatile, so a thread that reads done as true also sees the map and coordinate writes made
     * before it.
     */
    private volatile boolean done = false;

    public ServerFinder(Context context) {
        serviceUrl = context.getString(R.string.wbt_speedtest_server_url);
    }

    @Override
    public void run() {
        try {
            XmlPullParser parser = fetch("config");
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // If several client elements appear, the last one wins. A missing lat or lon makes
                // parseDouble(null) throw, which ends run with done false.
                if (parser.getEventType() == XmlPullParser.START_TAG && "client".equals(parser.getName())) {
                    latitude = Double.parseDouble(parser.getAttributeValue(null, "lat"));
                    longitude = Double.parseDouble(parser.getAttributeValue(null, "lon"));
                }
            }
            // The interrupt flag is read only between steps, so an interrupt does not cut a
            // running fetch short. It only keeps done false.
            if (isInterrupted()) return;

            parser = fetch("servers");
            int index = 0;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "server".equals(parser.getName())) {
                    List<String> location = new ArrayList<>();
                    // A missing attribute is stored as null in its slot, so every list has six
                    // entries in this fixed order.
                    for (String name : new String[]{"lat", "lon", "name", "country", "sponsor", "host"}) {
                        location.add(parser.getAttributeValue(null, name));
                    }
                    servers.put(index, parser.getAttributeValue(null, "url"));
                    serverLocations.put(index, location);
                    index++;
                }
            }
            if (isInterrupted()) return;
            done = true;
        } catch (Exception e) {
            // Not done: the manager gives up when its wait runs out.
            e.printStackTrace();
        }
    }

    private XmlPullParser fetch(String path) throws Exception {
        // The path is appended with no separator, so any slash it needs must already end the
        // configured URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(serviceUrl + path).openConnection();
        try {
            // Allows 10 seconds to connect and 10 seconds for each read wait.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            // The whole body is copied into memory first, because the finally below disconnects
            // before the caller parses. The returned parser reads only this copy.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            XmlPullParser parser = Xml.newPullParser();
            // UTF-8 is used whatever encoding the response declares.
            parser.setInput(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
            return parser;
        } finally {
            conn.disconnect();
        }
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Returns the live maps the worker fills. Their contents are complete only once isDone is
     * true.
     */
    public Map<Integer, String> getServers() {
        return servers;
    }

    public Map<Integer, List<String>> getServerLocations() {
        return serverLocations;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
