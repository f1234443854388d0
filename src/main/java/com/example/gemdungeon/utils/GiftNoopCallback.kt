/*
 * Empty function returning Unit, usable wherever a do-nothing () -> Unit callback fits.
 */
package com.example.gemdungeon.utils

internal fun GiftNoopCallback() {}
