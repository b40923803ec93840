/*
 * Stand-in for the MaterialShowcaseView library (not available from the registries this build can
 * reach): after a delay a semi-transparent dark overlay is laid over the activity's window with a
 * title, a content text and a dismiss button placed near the target view; the button removes it.
 * singleUse(id) remembers in SharedPreferences that it was shown so it appears once per install.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which cuts a highlight shape around the target, this overlay darkens the
 * whole window evenly and uses the target only to decide where the text block goes.
 */
public class MaterialShowcaseView extends FrameLayout {
    static final String PREFS_NAME = "material_showcaseview_prefs";
    static final String PREFS_KEY_PREFIX = "status_";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout contentBox;
    private final TextView titleView;
    private final TextView contentView;
    private final Button dismissButton;
    private View target;
    private int delay;
    private String singleUseId;
    private Runnable pendingShow;

    public MaterialShowcaseView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0xB3, 0, 0, 0));
        setClickable(true); // the overlay swallows touches meant for the views below
        int pad = dp(16);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissButton = new Button(context);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed at once, without the library's fade-out and without
                // calling any dismiss listener.
                hide();
            }
        });
        contentBox.addView(titleView);
        contentBox.addView(contentView);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        contentBox.addView(dismissButton, buttonParams);
        addView(contentBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the overlay to the activity after the delay. Returns false, and does nothing, when a
     * single-use id was already shown.
     */
    boolean show(final Activity activity) {
        if (alreadyShown()) {
            return false;
        }
        pendingShow = new Runnable() {
            @Override
            public void run() {
                pendingShow = null;
                if (activity.isFinishing() || alreadyShown() || getParent() != null) {
                    return;
                }
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                // The overlay appears at once, with no fade-in as the library gives by default.
                decor.addView(MaterialShowcaseView.this, new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (singleUseId != null) {
                    prefs().edit().putBoolean(PREFS_KEY_PREFIX + singleUseId, true).apply();
                }
            }
        };
        handler.postDelayed(pendingShow, delay);
        return true;
    }

    /** Cancels a pending show and removes the overlay if it is up. */
    private void hide() {
        if (pendingShow != null) {
            handler.removeCallbacks(pendingShow);
            pendingShow = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Places the text block below the target, or above it when the target is in the lower half. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int boxHeight = contentBox.getMeasuredHeight();
        int boxTop = (height - boxHeight) / 2;
        if (target != null && target.getWindowToken() != null) {
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationInWindow(mine);
            target.getLocationInWindow(theirs);
            int targetTop = theirs[1] - mine[1];
            int targetBottom = targetTop + target.getHeight();
            boxTop = (targetTop + targetBottom) / 2 > height / 2
                    ? targetTop - boxHeight : targetBottom;
        }
        boxTop = Math.max(0, Math.min(boxTop, height - boxHeight));
        contentBox.layout(0, boxTop, right - left, boxTop + boxHeight);
    }

    private boolean alreadyShown() {
        return singleUseId != null && prefs().getBoolean(PREFS_KEY_PREFIX + singleUseId, false);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.titleView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissButton.setText(text);
            return this;
        }

        public Builder setDelay(int delayMillis) {
            view.delay = Math.max(0, delayMillis);
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
