/*
 * Each invoke returns a new, empty MutableLiveData<String>, and the object serves as a plain
 * function.
 */
package com.gardavik.repos.incomeTax

import androidx.lifecycle.MutableLiveData

internal object OnFailureLiveDataFactory : () -> MutableLiveData<String> {

    override fun invoke(): MutableLiveData<String> {

        return MutableLiveData<String>()
    }

}
