/*
 * Holds one observable flag that starts as false; callers write it through removeAds and observers
 * read it through the read-only removeAds property.
 */
package com.ralnelor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AdsViewModel : ViewModel() {

    val removeAds: LiveData<Boolean>
    get() = _removeAds
    private val _removeAds = MutableLiveData<Boolean>().apply {
        value = false
    }

    fun removeAds(value: Boolean){
        _removeAds.value = value
    }
}
