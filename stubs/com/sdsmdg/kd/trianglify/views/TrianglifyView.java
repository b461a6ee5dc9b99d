// Stand-in for the unserved Trianglify library: fills the view with jittered triangles coloured from a Palette.
package com.sdsmdg.kd.trianglify.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.sdsmdg.kd.trianglify.models.Palette;

import java.util.Random;

public class TrianglifyView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Palette palette;

    public TrianglifyView(Context context) {
        super(context);
    }

    public TrianglifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPalette(Palette palette) {
        this.palette = palette;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (palette == null || w == 0 || h == 0) return;
        // Cell size (48 dp) and jitter are fixed here and no layout attributes are read, while the
        // library's view lets them be set.
        float cell = 48 * getResources().getDisplayMetrics().density;
        int cols = (int) Math.ceil(w / cell) + 1, rows = (int) Math.ceil(h / cell) + 1;
        // Grid points jittered by a fixed seed, so every draw gives the same pattern.
        Random random = new Random(cols * 31L + rows);
        float[][] xs = new float[rows + 1][cols + 1], ys = new float[rows + 1][cols + 1];
        for (int r = 0; r <= rows; r++)
            for (int c = 0; c <= cols; c++) {
                boolean edge = r == 0 || c == 0 || r == rows || c == cols;
                xs[r][c] = c * cell + (edge ? 0 : (random.nextFloat() - 0.5f) * cell * 0.6f);
                ys[r][c] = r * cell + (edge ? 0 : (random.nextFloat() - 0.5f) * cell * 0.6f);
            }
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols; c++) {
                triangle(canvas, w, h, xs[r][c], ys[r][c], xs[r][c + 1], ys[r][c + 1], xs[r + 1][c], ys[r + 1][c]);
                triangle(canvas, w, h, xs[r][c + 1], ys[r][c + 1], xs[r + 1][c + 1], ys[r + 1][c + 1], xs[r + 1][c], ys[r + 1][c]);
            }
    }

    private void triangle(Canvas canvas, int w, int h, float x1, float y1, float x2, float y2, float x3, float y3) {
        // Colour follows the centroid along the diagonal, spread over the nine palette colours.
        float t = ((x1 + x2 + x3) / 3 / w + (y1 + y2 + y3) / 3 / h) / 2;
        int index = Math.max(0, Math.min(Palette.COLOR_COUNT - 1, (int) (t * Palette.COLOR_COUNT)));
        paint.setColor(palette.getColor(index));
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, paint);
    }
}
