/*
 * Button whose background fill colour comes from the roundedButtonColor XML attribute or from
 * setRoundedButtonColor at runtime. roundedButtonColor is the only attribute handled. The
 * background must be a GradientDrawable, because setRoundedButtonColor casts it.
 */
package co.ixrotor.call.recorder.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import co.ixrotor.call.recorder.R;

public class RoundedButton extends AppCompatButton {


    public RoundedButton(Context context) {
        super(context);
        init(null);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedButtonAttrs);
            int indexCount = a.getIndexCount();
            // Only attributes actually set in XML are visited, so without roundedButtonColor the
            // background keeps its own colour.
            for (int i = 0; i < indexCount; i++) {
                try {
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case R.styleable.RoundedButtonAttrs_roundedButtonColor:
                            setRoundedButtonColor(a.getColor(attr, ContextCompat.getColor(getContext(), R.color.colorAccent)));
                            break;
                    }
                } catch (Throwable e) {
                    // Recycles the TypedArray before rethrowing, so it is returned even on
                    // failure; the normal path recycles it once after the loop.
                    a.recycle();
                    throw e;
                }
            }
            a.recycle();
        }
    }

    public void setRoundedButtonColor(int color) {
        // mutate gives this button its own drawable state, so the new colour does not spread to
        // other views sharing the same background.
        GradientDrawable drawable = (GradientDrawable) getBackground().mutate();
        drawable.setColor(color);
    }
}
