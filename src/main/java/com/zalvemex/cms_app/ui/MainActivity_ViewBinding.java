/*
 * Connects MainActivity's three radio buttons and its content frame to the activity's fields, and
 * sends clicks on the three buttons to the activity's onClick. The constructor finds each view in
 * source and stores it on the target. It also keeps each clickable view privately, so that unbind
 * can detach its listener. unbind undoes all of this and may run only once.
 */
package com.zalvemex.cms_app.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zalvemex.cms_app.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View view2131755285;

  private View view2131755286;

  private View view2131755287;

  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id, and castView throws if the view is of
    // another class. In both cases the quoted text names the field in the error message.
    view = finder.findRequiredView(source, R.id.rb_one, "field 'rbOne' and method 'onClick'");
    target.rbOne = finder.castView(view, R.id.rb_one, "field 'rbOne'", RadioButton.class);
    view2131755285 = view;
    // The debouncing listener drops rapid repeat taps. All three buttons call the same
    // target.onClick and pass it the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_two, "field 'rbTwo' and method 'onClick'");
    target.rbTwo = finder.castView(view, R.id.rb_two, "field 'rbTwo'", RadioButton.class);
    view2131755286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_three, "field 'rbThree' and method 'onClick'");
    target.rbThree = finder.castView(view, R.id.rb_three, "field 'rbThree'", RadioButton.class);
    view2131755287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flContent = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rbOne = null;
    target.rbTwo = null;
    target.rbThree = null;
    target.flContent = null;

    // Each anonymous listener captures target, so the listener is removed here. A view that kept
    // its listener would keep the activity reachable.
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755286.setOnClickListener(null);
    view2131755286 = null;
    view2131755287.setOnClickListener(null);
    view2131755287 = null;

    this.target = null;
  }
}
