@file:JvmName("ViewVisibilityKt")

package app.ui.extensions

import android.view.View

/** Takes the view out of the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view but keeps its place in the layout (INVISIBLE). */
fun View.invisible() {
    visibility = View.INVISIBLE
}
