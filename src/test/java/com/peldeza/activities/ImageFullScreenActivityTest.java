package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImagePresenter;

/** The image fills the screen in any orientation and the close button leaves. */
@RunWith(RobolectricTestRunner.class)
public class ImageFullScreenActivityTest {

    @Test
    public void showsTheImageAndCloses() {
        String image = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.drawable.logo_small;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullScreenActivity.class).putExtra("URL", image);
        ImageFullScreenActivity screen = Robolectric.buildActivity(ImageFullScreenActivity.class, intent).setup().get();
        ImagePresenter presenter = (ImagePresenter) screen.presenter;

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
        assertTrue(waitUntil(() -> presenter.imageView.getDrawable() != null));

        screen.findViewById(R.id.imgClose).performClick();
        assertTrue(screen.isFinishing());
    }
}
