/*
 * Singleton () -> Unit whose invoke does nothing; one shared instance serves every use.
 */
package com.example.gemdungeon.utils

internal object ReviveNoopCallback : () -> Unit {
    override fun invoke() {}
}
