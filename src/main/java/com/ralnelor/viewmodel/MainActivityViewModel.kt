/*
 * Holds a drawer-enabled flag that has no initial value; callers write it through enableDrawer and
 * observers read it through the read-only property.
 */
package com.ralnelor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainActivityViewModel : ViewModel() {

    val enableDrawer: LiveData<Boolean>
    get() = _enableDrawer

    private val _enableDrawer = MutableLiveData<Boolean>()

    fun enableDrawer(value: Boolean){
        _enableDrawer.value = value
    }
}
