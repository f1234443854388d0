/*
 * Callback that does nothing when invoked and returns Unit.
 */
package com.example.gemdungeon.utils

object RegisterDialogNoop : () -> Unit {
    override fun invoke() = Unit
}
