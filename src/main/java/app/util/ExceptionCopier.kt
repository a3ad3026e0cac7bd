/*
 * Creates a new instance of an exception's own class that wraps the original, or returns null when
 * it cannot. Exceptions implementing CopyableException use their own copy. For all others, a
 * per-class factory is looked up in a cache guarded by a read-write lock. On first use it is built
 * from the class's public constructors and cached, with a placeholder that yields null when the
 * class cannot be copied.
 */
package app.util

import app.reflect.resolveClass
import app.throwables.CopyableException
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write

private object SkipCopier : (Throwable) -> Nothing? {
    override fun invoke(e: Throwable): Nothing? = null
}

private object NullCopier : (Throwable) -> Nothing? {
    override fun invoke(e: Throwable): Nothing? = null
}

internal object ExceptionCopier {
    /** 按异常类缓存的复制工厂表 */
    private val copiers = WeakHashMap<Class<out Throwable>, (Throwable) -> Throwable?>()
    /** 公共父类 [Throwable] 的字段数量 */
    private val baseFieldCount = fieldCountOf(Throwable::class.java, -1)
    /** 保护 [copiers] 的读写锁 */
    private val cacheLock = ReentrantReadWriteLock()

    /** 对实现接口的异常走快速通道 */
    @Suppress("UNCHECKED_CAST")
    fun <E : Throwable> copyThrowable(original: E): E? {
        if (original is CopyableException<*>) return runCatching { original.copy() }.getOrNull() as E?
        val readLock = cacheLock.readLock()
        // Placeholders stored for classes that cannot be copied are non-null, so a cached refusal
        // returns null here without counting fields again.
        val copier = readLock.withLock { copiers[original.javaClass] }
        if (copier != null) {
            return copier(original) as E?
        }
        // A subclass that declares extra instance fields counts more than Throwable's total and is
        // skipped, because a constructor call would leave those fields unset; if counting
        // Throwable failed, its count is -1, which no class count can match.
        if (baseFieldCount != fieldCountOf(original.javaClass, 0)) {
            /** 包含非 [Throwable] 公共类型的字段，跳过复制 */
            cacheLock.write { copiers[original.javaClass] = SkipCopier }
            return null
        }
        // fast path. 如果用户的异常没有添加任何字段，直接使用按构造函数参数数量降序排序的构造函数即可
        // 只支持 ()、(Throwable)、(String) 和 (String, Throwable) 这几种构造函数
        val copierInstance = original.javaClass.constructors
            .sortedWith { c1, c2 -> c2.parameterTypes.size.compareTo(c1.parameterTypes.size) }
            .firstNotNullOfOrNull { ctor -> createCopier(ctor) }
        cacheLock.write {
            copiers[original.javaClass] = copierInstance ?: NullCopier
        }
        return copierInstance?.invoke(original) as E?
    }

    /** 提取异常复制工厂 */
    private fun createCopier(ctor: Constructor<*>): ((Throwable) -> Throwable?)? {
        val paramTypes = ctor.parameterTypes
        return when (paramTypes.size) {
            0 -> {
                { e: Throwable ->
                    runCatching {
                        (ctor.newInstance() as Throwable).apply { initCause(e) }
                    }.getOrNull()
                }
            }

            1 -> when (paramTypes[0]) {
                Throwable::class.java -> {
                    { e: Throwable ->
                        runCatching { ctor.newInstance(e) as Throwable }.getOrNull()
                    }
                }

                String::class.java -> {
                    { e: Throwable ->
                        runCatching { (ctor.newInstance(e.message) as Throwable).apply { initCause(e) } }.getOrNull()
                    }
                }

                else -> {
                    null
                }
            }

            2 -> if (paramTypes[0] == String::class.java && paramTypes[1] == Throwable::class.java) {
                { e: Throwable ->
                    runCatching { ctor.newInstance(e.message, e) as Throwable }.getOrNull()
                }
            } else {
                null
            }

            else -> {
                null
            }
        }
    }

    /** 统计实例字段数量 */
    fun countInstanceFields(clazz: Class<*>, initialCount: Int = 0): Int {
        var c: Class<*>? = clazz
        var fieldsCount = initialCount
        do {
            fieldsCount += c!!.declaredFields.count { !Modifier.isStatic(it.modifiers) }
            c = c.superclass
        } while (c != null)
        return fieldsCount
    }

    /** 统计字段数并在遇到错误时返回 [empty] */
    private fun fieldCountOf(clazz: Class<*>, empty: Int): Int {
        clazz.resolveClass()
        return runCatching { countInstanceFields(clazz) }.getOrElse { empty }
    }
}
