package com.gardavik.listeners

interface ITOptiomsListner {
    /**
     * Here the category list argument is a single String.
     */
    fun onItOptionClick(incomTaxCaategryList: String, cat_name: String)
}
