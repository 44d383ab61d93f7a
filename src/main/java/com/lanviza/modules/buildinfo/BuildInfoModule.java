package com.lanviza.modules.buildinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lanviza.lifecycle.AppConfig;
import com.lanviza.lifecycle.SessionCallbacks;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.remote.api.RequestParams;
import com.lanviza.util.PackageInfoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONArray;

public class BuildInfoModule extends SessionCallbacks {

    public final AppConfig core;

    public BuildInfoModule(AppConfig core) {
        this.core = core;
    }

    @Override
    public void onContextUpdate(Context context, final JSONObject info) {
        // Either flag alone triggers one upload, and each flag decides which parts go into it.
        if (info.has("requestBuildInfo") || info.has("requestAppIcon"))
            sendBuildInfo(context, info.has("requestBuildInfo"), info.has("requestAppIcon"));
    }

    /**
     * Renders the app icon to PNG bytes. Returns null when there is no icon or any step throws,
     * including OutOfMemoryError, so the build info is still sent without the icon.
     */
    private byte[] captureAppIcon(Context context) {
        byte[] bytes = null;
        try {
            Drawable drawable = PackageInfoUtils.getAppIcon(context);
            if (drawable == null) {
                return bytes;
            }
            // The bitmap takes the drawable's intrinsic size. A drawable with no intrinsic size
            // makes createBitmap throw, which ends up as a null result.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 80 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            bytes = baos.toByteArray();
        } catch (Throwable th) {}
        return bytes;
    }

    /**
     * sessionToken is always sent. Activities and permissions are sent only when activityNames is
     * set, and the icon only when appIcon is set and capture returned bytes.
     */
    private void sendBuildInfo(Context context, boolean activityNames, boolean appIcon) {
        RequestParams params = new RequestParams();
        params.put("sessionToken", core.getSessionState().getSessionToken());
        if (activityNames) {
            List<String> names = PackageInfoUtils.getActivityNames(context);
            List<String> permissions = PackageInfoUtils.getRequestedPermissions(context);
            params.put("activities", new JSONArray(names).toString());
            params.put("permissions", new JSONArray(permissions).toString());
        }
        if (appIcon) {
            byte[] bytes = captureAppIcon(context);
            if (bytes != null) params.put("icon", new ByteArrayInputStream(bytes), "icon.jpeg", "image/png");
        }
        core.getHttpClient().sendMethod(params, new ApiCallback());
    }
}
