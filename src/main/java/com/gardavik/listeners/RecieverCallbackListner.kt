/*
 * Single callback, onAutocheckout, with no arguments and no return value.
 */
package com.gardavik.listeners

interface RecieverCallbackListner {
    fun onAutocheckout()
}
