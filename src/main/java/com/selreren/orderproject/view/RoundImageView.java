/*
 * Paints its drawable as a rounded rectangle. onDraw turns the drawable into a bitmap and wraps it
 * in a clamping BitmapShader scaled to cover the view. It then fills a round rect the size of the
 * view with that shader. The superclass onDraw is never called, so scaleType and padding have no
 * effect on the result.
 */
package com.selreren.orderproject.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {

    //圆角矩形的弧度
    public int cornerRadius = 20;
    public BitmapShader shader;
    /**
     * Reused on every draw; setScale overwrites its previous contents.
     */
    public Matrix matrix = new Matrix();
    public Paint paint;

    public RoundImageView(Context context) {
        this(context,null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    
    /**
     * 将imageView中的图片drawable转换成bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // Bitmap drawables give their own bitmap, with no copy made.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        //取 drawable 的宽高
        int width = drawable.getIntrinsicWidth()<=0?getWidth():drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight()<=0?getHeight():drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        //创建一个图纸
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,width,height);
        drawable.draw(canvas);
        return bitmap;
        
    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        // Nothing is drawn without a drawable.
        if (drawable == null) {
            return;
        }
        
        Bitmap bitmap = drawableToBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // Example: view 200x100, bitmap 100x100 gives max(2.0, 1.0) = 2, so the bitmap becomes
        // 200x200. The matrix has no translation, so the image stays anchored top-left and its
        // lower 100 px are clipped.
        if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            //如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例，缩放后的图片的宽高
            //至少会有一个和view的宽高是相等的。
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        RectF rect = new RectF(0,0,getWidth(),getHeight());
        
        // CLAMP would stretch edge pixels into any uncovered area, but the max scale makes the
        // bitmap cover the whole rect.
        canvas.drawRoundRect(rect,cornerRadius,cornerRadius,paint);
       
        
    }
}
