package app.reflect

/**
 * Loads and initialises this class through its own class loader, as a name lookup would, so its
 * static state is in place before it is inspected. Classes that can't be found by name (hidden
 * ones) are returned as they are.
 */
fun Class<*>.resolveClass(): Class<*> =
    runCatching { Class.forName(name, true, classLoader) }.getOrDefault(this)
