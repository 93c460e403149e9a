/*
 * Binds PersonDataActivity's address and email views. The constructor looks up two TextViews and
 * two LinearLayout rows under the given root and assigns them to the activity's fields. It gives
 * both rows debounced click listeners that forward to onViewClicked. The one-argument constructor
 * uses the window's decor view as the root. unbind clears the fields and removes the listeners,
 * and a second call throws.
 */
package com.selreren.orderproject.module.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selreren.orderproject.R;

import androidx.annotation.CallSuper;
import butterknife.internal.DebouncingOnClickListener;
import androidx.annotation.UiThread;
import butterknife.internal.Utils;

public class PersonDataActivity_ViewBinding implements Unbinder {
   public PersonDataActivity target;
   public View addressView;
   public View emailView;

   @UiThread
   public PersonDataActivity_ViewBinding(PersonDataActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public PersonDataActivity_ViewBinding(PersonDataActivity target, View source) {
      this.target = target;
      target.personAddressTv = (TextView)Utils.findRequiredViewAsType(source, R.id.person_address_tv, "field 'personAddressTv'", TextView.class);
      // A missing view makes the lookup throw, with the description text included in the message.
      View view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onViewClicked'");
      target.rlAddress = (LinearLayout)Utils.castView(view, R.id.rl_address, "field 'rlAddress'", LinearLayout.class);
      // The row is kept so unbind can remove its listener later.
      this.addressView = view;
      // The debouncing listener drops rapid repeat clicks, so the editor screen is not opened
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.personEmailTv = (TextView)Utils.findRequiredViewAsType(source, R.id.person_email_tv, "field 'personEmailTv'", TextView.class);
      view = Utils.findRequiredView(source, R.id.rl_email, "field 'rlEmail' and method 'onViewClicked'");
      target.rlEmail = (LinearLayout)Utils.castView(view, R.id.rl_email, "field 'rlEmail'", LinearLayout.class);
      this.emailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      PersonDataActivity boundTarget = this.target;
      if (boundTarget == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first is what makes a second unbind call fail with
         // IllegalStateException.
         this.target = null;
         boundTarget.personAddressTv = null;
         boundTarget.rlAddress = null;
         boundTarget.personEmailTv = null;
         boundTarget.rlEmail = null;
         // Removing the listeners means the rows no longer hold a reference to the activity
         // through the anonymous classes.
         this.addressView.setOnClickListener(null);
         this.addressView = null;
         this.emailView.setOnClickListener(null);
         this.emailView = null;
      }
   }
}
