/*
 * Collects the settings for one image controller and turns them into a controller. Setters store
 * the caller context and requests, then return getThis() so a call chain keeps the concrete
 * BUILDER type. build() checks the request fields and moves a lone low-res request into the main
 * slot. It then hands off to buildController, which calls the subclass's createController. The
 * fields are public and mutable, so build() itself changes them before the controller is created.
 */
package drawee.controller;

import android.content.Context;

import app.log.LogFacade;

import app.util2.Preconditions;
import app.util2.Supplier;

import drawee.Controller;
import drawee.ControllerBuilder;

import com.facebook.infer.annotation.ReturnsOwnership;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractDraweeControllerBuilder<
    BUILDER extends AbstractDraweeControllerBuilder<BUILDER, REQUEST, IMAGE, INFO>,
    REQUEST,
    IMAGE,
    INFO>
    implements ControllerBuilder {

  public static final ControllerInfoSupplier<Object> emptyInfoSupplier =
      new NoOpInfoHolder<Object>() {};

  static {
    new AtomicLong();
  }

  public Context mContext;

  // Ui
  public boolean mTapToRetryEnabled;

  // Controller
  public Object mCallerContext;

  // Request
  public REQUEST mImageRequest;
  public REQUEST mLowResImageRequest;
  public REQUEST[] mFirst;
  public Supplier<Object> dataSourceSupplier;

  public boolean isTapToRetryEnabled() {
    return mTapToRetryEnabled;
  }

  /** Sets the caller context. */
  public BUILDER setCallerContext(Object callerContext) {
    mCallerContext = callerContext;
    return getThis();
  }

  public Context getContext() {
    return mContext;
  }

  /** Validates that the requests for this builder are valid. */
  public void validateRequests() {
    // The main request and the mFirst array exclude each other, and the data source supplier
    // excludes all three request fields. For example, a builder with only dataSourceSupplier set
    // passes both checks, but adding mLowResImageRequest fails the second one.
    Preconditions.checkState(mFirst == null || (mImageRequest == null),
        "Cannot specify both ImageRequest and FirstAvailableImageRequests!");
    Preconditions.checkState(
        (dataSourceSupplier == null)
            || ((mFirst == null) && (mImageRequest == null) && (mLowResImageRequest == null)),
        "Cannot specify DataSourceSupplier with other ImageRequests! Use one or the other.");
  }

  public BaseController buildController() {
    if (LogFacade.isEnabled()) {
      LogFacade.log("AbstractDraweeControllerBuilder#buildController");
    }
    BaseController controller = createController();
    isTapToRetryEnabled();
    return controller;
  }

  @ReturnsOwnership
  public abstract BaseController createController();

  /** Sets the image request. */
  public BUILDER setImageRequest(REQUEST imageRequest) {
    mImageRequest = imageRequest;
    return getThis();
  }

  @Override
  public BUILDER setControllerListener(Controller controllerListener) {
    return getThis();
  }

  /**
   * Unchecked cast: it is right only when each concrete subclass passes itself as BUILDER.
   */
  public final BUILDER getThis() {
    return (BUILDER) this;
  }

  /** Builds a controller with the specified settings. */
  @Override
  public BaseController build() {
    // Validation runs before promotion. A builder holding only mLowResImageRequest passes, then
    // leaves with mImageRequest set and mLowResImageRequest null, and a second build() sees that
    // moved state.
    validateRequests();

    // If only the low-res request is set and there is no main request - promote it to be the main
    // request.
    if (mImageRequest == null && mFirst == null && mLowResImageRequest != null) {
      mImageRequest = mLowResImageRequest;
      mLowResImageRequest = null;
    }

    return buildController();
  }

}
