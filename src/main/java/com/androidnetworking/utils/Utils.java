/*
 * Helpers for an OkHttp-based networking layer. They place a disk cache under the app cache
 * directory and guess MIME types from file names. decodeBitmap reads a response body, downsamples
 * it to fit width and height limits, and wraps the result in an ANResponse. saveFile streams a
 * body to disk, sendAnalytics reports progress on the main-thread executor, and the getErrorFor
 * methods stamp an ANError with a code and detail string. A failed bitmap decode is routed through
 * getErrorForParse.
 */
package com.androidnetworking.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.core.Core;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.Cache;
import okhttp3.Response;
import okio.Okio;

public class Utils {
    /**
     * Only builds the File under the app's cache directory; the directory itself is not created
     * here.
     */
    public static File getDiskCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * The OkHttp Cache uses that directory with a byte limit of size, widened from int to long.
     */
    public static Cache getCache(Context context, int size, String name) {
        return new Cache(getDiskCacheDir(context, name), (long) size);
    }

    /**
     * Looks up the type by the file name's extension in the JDK file name map and falls back to
     * application/octet-stream when nothing matches.
     */
    public static String getMimeType(String path) {
        String result = URLConnection.getFileNameMap().getContentTypeFor(path);
        return result != null ? result : "application/octet-stream";
    }

    /**
     * Passes fresh BitmapFactory.Options so each call starts from default decode settings.
     */
    public static ANResponse<Bitmap> decodeBitmap(Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        return decodeBitmap(response, maxWidth, maxHeight, decodeConfig, new BitmapFactory.Options(), scaleType);
    }

    public static ANResponse<Bitmap> decodeBitmap(Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, BitmapFactory.Options decodeOptions, ImageView.ScaleType scaleType) {
        // Stays empty if reading fails, so the decode below yields null and the call reports a
        // parse error instead of throwing.
        byte[] byteArray = new byte[0];

        try {
            // The whole body is buffered because the bounded path decodes the same bytes twice.
            byteArray = Okio.buffer(response.body().source()).readByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Bitmap bitmap = null;
        // With both limits zero the image is decoded at full size, and only here is decodeConfig
        // applied.
        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, decodeOptions);
        } else {
            // This pass only fills outWidth and outHeight and allocates no pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            // The same helper serves both sides with its arguments swapped. For 1000x800 into
            // 200x200 with FIT_CENTER, the width becomes 200 and the height 200/1.25 = 160.
            int desiredWidth = getResizedDimension(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = getResizedDimension(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, decodeOptions);
            // Sampling only shrinks by powers of two, so a bitmap still larger than the target is
            // scaled exactly. The sampled one is then recycled, because createScaledBitmap returns
            // a new bitmap when the size changes.
            if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // A null bitmap covers both an empty body and bytes BitmapFactory cannot decode.
        return bitmap == null
                ? ANResponse.<Bitmap>failed(getErrorForParse(new ANError(response)))
                : ANResponse.success(bitmap);
    }

    /**
     * Returns one target side: primary is the side being computed, secondary the other. FIT_XY
     * takes the limit as is. A zero primary limit scales the actual size by the other side's
     * ratio. A zero secondary limit takes maxPrimary. With both limits set, the aspect ratio is
     * kept.
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            if (maxPrimary == 0) {
                return actualPrimary;
            } else {
                return maxPrimary;
            }
        } else if (maxPrimary == 0) {
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) ((double) actualPrimary * ratio);
        } else if (maxSecondary == 0) {
            return maxPrimary;
        } else {
            double ratio = (double) actualSecondary / (double) actualPrimary;
            int resized = maxPrimary;
            // CENTER_CROP grows the side so the other one covers its limit. For 1000x800 in
            // 200x200, 200*0.8 = 160 < 200, so the width becomes 200/0.8 = 250.
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                if ((double) maxPrimary * ratio < (double) maxSecondary) {
                    resized = (int) ((double) maxSecondary / ratio);
                }

                return resized;
            } else {
                // Any other scale type shrinks the side so the other one fits inside its limit.
                if ((double) maxPrimary * ratio > (double) maxSecondary) {
                    resized = (int) ((double) maxSecondary / ratio);
                }

                return resized;
            }
        }
    }

    // Largest power of two that does not exceed the smaller of the two size ratios
    public static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        // For 1000x800 down to 200x160 both ratios are 5. n doubles 1, 2, 4 and stops before 8,
        // giving a sample size of 4, which decodes to 250x200.
        double wr = (double) actualWidth / (double) desiredWidth;
        double hr = (double) actualHeight / (double) desiredHeight;
        double ratio = Math.min(wr, hr);
        float n;
        for (n = 1.0F; 2.0F * n <= ratio; n *= 2.0F) {
            ;
        }

        return (int) n;
    }

    /**
     * Creates missing parent directories and replaces any existing file of that name. Read and
     * write errors propagate to the caller.
     */
    public static void saveFile(Response response, String path, String filename) throws IOException {
        byte[] buf = new byte[2048];
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            is = response.body().byteStream();
            File dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }

            File destinationFile = new File(dir, filename);
            fos = new FileOutputStream(destinationFile);

            int len;
            // The body is copied in 2048-byte chunks until read returns -1.
            while((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            fos.flush();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input does not keep
            // the output open. Close errors are only printed.
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            try {
                if(fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * Posts to the main-thread executor from Core, so listeners always run on the UI thread. A
     * null listener is checked only when the task runs.
     */
    public static void sendAnalytics(final AnalyticsListener listener, final long bytesWritten, final long contentLength, final long speed, final boolean completed) {
        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onReceived(bytesWritten, contentLength, speed, completed);
                }

            }
        });
    }

    /**
     * Code 0 with detail connectionError marks a failure before any server response.
     */
    public static ANError getErrorForConnection(ANError error){
        error.setErrorDetail("connectionError");
        error.setErrorCode(0);
        return error;
    }

    public static ANError getErrorForServerResponse(ANError error, ANRequest converter, int parseCode) {
        // The request first parses the error and may return a different object, so code and detail
        // are set afterwards on whatever it returns.
        error = converter.parseNetworkError(error);
        error.setErrorCode(parseCode);
        error.setErrorDetail("responseFromServerError");
        return error;
    }

    /**
     * Code 0 with detail parseError marks a body that arrived but could not be converted.
     */
    public static ANError getErrorForParse(ANError error){
        error.setErrorCode(0);
        error.setErrorDetail("parseError");
        return error;
    }
}
