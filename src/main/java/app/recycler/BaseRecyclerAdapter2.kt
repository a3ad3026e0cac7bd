/*
 * Generic list adapter that turns a list of items into rows. Creating a row asks the subclass for
 * a layout, inflates it and builds the holder by reflection from the holder type named in the
 * adapter's generic superclass, falling back to BaseViewHolder. Binding fetches the item, lets the
 * subclass fill the views, then puts a click listener on every view id registered in viewIds,
 * which calls onItemClick and then the listener given to setOnChildClickListener. The RecyclerView
 * reference, and with it context, is only available between attach and detach.
 */
package app.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.inflate3
import com.app.base.R
import java.lang.reflect.Constructor
import java.lang.reflect.GenericSignatureFormatError
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.MalformedParameterizedTypeException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

abstract class BaseRecyclerAdapter2<T, VH : BaseViewHolder> : RecyclerView.Adapter<VH>() {
    /**
     * Held by reference exactly as passed to setItems; null behaves as an empty list.
     */
    private var items: MutableList<T>? = null
    /**
     * Ids whose views get click listeners on every bind; the set drops duplicates and keeps
     * insertion order.
     */
    val viewIds = LinkedHashSet<Int>()
    private var recyclerView: RecyclerView? = null
    val recyclerViewOrThrow: RecyclerView
        get() = checkNotNull(recyclerView) { "Please get it after onAttachedToRecyclerView()" }
    val context: Context
        get() = recyclerViewOrThrow.context

    @LayoutRes
    abstract fun getLayoutId(position: Int): Int

    /**
     * Returns null instead of throwing when no matching constructor exists or construction fails,
     * which makes newViewHolder fall back to a plain BaseViewHolder.
     */
    fun createViewHolderFromClass(holderClass: Class<*>, itemView: View?): VH? {
        try {
            val constructor: Constructor<*>
            val viewHolder: VH
            // Non-static inner classes take the outer adapter as their first constructor argument
            if (holderClass.isMemberClass && !Modifier.isStatic(holderClass.modifiers)) {
                // The outer parameter type must equal this adapter's runtime class exactly;
                // otherwise the lookup throws NoSuchMethodException, which is caught below.
                constructor = holderClass.getDeclaredConstructor(
                    *arrayOf<Class<*>?>(
                        this.javaClass,
                        View::class.java
                    )
                )
                // Lets constructors that are not public be invoked.
                constructor.isAccessible = true
                viewHolder = constructor.newInstance(this, itemView) as VH
            } else {
                constructor = holderClass.getDeclaredConstructor(*arrayOf<Class<*>?>(View::class.java))
                constructor.isAccessible = true
                viewHolder = constructor.newInstance(itemView) as VH
            }
            return viewHolder
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Example: for UserAdapter : BaseRecyclerAdapter2<User, UserHolder>, the first pass inspects
     * UserAdapter's superclass arguments and finds UserHolder; when the holder argument is still a
     * type variable nothing matches there, so the loop climbs to the next superclass until the
     * chain ends.
     */
    open fun newViewHolder(view: View): VH {
        var holderClass: Class<*>? = null
        var cls: Class<*>? = this.javaClass
        while (holderClass == null && cls != null) {
            holderClass = this.findHolderClass(cls)
            cls = cls.superclass
        }
        var viewHolder: VH? = if (holderClass == null) {
            BaseViewHolder(view) as VH
        } else {
            createViewHolderFromClass(holderClass, view)
        }
        if (viewHolder == null) {
            viewHolder = BaseViewHolder(view) as VH
        }
        return viewHolder
    }

    fun addViewIds(@IdRes vararg viewIds: Int) {
        for (id in viewIds) {
            this.viewIds.add(Integer.valueOf(id))
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        if (item != null) {
            bindItem(holder, item, position)
            bindClickListeners(holder, item, position)
        }
    }

    abstract fun bindItem(holder: VH, item: T, position: Int)

    open fun bindClickListeners(viewHolder: VH, item: T, position: Int) {
        for (viewId in viewIds) {
            val childView = viewHolder.getView<View>(viewId)
            if (childView != null) {
                if (!childView.isClickable) {
                    childView.isClickable = true
                }
                // The lambda captures item and position as they were when this row was bound; each
                // rebind replaces it, because a view keeps only one click listener.
                childView.setOnClickListener {
                    this.onItemClick(viewHolder, item, position, childView)
                    clickListener(viewHolder, item, position, childView)
                }
            }
        }
    }

    fun setOnChildClickListener(listener: (VH, T, Int, View) -> Unit) {
        clickListener = listener
    }

    public open fun getItem(position: Int): T? {
        // Returns null for a null or empty list and for positions at or past the end, so
        // onBindViewHolder skips binding for them.
        return if (!getItems().isNullOrEmpty() && position < itemCount) getItems()!![position] else null
    }

    public override fun getItemCount(): Int {
        return if (getItems() == null) 0 else getItems()!!.size
    }

    public open fun getItems(): MutableList<T>? {
        return items
    }

    /**
     * Only swaps the reference; nothing here notifies the RecyclerView of the change.
     */
    public open fun setItems(items: MutableList<T>?) {
        this.items = items
    }

    public override fun onCreateViewHolder(parent: ViewGroup, i: Int): VH {
        return createItemViewHolder(parent, i)
    }

    open fun createItemViewHolder(parent: ViewGroup, i: Int): VH {
        @LayoutRes val layoutId = getLayoutId(i)
        return createHolderForLayout(parent, layoutId)
    }

    open fun onItemClick(holder: VH, item: T, position: Int, view: View) {
    }

    public override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    public override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    // Looks for a view holder type among the generic arguments of the given class's superclass
    fun findHolderClass(itemClass: Class<*>): Class<*>? {
        try {
            val genericSuperclass = itemClass.genericSuperclass
            if (genericSuperclass is ParameterizedType) {
                // The first type argument that is a BaseViewHolder subtype wins; a parameterized
                // holder such as Holder<User> is reduced to its raw class Holder.
                for (type in genericSuperclass.actualTypeArguments) {
                    if (type is Class<*>) {
                        if (BaseViewHolder::class.java.isAssignableFrom(type)) {
                            return type
                        }
                    } else if (type is ParameterizedType) {
                        val rawType = type.rawType
                        if (rawType is Class<*> && BaseViewHolder::class.java.isAssignableFrom(rawType)) {
                            return rawType
                        }
                    }
                }
            }
        } catch (e: GenericSignatureFormatError) {
            e.printStackTrace()
        } catch (e: TypeNotPresentException) {
            e.printStackTrace()
        } catch (e: MalformedParameterizedTypeException) {
            e.printStackTrace()
        }
        return null
    }

    open fun createHolderForLayout(parent: ViewGroup, @LayoutRes layoutId: Int): VH {
        return newViewHolder(inflate3(parent, layoutId))
    }

    /**
     * Replaces whatever id the view had with the shared default id and registers that id, so the
     * view receives click listeners on each bind.
     */
    fun assignDefaultId(view: View) {
        view.setId(R.id.item_id_default)
        this.addViewIds(*intArrayOf(view.getId()))
    }

    /**
     * Does nothing until setOnChildClickListener replaces it; runs after onItemClick on every
     * click.
     */
    private var clickListener: (VH, T, Int, View) -> Unit = { _, _, _, _ -> }
}
