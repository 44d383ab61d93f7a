/*
 * Shows an image through ImagePresenter on a screen that follows the device's orientation sensor,
 * a setting applied after the base class's creation.
 */
package com.peldeza.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ImagePresenter;
import unnamed.ViewContext;

public class ImageFullScreenActivity extends BaseActivity3{

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ImagePresenter(viewContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


}
