/*
 * Empty function returning Unit, usable as a do-nothing () -> Unit callback.
 */
package com.example.gemdungeon.utils

internal fun LandscapeNoopCallback() {}
