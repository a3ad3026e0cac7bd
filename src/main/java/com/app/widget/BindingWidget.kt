/*
 * Inflates the subclass's layout through data binding as a child of this widget when
 * onCreateContent runs, and unbinds it in onDestroy.
 */
package com.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindingWidget<T : ViewDataBinding> : CoreWidget {

    /**
     * Set only in onCreateContent; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: T

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?)
            : super(context, set)

    override fun onCreateContent() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true for attachToParent adds the inflated root to this widget as a child.
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        dataBinding?.unbind()
    }

    /**
     *  依赖的布局 id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int
}
