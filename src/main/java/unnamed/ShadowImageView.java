/*
 * Renders an image over a filled circle of a given color with a drop shadow. On Lollipop and
 * later, platform elevation casts the shadow. On older platforms, a RadialShadowShape paints a
 * gradient ring and a software layer draws a shadow layer; padding and a larger measured size
 * leave room for it. The shadowRadius field is set in the constructor and read by the inner shape
 * and by onMeasure. Animation start and end are forwarded to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class ShadowImageView extends ImageView {

    public AnimationListener animationListener;
    public int shadowRadius;

    public ShadowImageView(Context context,int color) {
        super(context);

        // Offsets are pixels scaled by screen density. At density 2.0 the Y offset is (int) 3.5 =
        // 3 px and the radius is 7 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int shadowYOffset = (int) (1.75f * density);
        int shadowXOffset = (int) (0.0f * density);
        shadowRadius = (int) (3.5f * density);
        ShapeDrawable shape;


        if (isLollipopOrLater()) {
            shape = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4.0f * density);

        } else {
            // Older platforms have no elevation, so the shadow is drawn by the shape itself
            RadialShadowShape shadowShape = new RadialShadowShape(shadowRadius);
            shape = new ShapeDrawable(shadowShape);
            // Shadow layers on shape paints only draw in software rendering, so the view is given
            // a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, shape.getPaint());
            shape.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset,  0x1e000000);
            // Padding of one radius on every side keeps the image inside the shadow ring drawn
            // around it.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        shape.getPaint().setColor(color);
        ViewCompat.setBackground(this, shape);
    }

    public final boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if(animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }

    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if(animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isLollipopOrLater()) {
            // Adds the ring on both sides only where the shape draws its own shadow. With radius
            // 7, a 100 px image measures 114 px.
            setMeasuredDimension(this.getMeasuredWidth() + shadowRadius * 2, this.getMeasuredHeight() + shadowRadius * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Recolors only the circular shape; any other background is left as is, and the superclass
        // setter is not called.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable)getBackground()).getPaint().setColor(color);
        }
    }

    public class RadialShadowShape extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint;

        public RadialShadowShape(int radius) {
            shadowPaint = new Paint();

            // Writes the enclosing view's shadowRadius, so the shape and the view share one radius
            // value.
            shadowRadius = radius;
            int diameter = (int) this.rect().width();
            updateGradient(diameter);
        }

        public final void updateGradient(int diameter) {
            int color1 = 0x3D000000;
            int color2 = 0x00000000;
            // Integer division happens before the float conversion, so a diameter of 7 gives a
            // center of 3.0.
            float center = diameter / 2;

            gradient = new RadialGradient(
                    center,
                    center,
                    shadowRadius,
                    new int[]{color1, color2},
                    null,
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int viewWidth = ShadowImageView.this.getWidth();
            int viewHeight = ShadowImageView.this.getHeight();

            int centerX = viewWidth / 2;
            int centerY = viewHeight / 2;
            // The outer circle paints the gradient across the full width. The inner circle,
            // smaller by shadowRadius, paints the fill color, which leaves a shadow ring of that
            // width.
            canvas.drawCircle(centerX, centerY, centerX, shadowPaint);
            canvas.drawCircle(centerX, centerY, centerX - shadowRadius, paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient so its center follows the new width.
            updateGradient((int) width);
        }
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
