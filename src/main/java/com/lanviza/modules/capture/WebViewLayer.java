/*
 * Holds an optional WebView and renders it when this view draws. With no WebView set, the canvas
 * is left untouched, and a reflection failure or OutOfMemoryError ends the draw silently.
 */
package com.lanviza.modules.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewLayer extends View {

    public WebView webView = null;

    public WebViewLayer(Context context) {
        super(context);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    // Draws the attached WebView onto this view's canvas through its own onDraw
    @Override
    public void onDraw(Canvas canvas) {
        Class<?> webViewClass;
        Method onDraw;
        try {
            if (webView != null) {
                webViewClass = webView.getClass();
                // getDeclaredMethod searches only the runtime class itself, so a WebView subclass
                // without its own onDraw throws here and nothing is drawn.
                onDraw = webViewClass.getDeclaredMethod("onDraw", Canvas.class);
                onDraw.setAccessible(true);
                onDraw.invoke(webView, canvas);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            return;

        } catch (Exception ignored) {

        }
    }
}
