package com.gardavik.listeners

interface ITOptiomsListner {
    /**
     * The option's id comes as a String.
     */
    fun onItOptionClick(optionId: String, cat_name: String)
}
