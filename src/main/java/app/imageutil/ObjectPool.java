/*
 * Keeps up to a fixed number of instances for reuse, handing back the last one released first.
 */
package app.imageutil;

public class ObjectPool<T> {
	public final Object[] pool;
	public int size;

	public ObjectPool(int maxPoolSize) {
		// A size of zero or less is rejected, because it would leave no slots.
		boolean bl = maxPoolSize > 0;
		if (bl == (false)) {
			String string = "" + "The max pool size must be > 0";
			throw new IllegalArgumentException(string.toString());
		}
		pool = new Object[maxPoolSize];
	}

	public T acquire() {
		if (this.size <= 0) {
			return null;
		}
		int lastPooledIndex = this.size - 1;
		Object instance = this.pool[lastPooledIndex];
		// The slot is cleared so the pool no longer holds a reference to the instance it hands
		// out.
		this.pool[lastPooledIndex] = null;
		--this.size;
		return (T) instance;
	}

	public boolean release(T instance) {
		// The check is by identity, so releasing the same object twice throws; when the pool is
		// full, release returns false and keeps nothing.
		boolean bl = this.contains(instance);
		if (bl != false) {
			String string = "" + "Already in the pool!";
			throw new IllegalStateException(string.toString());
		}
		if (this.size < this.pool.length) {
			this.pool[this.size] = instance;
			++this.size;
			return true;
		}
		return false;
	}

	public final boolean contains(T instance) {
		for (int i = 0; i < this.size; ++i) {
			if (this.pool[i] != instance)
				continue;
			return true;
		}
		return false;
	}


}
