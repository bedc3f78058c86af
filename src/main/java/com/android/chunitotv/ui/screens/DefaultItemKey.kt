/*
 * Key function that returns null for any item it is given.
 */
package com.android.chunitotv.ui.screens

private object DefaultItemKey : (Any) -> Any? { override fun invoke(item: Any) = null }
