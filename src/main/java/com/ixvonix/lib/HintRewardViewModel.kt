/*
 * Holds the hint balance for observers, writing each change to HintManager first and then to the
 * LiveData. These writes use setValue, so call the methods on the main thread. addHints stores the
 * capped sum, and showReward then reads it back, so the LiveData gets the capped value rather than
 * the plain sum.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The hint balance for a screen: kept by [HintManager], shown through LiveData. */
class HintRewardViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val hintCount = MutableLiveData(HintManager.getHintCount())

    /** True while the balance is unlimited (Integer.MAX_VALUE), so using a hint costs nothing. */
    @JvmField
    val hintAvailable = MutableLiveData(hintCount.value == Int.MAX_VALUE)

    /** Each granted amount, for the reward notice. */
    @JvmField
    val rewardEvent = MutableLiveData<Int>()

    fun updateHintCount(count: Int) {
        HintManager.setHintCount(count)
        hintCount.value = count
        hintAvailable.value = count == Int.MAX_VALUE
    }

    fun addHints(amount: Int) {
        HintManager.addRewardHints(amount)
        showReward(amount)
    }

    /** Shows hints already granted: the balance is read again from [HintManager] and the amount noticed. */
    fun showReward(amount: Int) {
        updateHintCount(HintManager.getHintCount())
        rewardEvent.value = amount
    }
}

class HintRewardViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds a HintRewardViewModel, so use it only for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HintRewardViewModel(application) as T
}
