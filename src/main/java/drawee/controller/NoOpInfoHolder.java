package drawee.controller;

/** An empty info holder. */
public class NoOpInfoHolder<INFO> implements ControllerInfoSupplier<INFO> {

  static {
    // Created when the class loads and then discarded. No reference is kept.
    new NoOpInfoHolder<>();
  }
}
