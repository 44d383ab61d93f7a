package com.peldeza.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.peldeza.PeldeZaMobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.talleno.android.components.TextView;

import unnamed.BaseActivity3;
import unnamed.WebViewFragment;

/** The legal, terms and privacy screens each show their page under their title. */
@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {

    static String shownUrl(BaseActivity3 screen) {
        return shadowOf(((WebViewFragment) screen.presenter).webView).getLastLoadedUrl();
    }

    static String title(BaseActivity3 screen) {
        return ((TextView) screen.findViewById(R.id.txtViewTitle)).getText().toString();
    }

    @Test
    public void eachScreenShowsItsPage() {
        // as the drawer's Legal link builds it
        String legalsUrl = RuntimeEnvironment.getApplication().getString(R.string.url_legals);
        Intent legal = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", legalsUrl).putExtra("Title", RuntimeEnvironment.getApplication().getString(R.string.legals));
        WebViewActivity legalScreen = Robolectric.buildActivity(WebViewActivity.class, legal).setup().get();
        assertEquals(legalsUrl, shownUrl(legalScreen));
        assertEquals(legalScreen.getString(R.string.legals), title(legalScreen));

        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        assertEquals("file:///android_asset/html/terms.html", shownUrl(terms));
        assertEquals(terms.getString(R.string.terms_of_use), title(terms));

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/html/privacy.html", shownUrl(privacy));
        assertEquals(privacy.getString(R.string.privacy_policy), title(privacy));
    }
}
