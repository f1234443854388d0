// Stand-in for the tiamosu framework: a dialog fragment built from an IFlyDialogCallback.
package com.tiamosu.fly.base.dialog

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** What a dialog shows: its layout, its theme, and the set-up of its views. */
interface IFlyDialogCallback {
    @LayoutRes
    fun bindLayout(): Int

    @StyleRes
    fun bindTheme(): Int

    fun initView(dialog: BaseFlyDialogFragment, contentView: View)
}

open class BaseFlyDialogFragment : DialogFragment() {
    internal var hostContext: Context? = null
    private var callback: IFlyDialogCallback? = null

    fun init(context: Context, callback: IFlyDialogCallback): BaseFlyDialogFragment {
        hostContext = context
        this.callback = callback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored by the system has lost its callback and cannot be rebuilt.
        val callback = callback ?: return dismissAllowingStateLoss()
        setStyle(STYLE_NO_TITLE, callback.bindTheme())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        callback?.let { inflater.inflate(it.bindLayout(), container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.initView(this, view)
    }
}

object FlyDialogHelper {
    /** Shows [dialog] on the activity behind its context, unless that activity is going away. */
    @JvmStatic
    fun safeShowDialog(dialog: BaseFlyDialogFragment) {
        var context = dialog.hostContext
        while (context !is FragmentActivity && context is ContextWrapper) context = context.baseContext
        val activity = context as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        if (activity.isFinishing || activity.isDestroyed || manager.isStateSaved || dialog.isAdded) return
        dialog.show(manager, dialog.javaClass.simpleName)
    }

    @JvmStatic
    fun safeCloseDialog(dialog: BaseFlyDialogFragment) {
        dialog.safeCloseDialog()
    }
}

/** Closes the dialog, also one whose showing is still pending; one never shown is left alone. */
fun BaseFlyDialogFragment.safeCloseDialog() {
    runCatching { dismissAllowingStateLoss() }
}
