/*
 * Plain pair of two strings, with data-class equality and copying.
 */
package com.example.gemdungeon.bean

data class DevelopBean(val title: String, val state: String)
