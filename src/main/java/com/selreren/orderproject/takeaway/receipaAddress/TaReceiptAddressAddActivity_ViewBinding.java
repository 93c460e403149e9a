/*
 * Wires the address activity's layout to its fields and click handling. The constructor looks up
 * each required view by id under a root view and stores it in the activity's fields. For the eight
 * clickable views it attaches a debouncing listener that forwards to onViewClicked, and it keeps
 * those views in its own fields. unbind undoes this by nulling the activity's view fields and
 * detaching and dropping each listener; it may run only once per binding.
 */
package com.selreren.orderproject.takeaway.receipaAddress;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class TaReceiptAddressAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null, which marks the binding as cleared.
   */
  public TaReceiptAddressAddActivity target;

  /**
   * This and the following View fields hold each clickable view so that unbind can remove its
   * listener later.
   */
  public View deleteView;

  public View mrView;

  public View msView;

  public View addressView;

  public View labelHomeView;

  public View labelCompanyView;

  public View labelSchoolView;

  /**
   * btn_save has no activity field, so this is the only reference kept to it.
   */
  public View saveView;

  @UiThread
  public TaReceiptAddressAddActivity_ViewBinding(TaReceiptAddressAddActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaReceiptAddressAddActivity_ViewBinding(final TaReceiptAddressAddActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed form throw if the id is missing from the layout. The
    // description string names the field or method in the error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    // castView checks the found view against ImageView and again names the field if the type does
    // not match.
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    deleteView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after one it has just handled,
    // so rapid repeat taps do not reach onViewClicked each time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_mr, "field 'tvMr' and method 'onViewClicked'");
    target.tvMr = Utils.castView(view, R.id.tv_mr, "field 'tvMr'", TextView.class);
    mrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ms, "field 'tvMs' and method 'onViewClicked'");
    target.tvMs = Utils.castView(view, R.id.tv_ms, "field 'tvMs'", TextView.class);
    msView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onViewClicked'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etAddress2 = Utils.findRequiredViewAsType(source, R.id.et_address2, "field 'etAddress2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_label_home, "field 'tvLabelHome' and method 'onViewClicked'");
    target.tvLabelHome = Utils.castView(view, R.id.tv_label_home, "field 'tvLabelHome'", TextView.class);
    labelHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label_company, "field 'tvLabelCompany' and method 'onViewClicked'");
    target.tvLabelCompany = Utils.castView(view, R.id.tv_label_company, "field 'tvLabelCompany'", TextView.class);
    labelCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_label_school, "field 'tvLabelSchool' and method 'onViewClicked'");
    target.tvLabelSchool = Utils.castView(view, R.id.tv_label_school, "field 'tvLabelSchool'", TextView.class);
    labelSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // btn_save is needed only for its click, so the view is found without being cast or stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaReceiptAddressAddActivity target = this.target;
    // Clearing target below makes any second unbind fail here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mDelete = null;
    target.etName = null;
    target.etPhone = null;
    target.tvMr = null;
    target.tvMs = null;
    target.etAddress = null;
    target.etAddress2 = null;
    target.tvLabelHome = null;
    target.tvLabelCompany = null;
    target.tvLabelSchool = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    mrView.setOnClickListener(null);
    mrView = null;
    msView.setOnClickListener(null);
    msView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    labelHomeView.setOnClickListener(null);
    labelHomeView = null;
    labelCompanyView.setOnClickListener(null);
    labelCompanyView = null;
    labelSchoolView.setOnClickListener(null);
    labelSchoolView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
