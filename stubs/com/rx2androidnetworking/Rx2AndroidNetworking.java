// Replacement for Fast Android Networking's Rx2 add-on (com.rx2androidnetworking.Rx2AndroidNetworking).
package com.rx2androidnetworking;

/**
 * Only get and post here; the library also has put, delete, patch, download and upload.
 */
public class Rx2AndroidNetworking {
    private Rx2AndroidNetworking() {
    }

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }

    public static Rx2ANRequest.PostRequestBuilder post(String url) {
        return new Rx2ANRequest.PostRequestBuilder(url);
    }
}
