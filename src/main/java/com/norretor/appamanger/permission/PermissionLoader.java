/*
 * Builds a permission summary for one package. It reads the package's requested permissions, keeps
 * those that appear in a bundled JSON list, and turns each one into a localized title and message.
 * It then checks whether the package came from the store and, if it did not, adds a note item. An
 * unknown package yields an empty PermissionResult with installed left false.
 */
package com.norretor.appamanger.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.norretor.appamanger.AppUtils2;
import com.norretor.appamanger.PackageUtils;
import com.norretor.appmanager.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionLoader {

    private Context context;

    /**
     * Factory method equivalent to calling the constructor.
     */
    public static PermissionLoader create(Context context){
        return new PermissionLoader(context);
    }



    public PermissionLoader(Context context){
        this.context=context;
    }

    public PermissionResult loadPermissions(String packageName) {
        PermissionResult permissionResult=new PermissionResult();

        List<PermissionItem> permissionItemList= new ArrayList<PermissionItem>();

         PackageInfo packageInfo = null;
        try {
            // Permissions and activities are requested in one lookup; a not-found package leaves
            // packageInfo null.
            packageInfo = PackageUtils.getPackageInfo2(
                    context, packageName, PackageManager.GET_PERMISSIONS
                            | PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (packageInfo == null) {
            // Returned before the list or flag is set, so the caller sees the PermissionResult
            // defaults: an empty list and installed false.
            return permissionResult;
        }


        try {

            // Only the permissions listed in the bundled asset are reported
            JSONObject permissionJsonObject=new JSONObject(AppUtils2.readAssetText(context,"appdetail/permissions.json"));
            JSONArray jArray=permissionJsonObject.getJSONArray("data");
            PermissionItem permissionItem;
            for(int i=0;i<jArray.length();i++){
                // getString throws JSONException when an entry lacks the name; the catch below
                // then ends the loop and keeps the items added so far.
                String permissionName=jArray.getJSONObject(i).getString("permissionName");

                // Names must match the form the package requests, such as
                // android.permission.CAMERA; names the package does not request are skipped.
                if (PackageUtils.requestsPermission(packageInfo, permissionName)) {

                    permissionItem = new PermissionItem();
                    permissionItem.title=getPermissionTitle(permissionName);
                    permissionItem.message=getPermissionMessage(permissionName);
                    permissionItemList.add(permissionItem);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Checked even when the JSON step failed, so the store note can still be added.
        boolean isInstalled = AppUtils2.isInstalledFromStore(context, packageName);

        // The note is appended last, after every permission item.
        if (!isInstalled) {
            PermissionItem permissionItem =new PermissionItem();
            permissionItem.title=context.getString(R.string.detail_title_not_installed_gplay);
            permissionItem.message=context.getString(R.string.detail_installed_gplay_message);
            permissionItemList.add(permissionItem);

        }

        // The list is passed on as built, and PermissionResult keeps this same reference.
        permissionResult.setPermissions(permissionItemList);
        permissionResult.setInstalled(isInstalled);
        return  permissionResult;
    }


    /**
     * Matches by substring in a fixed order and returns the first hit, so
     * android.permission.RECORD_AUDIO yields the record-audio message. An unmatched name gives an
     * empty string.
     */
    private String getPermissionMessage(String key) {
        Resources resources = context.getResources();
        String msg;

        if (key.contains("READ_PHONE_STATE")) {
            msg = resources.getString(R.string.detail_read_phone_message);
        } else if (key.contains("ACCESS_FINE_LOCATION")) {
            msg = resources.getString(R.string.detail_access_fine_message);
        } else if (key.contains("READ_SMS")) {
            msg = resources.getString(R.string.detail_read_sms_message);
        } else if (key.contains("WRITE_SMS")) {
            msg = resources.getString(R.string.detail_write_sms_message);
        } else if (key.contains("SEND_SMS")) {
            msg = resources.getString(R.string.detail_send_sms_message);
        } else if (key.contains("READ_HISTORY_BOOKMARKS")) {
            msg = resources.getString(R.string.detail_read_history_message);
        } else if (key.contains("WRITE_HISTORY_BOOKMARKS")) {
            msg = resources.getString(R.string.detail_write_history_message);
        } else if (key.contains("CALL_PHONE")) {
            msg = resources.getString(R.string.detail_call_phone_message);
        } else if (key.contains("PROCESS_OUTGOING_CALLS")) {
            msg = resources.getString(R.string.detail_outgoing_phone_message);
        } else if (key.contains("RECORD_AUDIO")) {
            msg = resources.getString(R.string.detail_record_audio_message);
        } else if (key.contains("CAMERA")) {
            msg = resources.getString(R.string.detail_camera_message);
        } else {
            msg = "";
        }
        return msg;
    }

    /**
     * Uses the same keys in the same order as getPermissionMessage, so a permission's title and
     * message come from matching branches; an unmatched name gets an empty title.
     */
    private String getPermissionTitle(String key) {
        Resources resources = context.getResources();
        String title;

        if (key.contains("READ_PHONE_STATE")) {
            title = resources.getString(R.string.detail_phone_data_shared);
        } else if (key.contains("ACCESS_FINE_LOCATION")) {
            title = resources.getString(R.string.detail_location_shared);
        } else if (key.contains("READ_SMS")) {
            title = resources.getString(R.string.detail_read_your_sms);
        } else if (key.contains("WRITE_SMS")) {
            title = resources.getString(R.string.detail_write_sms_title);
        } else if (key.contains("SEND_SMS")) {
            title = resources.getString(R.string.detail_send_sms_title);
        } else if (key.contains("READ_HISTORY_BOOKMARKS")) {
            title = resources.getString(R.string.detail_read_history_bookmark_title);
        } else if (key.contains("WRITE_HISTORY_BOOKMARKS")) {
            title = resources.getString(R.string.detail_write_history_bookmark_title);
        } else if (key.contains("CALL_PHONE")) {
            title = resources.getString(R.string.detail_can_make_call_title);
        } else if (key.contains("PROCESS_OUTGOING_CALLS")) {
            title = resources.getString(R.string.detail_outgoing_calls_title);
        } else if (key.contains(("RECORD_AUDIO"))) {
            title = resources.getString(R.string.detail_record_audio_title);
        } else if (key.contains("CAMERA")) {
            title = resources.getString(R.string.detail_access_camera_title);
        } else {
            title = "";
        }
        return title;
    }
}
