package app.resource2;

import androidx.annotation.NonNull;

public abstract class Resource {
    /**
     * Check that the resource has not been released.
     *
     * @throws IllegalStateException if the resource has already been released.
     */
    public abstract void checkNotReleased();

    /**
     * Set whether the resource is released.
     *
     * @param released true once the resource has been released
     */
    public abstract void setReleased(boolean released);

    /**
     * Private, so only nested classes can extend Resource.
     */
    private Resource() {
    }

    /**
     * Create a default resource that only tracks its released state.
     */
    @NonNull
    public static Resource create() {
        return new DefaultResource();
    }

    /**
     * Default Resource that keeps its released state in a volatile flag.
     */
    public static class DefaultResource extends Resource {
        /**
         * Volatile so a release made on one thread is seen by checks on others.
         */
        public volatile boolean released;

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            // Passing false clears the flag, and checkNotReleased passes again.
            this.released = released;
        }
    }
}
