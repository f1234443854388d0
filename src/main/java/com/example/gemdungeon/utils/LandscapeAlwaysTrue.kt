/*
 * Always returns true; as an ensureCallback it lets ensure always close.
 */
package com.example.gemdungeon.utils

internal fun LandscapeAlwaysTrue(): Boolean = true
