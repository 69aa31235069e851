/*
 * Every invoke builds a separate empty MutableLiveData<String>, and the object can be passed as a
 * function.
 */
package com.gardavik.repos.incomeTax

import androidx.lifecycle.MutableLiveData

internal object OnSuccessLiveDataFactory : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> {

        return MutableLiveData<String>()
    }
}
