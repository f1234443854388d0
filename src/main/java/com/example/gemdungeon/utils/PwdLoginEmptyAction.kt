/*
 * A shared no-op callback: invoking it does nothing and returns Unit.
 */
package com.example.gemdungeon.utils

internal object PwdLoginEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
