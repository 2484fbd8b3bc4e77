/*
 * Binds UIActivity's views by id from a given root and wires three of them to click handlers;
 * unbind reverses this by clearing every field and listener. Each lookup is required, so a layout
 * missing any of these ids fails at construction, with the quoted field name in the message. The
 * three clickable views are kept in fields so unbind can remove their listeners.
 */
package com.valvotix.keepvpn.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.valvotix.keepvpn.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UIActivity_ViewBinding implements Unbinder {
  public UIActivity target;

  public View connectButtonView;

  public View serverChooserView;

  public View shieldView;

  @UiThread
  public UIActivity_ViewBinding(UIActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIActivity_ViewBinding(final UIActivity target,
      View source) {
    this.target = target;

    View view;
    target.server_ip = Utils.findRequiredViewAsType(source, R.id.server_ip, "field 'server_ip'", TextView.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.img_connect, "field 'img_connect' and method 'onConnectBtnClick'");
    target.img_connect = Utils.castView(view, R.id.img_connect, "field 'img_connect'", ImageView.class);
    connectButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap reaches onConnectBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConnectBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.optimal_server_btn, "field 'currentServerBtn' and method 'onServerChooserClick'");
    target.currentServerBtn = Utils.castView(view, R.id.optimal_server_btn, "field 'currentServerBtn'", LinearLayout.class);
    serverChooserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerChooserClick(v);
      }
    });
    target.selectedServerTextView = Utils.findRequiredViewAsType(source, R.id.selected_server, "field 'selectedServerTextView'", TextView.class);
    target.connectionStatusTextView = Utils.findRequiredViewAsType(source, R.id.coonnecting, "field 'connectionStatusTextView'", TextView.class);
    target.country_flag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'country_flag'", ImageView.class);
    target.uploading_speed_textview = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed_textview'", TextView.class);
    target.downloading_speed_textview = Utils.findRequiredViewAsType(source, R.id.downloading_speed, "field 'downloading_speed_textview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.Circle, "field 'Circle' and method 'shield'");
    target.Circle = Utils.castView(view, R.id.Circle, "field 'Circle'", LottieAnimationView.class);
    shieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shield(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.server_ip = null;
    target.img_connect = null;
    target.currentServerBtn = null;
    target.selectedServerTextView = null;
    target.connectionStatusTextView = null;
    target.country_flag = null;
    target.uploading_speed_textview = null;
    target.downloading_speed_textview = null;
    target.Circle = null;

    // Removing the listeners means the views no longer reference the activity through the
    // anonymous handlers.
    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
    serverChooserView.setOnClickListener(null);
    serverChooserView = null;
    shieldView.setOnClickListener(null);
    shieldView = null;
  }
}
