/*
 * Base fragment for the home lists. It builds a root frame with a transparent loading overlay, an
 * animated image, a retry view and a content slot that holds each subclass's layout. renderState
 * shows the overlay and starts the animation, and refreshContent hides the overlay and stops it. A
 * local broadcast receiver registered in onCreate and removed in onDestroy posts message 10 to
 * handler, which calls onRefresh. Category lists come from an injected ListProvider, and lifecycle
 * steps are logged under a tag built when the fragment attaches.
 */
package com.ixraren.xuetuan.home2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.util.Logger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.fragment.BaseRequestFragment;
import com.ixraren.xuetuan.widget.self.TupoImageView;

import java.util.ArrayList;

public class LoadingFragment extends BaseRequestFragment
  implements View.OnClickListener
{
  /**
   * Message code that RefreshHandler maps to onRefresh and that ReadyReceiver posts.
   */
  public static final int REFRESH_WHAT = 10;
  private String logTag;
  protected Animatable loadingAnimation;
  protected View loadingLayout;
  protected TupoImageView loadingImage;
  protected FrameLayout contentLayout;
  protected View retryView;
  protected View rootView;
  /**
   * Must be set before getDataList is called, or that method returns null.
   */
  protected ListProvider dataProvider;
  private int position;
  private BroadcastReceiver readyReceiver = new ReadyReceiver(this);

  Handler handler = new RefreshHandler(this);

  public int getPosition() {
    return this.position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The tag is fixed at attach time, so setPosition must be called before attaching for the
    // position to appear in it.
    this.logTag = (getClass().getSimpleName() + " # " + this.position + " ");
    Logger.debug(this.logTag + "onAttach");
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("xuetuan.sub.tab.data.ready");
    // Registered here and unregistered in onDestroy, so the receiver lives as long as the fragment
    // instance.
    TupoApp.broadcastManager.registerReceiver(this.readyReceiver, intentFilter);
    Logger.debug(this.logTag + "onCreate");
  }

  public void setDataProvider(ListProvider dataProvider) {
    this.dataProvider = dataProvider;
  }

  public ArrayList<TribeSummary> getDataList()
  {
    ArrayList<TribeSummary> result = null;
    try {
      // A missing provider or a provider failure is caught and printed, and null is returned.
      result = this.dataProvider.loadList();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public void onRefresh()
  {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    Logger.debug(this.logTag + "onCreateView");
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  /** Wraps the given layout in the shared loading/retry frame. */
  public final View createContentView(LayoutInflater inflater, int resId) {
    // The frame is inflated with no parent, so the caller must attach the returned root itself.
    this.rootView = inflater.inflate(R.layout.activity_base, null);
    this.loadingLayout = this.rootView.findViewById(R.id.loading_layout);
    // Color 0 is fully transparent, so the content shows through the overlay.
    this.loadingLayout.setBackgroundColor(0);
    this.contentLayout = ((FrameLayout)this.rootView.findViewById(R.id.content));
    this.retryView = this.rootView.findViewById(R.id.retry);
    this.retryView.setOnClickListener(this);
    this.loadingImage = ((TupoImageView)this.rootView.findViewById(R.id.loading_chaochao));
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.loading_chaochao).build();
    DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();
    this.loadingImage.setController(controller);
    this.loadingAnimation = controller.getAnimatable();
    // LoadingTouchListener consumes touches on the overlay only while state is 2.
    this.loadingLayout.setOnTouchListener(new LoadingTouchListener(this));
    // Starts with the overlay, image and retry hidden until renderState is called.
    refreshContent();
    // The subclass layout is inflated with the activity's inflater and placed inside the content
    // frame.
    View contentView = LayoutInflater.from(getActivity()).inflate(resId, null);
    this.contentLayout.addView(contentView);
    return this.rootView;
  }

  @Override
  public void renderState()
  {
    if (this.loadingImage != null) {
      this.loadingImage.setVisibility(View.VISIBLE);
    }

    if (this.retryView != null) {
      this.retryView.setVisibility(View.INVISIBLE);
    }

    // The overlay is shown only for a non-zero state, but the image and animation start either
    // way.
    if ((this.loadingLayout != null) && (this.state != 0)) {
      this.loadingLayout.setVisibility(View.VISIBLE);
    }

    if (this.loadingAnimation != null)
      this.loadingAnimation.start();
  }

  @Override
  public void refreshContent()
  {
    if (this.retryView != null) {
      this.retryView.setVisibility(View.INVISIBLE);
    }

    if (this.loadingImage != null) {
      this.loadingImage.setVisibility(View.INVISIBLE);
    }

    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(View.INVISIBLE);
    }

    // The animation is stopped as well as hidden, so it does not keep running under an invisible
    // view.
    if (this.loadingAnimation != null)
      this.loadingAnimation.stop();
  }

  protected void showRetry()
  {
    if (this.retryView != null)
      this.retryView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onStart()
  {
    super.onStart();
    Logger.debug(this.logTag + "onStart");
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Paired with the onPause call below for per-page analytics timing.
    com.umeng.analytics.MobclickAgent.onResume(getActivity());
    Logger.debug(this.logTag + "onResume");
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPause(getActivity());
    Logger.debug(this.logTag + "onPause");
  }

  @Override
  public void onStop()
  {
    super.onStop();
    Logger.debug(this.logTag + "onStop");
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    Logger.debug(this.logTag + "onDestroyView");
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    TupoApp.broadcastManager.unregisterReceiver(this.readyReceiver);
    Logger.debug(this.logTag + "onDestroy");
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    Logger.debug(this.logTag + "onDetach");
  }

  public void onFirstShow()
  {
  }

  @Override
  public void onClick(View v) {
  }

  public void setRetryListener(View.OnClickListener listener) {
  }

  public void onReload()
  {
  }

  public void onDataLoaded()
  {
  }

  public void onUserVisible(boolean visible)
  {
  }

  /**
   * Supplies the category list; HomeListFragment reads element 0's tribeId as the initial sub
   * category.
   */
  public static abstract interface ListProvider
  {
    public abstract ArrayList<TribeSummary> loadList();
  }
}
