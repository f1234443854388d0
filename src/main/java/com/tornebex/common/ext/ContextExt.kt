/*
 * Resolves a lifecycle owner to its FragmentActivity. It is offered as an extension, as a Java
 * static contextOf, and as a property whose Java getter is ownerContext.
 */
package com.tornebex.common.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/**
 * owner 所在的 Activity：Activity 本身，或 Fragment 所附着的 Activity；没有时为 null
 */
fun LifecycleOwner.getContext(): FragmentActivity? = when (this) {
    is FragmentActivity -> this
    is Fragment -> activity
    else -> null
}

/**
 * The name is changed because this function and the extension would both compile to a static
 * getContext(LifecycleOwner).
 */
@JvmName("contextOf")
fun getContext(owner: LifecycleOwner): FragmentActivity? = owner.getContext()

@get:JvmName("ownerContext")
val LifecycleOwner.context: FragmentActivity? get() = getContext()
