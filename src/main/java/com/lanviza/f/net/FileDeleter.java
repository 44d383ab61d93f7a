/*
 * ApiCallback that, once a request succeeds, deletes each file at the paths given to its
 * constructor. Failure adds nothing beyond the superclass.
 */
package com.lanviza.f.net;

import com.lanviza.remote.api.ApiCallback;

import java.io.File;

public class FileDeleter extends ApiCallback {

    public String[] paths;

    public FileDeleter(String... paths) {
        this.paths = paths;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);

        if (paths == null || paths.length == 0) {
            return;
        }

        for (String path : paths) {
            // Each delete is tried on its own, so one failing path does not stop the rest.
            try {
                new File(path).delete();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
