/*
 * Adjusts the input boxes that its VerificationCodeInput superclass creates. Right after
 * construction, every child is resized to 81.25dp by 60dp and given bold 34sp text.
 */
package com.selreren.orderproject.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalimao.corelibrary.VerificationCodeInput;

import unnamed.DensityUtil;

public class VerificationCodeInputLayout extends VerificationCodeInput {
  public VerificationCodeInputLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initInputBoxes();
  }

  private void initInputBoxes() {
    // This reads the children right after super(), so it depends on the superclass having created
    // its boxes in its constructor.
    int childCount = this.getChildCount();
    int width = DensityUtil.dpToPx(this.getContext(), 81.25f);
    int height = DensityUtil.dpToPx(this.getContext(), 60);
    // The text size is converted to pixels and passed to setTextSize as a pixel value.
    int size = DensityUtil.spToPx(this.getContext(), 34);
    for (int i = 0; i < childCount; i++) {
      // Each child must be an EditText that already has layout params, or the cast or the width
      // assignment throws.
      EditText view = (EditText)this.getChildAt(i);
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
      view.getPaint().setFakeBoldText(true);
      ViewGroup.LayoutParams inputLayoutParams = view.getLayoutParams();
      inputLayoutParams.width = width;
      inputLayoutParams.height = height;
    }
  }
}
