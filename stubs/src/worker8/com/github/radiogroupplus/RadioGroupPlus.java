// Stand-in for RadioGroupPlus (not served here): a LinearLayout whose RadioButtons, anywhere in its
// tree, are checked one at a time.
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * This stub keeps no checked id and has no check(id) or checked-change listener of its own, which
 * the library's RadioGroupPlus, modelled on RadioGroup, provides.
 */
public class RadioGroupPlus extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    public RadioGroupPlus(Context context) {
        super(context);
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        listen(this);
    }

    private void listen(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(this);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) listen(group.getChildAt(i));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) uncheckAll(this, button);
    }

    public void clearCheck() {
        uncheckAll(this, null);
    }

    private void uncheckAll(View view, View keep) {
        if (view instanceof RadioButton) {
            if (view != keep) ((RadioButton) view).setChecked(false);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) uncheckAll(group.getChildAt(i), keep);
        }
    }
}
