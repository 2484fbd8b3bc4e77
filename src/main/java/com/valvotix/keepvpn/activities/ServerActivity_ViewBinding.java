/*
 * ButterKnife binding for ServerActivity that fills its list and progress fields and routes taps
 * on the refresh view to target.refresh. Required views that are missing make construction fail.
 * unbind detaches everything and may be called only once.
 */
package com.valvotix.keepvpn.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotix.keepvpn.R;

public class ServerActivity_ViewBinding implements Unbinder {
    public ServerActivity target;

    public View refreshView;

    @UiThread
    public ServerActivity_ViewBinding(ServerActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public ServerActivity_ViewBinding(final ServerActivity target, View source) {
        this.target = target;
        target.regionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.regions_recycler_view, "field 'regionsRecyclerView'",
                RecyclerView.class);
        target.regionsProgressBar = Utils.findRequiredViewAsType(source, R.id.regions_progress, "field 'regionsProgressBar'",
                ProgressBar.class);
        refreshView = Utils.findRequiredView(source, R.id.refresh, "method 'refresh'");
        // Debouncing drops further taps until the current one has been handled, so refresh is not
        // started twice by a quick double tap.
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.refresh(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServerActivity target = this.target;
        // A second unbind finds target null and throws rather than silently succeeding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.regionsRecyclerView = null;
        target.regionsProgressBar = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // activity through the callback.
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
