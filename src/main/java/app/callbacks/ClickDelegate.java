/*
 * Routes a view click to one of four actions chosen by kind. The target's type must match the
 * kind, or the cast fails when the click arrives.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Kinds: 0 AdminActivity share app, 1 CBTExaminations option A, 2 CBTQuestionsReview option B;
 * any other value dismisses a BottomSheetDialog target.
 */
public final class ClickDelegate implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target is untyped, so the pairing of object and kind is checked only at click time.
     */
    public ClickDelegate(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AdminActivity) this.target).preferences.shareApp();
                return;
            case 1:
                ((CBTExaminations) this.target).optionARadio.performClick();
                return;
            case 2:
                ((CBTQuestionsReview) this.target).optionBRadio.performClick();
                return;
            default: {
                BottomSheetDialog dialog = (BottomSheetDialog) this.target;
                dialog.dismiss();
                return;
            }
        }
    }
}
