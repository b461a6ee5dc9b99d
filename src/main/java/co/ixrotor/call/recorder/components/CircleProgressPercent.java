/*
 * Compound widget that inflates a circular progress bar with a percentage label, a title, a
 * warning panel, a premium icon and an upgrade button. Callers store a value with
 * setCurrentProgress, which caps it at 92, and then call showProgress to draw it. The bar's change
 * callback, onProgressChanged, rewrites the label and switches the bar to red above 50, also
 * revealing the warning panel. The value PREMIUM_PROGRESS replaces the progress display with the
 * premium state. Clicks on the circle, the label or the upgrade button are forwarded to an
 * optional listener.
 */
package co.ixrotor.call.recorder.components;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.ixrotor.call.recorder.R;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

public class CircleProgressPercent extends RelativeLayout implements CircleProgressbar.OnProgressbarChangeListener {

    private CircleProgressPercentListener listener;
    private CircleProgressbar circleProgress;
    private TextView textProgress;
    /**
     * When false, progress above 50 still turns the bar red, but the warning panel is never shown.
     */
    private boolean showWarnings = true;

    public interface CircleProgressPercentListener {
        void onCircleClicked();

        void onUpgradeCircleClicked();
    }

    private RelativeLayout warning;
    private TextView title;

    private final static String DEFAULT_PROGRESS = "0%";
    /**
     * Applied through Math.min in setCurrentProgress, so 97 is stored as 92 while negative values
     * such as PREMIUM_PROGRESS pass through unchanged.
     */
    private static final int MAX_PERCENTAGE = 92;
    private int currentProgress = 0;
    /**
     * Last whole percent written to the label; it starts at 0 to match the "0%" text and lets
     * repeated callbacks for the same integer be skipped.
     */
    private int lastShownProgress = 0;

    private int warningColor;
    private int defaultColor;
    private int premiumColor;

    /**
     * Colour currently on the bar's foreground, compared before each change so
     * setForegroundProgressColor runs only on a real switch.
     */
    private int lastColor;
    private ImageView premium;
    private RoundedButton btnUpgrade;

    private static final int WARNING_PROGRESS = 50;
    /**
     * Sentinel for setCurrentProgress that selects the premium state instead of a percentage.
     */
    public static final int PREMIUM_PROGRESS = -2;

    public CircleProgressPercent(Context context) {
        super(context);
        init(null);
    }

    public CircleProgressPercent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircleProgressPercent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.view_circle_progress_percent, this);

        title = findViewById(R.id.title);
        textProgress = findViewById(R.id.text_progress);
        circleProgress = findViewById(R.id.circle_progress);
        warning = findViewById(R.id.root_warning);
        premium = findViewById(R.id.premium);
        btnUpgrade = findViewById(R.id.btn_upgrade);

        textProgress.setText(DEFAULT_PROGRESS);

        warningColor = ContextCompat.getColor(getContext(), R.color.red);
        defaultColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        premiumColor = ContextCompat.getColor(getContext(), R.color.colorTextDark);

        // Animates size changes of this view and of the warning panel over 300 ms.
        initAnimateChanges(this);
        initAnimateChanges(warning);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressPercent);
            try {
                showWarnings = a.getBoolean(R.styleable.CircleProgressPercent_show_warnings, true);
                // Falls back to 80 pixels when the attribute is absent.
                int circleSize = a.getDimensionPixelSize(R.styleable.CircleProgressPercent_circle_size, 80);
                int color = a.getColor(R.styleable.CircleProgressPercent_text_color, Color.TRANSPARENT);
                int progress = a.getInt(R.styleable.CircleProgressPercent_progress, 0);

                // Only stores the value; nothing is drawn until showProgress.
                setCurrentProgress(progress);
                setCircleSize(circleSize);
                title.setTextColor(color);
                textProgress.setTextColor(color);
            } finally {
                a.recycle();
            }
        }

        circleProgress.setOnProgressbarChangeListener(this);
        // Lets a layout that sets progress to -2 start in the premium state without a showProgress
        // call.
        if (isPremium()) upgradedToPremium();

        btnUpgrade.setOnClickListener(v -> {
            if (listener != null)
                listener.onUpgradeCircleClicked();
        });
        OnClickListener circleClicked = v -> {
            if (listener != null)
                listener.onCircleClicked();
        };
        circleProgress.setOnClickListener(circleClicked);
        textProgress.setOnClickListener(circleClicked);
    }

    private void initAnimateChanges(ViewGroup group) {
        LayoutTransition layoutTransition = group.getLayoutTransition();
        if (layoutTransition == null)
            layoutTransition = new LayoutTransition();
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        // Layout changes are animated, but siblings shifting because a child appears are not.
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
        layoutTransition.setDuration(300);
        group.setLayoutTransition(layoutTransition);
    }

    public void showProgress(boolean animate) {
        if (isPremium()) {
            upgradedToPremium();
        } else {
            if (animate) {
                // The label is not set here; it follows from the bar's callbacks in
                // onProgressChanged.
                circleProgress.setProgressWithAnimation(currentProgress);
            } else {
                circleProgress.setProgress(currentProgress);
            }
        }
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = Math.min(currentProgress, MAX_PERCENTAGE);
    }

    /**
     * Hides the bar and label rather than removing them, so the title and premium icon keep their
     * place in the layout.
     */
    private void upgradedToPremium() {
        lastColor = premiumColor;
        title.setText(getContext().getString(R.string.premium));
        title.setTextColor(premiumColor);
        textProgress.setVisibility(View.INVISIBLE);
        circleProgress.setVisibility(View.INVISIBLE);
        premium.setVisibility(VISIBLE);
        warning.setVisibility(GONE);
    }

    /**
     * The warning panel is hidden in every state; the bar and label are reset only outside the
     * premium state.
     */
    public void hideProgress() {
        warning.setVisibility(GONE);
        if (isPremium())
            return;

        circleProgress.setProgress(0);
        textProgress.setText(DEFAULT_PROGRESS);
    }

    private void setCircleSize(int diameter) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) circleProgress.getLayoutParams();
        layoutParams.width = diameter;
        layoutParams.height = diameter;
        circleProgress.setLayoutParams(layoutParams);

        int strokeWidthRatio = getResources().getInteger(R.integer.total_usage_view_progress_width_ratio);
        // Stroke width is the diameter in dp divided by a resource ratio, e.g. 240 px at 480 dpi
        // is 80 dp, and a ratio of 10 gives 8.
        circleProgress.setForegroundProgressWidth(convertPixelsToDp(diameter, getContext()) / strokeWidthRatio);
    }

    public void setCircleProgressPercentListener(CircleProgressPercentListener listener) {
        this.listener = listener;
    }

    public static int convertPixelsToDp(float px, Context context) {
        // densityDpi divided by 160 is the scale factor, e.g. 480 dpi gives 3, so 240 px becomes
        // 80; the result is truncated to an int.
        return (int) (px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onProgressChanged(CircleProgressbar progressbar, float progress, boolean isFromUser) {
        if (isPremium())
            return;

        // Truncation means the label updates only when the whole percent changes.
        int rawProgress = (int) progress;
        if (rawProgress == lastShownProgress)
            return;

        String toShow = rawProgress + "%";
        textProgress.setText(toShow);
        lastShownProgress = rawProgress;

        // Values of 51 and up are treated as high; dropping back to 50 or below restores the
        // accent colour but leaves the warning panel visible until hideProgress.
        if (lastShownProgress > WARNING_PROGRESS) {
            if (lastColor != warningColor) {
                lastColor = warningColor;
                circleProgress.setForegroundProgressColor(warningColor);
            }
            if (showWarnings && warning.getVisibility() != VISIBLE)
                warning.setVisibility(View.VISIBLE);
        } else {
            if (lastColor != defaultColor) {
                lastColor = defaultColor;
                circleProgress.setForegroundProgressColor(defaultColor);
            }
        }
    }

    /**
     * Drag tracking on the bar is not used.
     */
    @Override
    public void onStartTracking(CircleProgressbar progressbar) {
    }

    @Override
    public void onStopTracking(CircleProgressbar progressbar) {
    }

    private boolean isPremium() {
        return currentProgress == PREMIUM_PROGRESS;
    }
}
