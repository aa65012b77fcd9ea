package com.ixraren.xuetuan.home2;

import android.view.MotionEvent;
import android.view.View;

/** Consumes touches on the loading overlay while the fragment is in state 2. */
class LoadingTouchListener
  implements View.OnTouchListener
{
  final LoadingFragment fragment;

  LoadingTouchListener(LoadingFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // True consumes the touch so views beneath the overlay get nothing; in other states touches
    // pass through.
    return this.fragment.state == 2;
  }
}
