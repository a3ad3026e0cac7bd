package com.app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.app.base.R

/**
 * Base of the Kotlin dialogs. The layout named by getLayoutId() is set when the dialog is first
 * created, then initView() (which calls initViews()) and bindListeners() run. The window takes the
 * given gravity (0 keeps the theme's) and size; theme 0 means base_dialog.
 */
abstract class BaseDialogK @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.base_dialog,
    private val gravity: Int = Gravity.CENTER,
    private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : BaseDialog(context, if (themeResId == 0) R.style.base_dialog else themeResId) {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let {
            val params = it.attributes
            params.width = width
            params.height = height
            if (gravity != 0) {
                params.gravity = gravity
            }
            it.attributes = params
        }
        initView()
        bindListeners()
    }

    /** As in Java: the view, or null when the layout has no such id, without a nullable type. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T {
        return super.findViewById<T>(id) as T
    }

    open fun initView() {
        initViews()
    }

    open fun initViews() {
    }

    open fun bindListeners() {
    }

    fun setClickListener(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }

    @JvmName("setViewClickListener")
    fun View.setClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
