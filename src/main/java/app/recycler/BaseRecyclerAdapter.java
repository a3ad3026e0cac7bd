/*
 * Supplies a RecyclerView adapter base that inflates each row from a layout chosen per view type.
 * It builds the row holder by reflection from the holder type given as a generic argument.
 * onCreateViewHolder stores the parent's context and inflater. It then calls createHolder, which
 * picks the layout through getLayoutResId, has inflateHolder inflate it, and lets createViewHolder
 * instantiate the holder class found by walking up the superclass chain. Binding goes through the
 * subclass's bindItem, after which onBindViewHolder may fire the load-more listener.
 * inflateItemView reads the inflater field, and that field is set only in onCreateViewHolder.
 */
package app.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.MLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseRecyclerAdapter<K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public Context context;
    public OnLoadMoreListener loadMoreListener;
    public LayoutInflater inflater;
    /**
     * Distance from the end of the list at which binding triggers onLoadMore; a value of zero or
     * less turns the trigger off.
     */
    public int loadMoreThreshold = 2;

    /**
     * Any positive id from getCustomLayoutId wins; zero or the default -1 falls back to
     * getDefaultLayoutId.
     */
    public int getLayoutResId(int viewType) {
        int customId = getCustomLayoutId(viewType);
        return customId > 0 ? customId : getDefaultLayoutId();
    }

    public abstract int getDefaultLayoutId();

    public int getCustomLayoutId(int viewType) {
        return -1;
    }

    // Builds the holder type declared as a generic argument of this adapter or one of its superclasses
    public K createViewHolder(View itemView) {
        BaseViewHolder holder = null;
        Class clazz = getClass();
        Class holderClass = null;
        // Walks up from the concrete class, so a subclass that fixes the holder type through an
        // intermediate generic adapter still resolves; it stops at the first class whose generic
        // superclass names a BaseViewHolder type.
        while (holderClass == null && clazz != null) {
            holderClass = getViewHolderClass(clazz);
            clazz = clazz.getSuperclass();
        }
        // With no holder type found, for example a raw subclass, a plain BaseViewHolder is used;
        // the cast to K is unchecked.
        if (holderClass == null) {
            holder = new BaseViewHolder(itemView);
        } else {
            holder = newViewHolderInstance(holderClass, itemView);
            if (holder == null) {
                throw new IllegalStateException("Cannot create view holder " + holderClass.getName());
            }
        }
        // A failed reflective build throws above, so holder is only null if no holder type was found.
        return holder != null ? (K) holder : (K) new BaseViewHolder(itemView);
    }

    /**
     * Returns null when the constructor is missing, inaccessible or abstract, or when it throws;
     * the stack trace is printed and createViewHolder turns the null into an
     * IllegalStateException.
     */
    public final K newViewHolderInstance(Class holderClass, View itemView) {
        K k = null;
        Constructor constructor;
        try {
            // Non-static inner holder classes take the enclosing adapter as first constructor argument
            if (holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers())) {
                // The lookup uses the adapter's runtime class, so the inner holder's constructor
                // must take exactly that outer type, not a superclass of it, or
                // NoSuchMethodException results.
                constructor = holderClass.getDeclaredConstructor(new Class[]{getClass(), View.class});
                constructor.setAccessible(true);
                k = (K) constructor.newInstance(new Object[]{this, itemView});
            } else {
                constructor = holderClass.getDeclaredConstructor(new Class[]{View.class});
                constructor.setAccessible(true);
                k = (K) constructor.newInstance(new Object[]{itemView});
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return k;
    }

    /**
     * Checks only the direct generic superclass of clazz; for an argument like Holder<T> it uses
     * the raw type. Type variables and wildcards are skipped, so null comes back and the caller
     * climbs one class higher.
     */
    public final Class getViewHolderClass(Class clazz) {
        Type t = clazz.getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                if (arg instanceof Class) {
                    Class<?> aClass = (Class) arg;
                    if (BaseViewHolder.class.isAssignableFrom(aClass)) {
                        return aClass;
                    }
                } else if (arg instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) arg).getRawType();
                    if (rawType instanceof Class) {
                        Class<?> aClass = (Class) rawType;
                        if (BaseViewHolder.class.isAssignableFrom(aClass)) {
                            return aClass;
                        }
                    }
                }
            }
        }
        return null;
    }

    public K createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, getLayoutResId(viewType));
    }

    @Override
    @NonNull
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from the parent on every create, so getString returns
        // empty text until the first holder exists.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        K holder = createHolder(parent, viewType);
        // Gives the holder the adapter before the subclass hook runs, so an overriding
        // attachAdapter can keep it for later use.
        holder.attachAdapter(this);
        onViewHolderCreated(holder);
        return holder;
    }

    public void onViewHolderCreated(K holder) {

    }

    /**
     * True only for the index getItemCount() - 1; with zero items only -1 matches.
     */
    public final boolean isLastPosition(int position) {
        return getItemCount() - 1 == position;

    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        bindItem(holder, position);
        // Ask for more data once binding reaches loadMoreThreshold items from the end
        if (loadMoreListener != null && loadMoreThreshold > 0 && getItemCount() - position == loadMoreThreshold) {
            MLog.d("sam", "loadMore");
            // Example: with 20 items and a threshold of 2, only binding position 18 fires the
            // listener, and it fires again each time that position is rebound.
            loadMoreListener.onLoadMore();
        }

    }

    public final String getString(int resid) {
        return context != null ? context.getString(resid) : "";
    }

    public abstract void bindItem(K k, int i);

    public View inflateItemView(@LayoutRes int viewResId, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so that layout params from the XML root apply.
        return inflater.inflate(viewResId, parent, false);
    }

    public K inflateHolder(ViewGroup parent, int viewResId) {
        return createViewHolder(inflateItemView(viewResId, parent));
    }
}
