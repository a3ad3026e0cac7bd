package drawee;

/**
 * Builds a Controller from the settings given to it.
 */
public interface ControllerBuilder {
    ControllerBuilder setControllerListener(Controller controllerListener);

    Controller build();
}
