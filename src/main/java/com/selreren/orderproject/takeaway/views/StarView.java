/*
 * Draws starCount copies of one star bitmap in a row, spaced 5 px apart, and measures itself to
 * fit them. For example, a 20 px star with a count of 5 is drawn at x = 0, 25, 50, 75 and 100,
 * with a requested width of 125.
 */
package com.selreren.orderproject.takeaway.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selreren.orderproject.R;

import androidx.annotation.Nullable;

public class StarView extends View {
    public Bitmap starBitmap;
    public int starCount = 5;
    public Paint paint;

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadStarBitmap();
    }

    private void loadStarBitmap() {
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ta_xing);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //入口，view绘制的入口函数，进行画实星
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        for (int i = 0; i < starCount; i++) {
            // Each star's x offset is its index times the bitmap width plus 5 px.
            canvas.drawBitmap(starBitmap, i * 5 + starBitmap.getWidth() * i, 0, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量View大小的回调
        int width = resolveSize(starBitmap.getWidth() * starCount + starCount * 5, widthMeasureSpec);
        int height = resolveSize(starBitmap.getHeight(), heightMeasureSpec);

        // 调用这个方法保存计算后的高度和宽度
        setMeasuredDimension(width, height);
    }

    public void setCount(int count) {
        // Only stores the count; the new value shows after the next measure and draw.
        this.starCount = count;
    }
}
